/*
 * Binds order records to item_order rows, showing store name and face image, the first product
 * picture, product name, unit price, count and paid amount, then choosing the row's action buttons
 * from the order's status text. Buttons open other screens with order fields as intent extras, or
 * post an order-completion request whose callback is given the owner's handler. Row taps go to an
 * optional ItemClickCallBack. The list is held by reference, so the owner that changes or replaces
 * it must also notify the adapter.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.MobSDK;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.bean.OrderListBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.ConfBusinessActivity;
import com.dalvolix.dalvolix.ui.activity.PayActivity;
import com.dalvolix.dalvolix.ui.activity.SqshActivity;
import com.dalvolix.dalvolix.ui.activity.ToPingjiaActivity;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.widget.SimpleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Shared with the caller by reference, not copied, and must be non-null before the
     * RecyclerView asks for getItemCount. setDatalist only swaps the reference and triggers no
     * redraw.
     */
    public ArrayList<OrderListBean.DataBean> datas = null;
    Context context;


    public void setDatalist(ArrayList<OrderListBean.DataBean> datalist) {
        this.datas = datalist;
    }

    /**
     * Passed into each MyCallBack built for the completion request, so the request's result is
     * routed through the owner's handler.
     */
    Handler handler;

    public OrderListAdapter(Context context, ArrayList<OrderListBean.DataBean> datas, Handler handler) {
        this.handler = handler;
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.sh_name.setText(datas.get(position).getSTORENAME());
        // The store face path is appended to the fixed host prefix. The review screen is later
        // given the same prefixed form.
        GlideUtil.loadImageViewErrorYj(context, "http://a.shop.example"+datas.get(position).getFACEMAP(), holder.sh_img,R.mipmap.dp_defaulticon);
        holder.tv_order_status.setText(datas.get(position).getOrderstatus());
        String img = datas.get(position).getPRODUCTPICTURE();
        if (!TextUtils.isEmpty(img)) {
            // several pictures are comma-separated; show the first one
            img = img.split(",")[0];
            GlideUtil.loadImageViewErrorYj(context, "http://a.shop.example"+img, holder.sp_img,R.mipmap.dp_defaulticon);
        } else {
            // Reached for a null or empty picture. Concatenation turns null into the text "null",
            // so the load goes to the prefix followed by "null" or by nothing.
            GlideUtil.loadImageViewErrorYj(context, "http://a.shop.example"+img, holder.sp_img,R.mipmap.dp_defaulticon);
        }

        holder.sp_title.setText(datas.get(position).getPRODUCTNAME());
        // Values are shown as returned, with only a prefix added: price "12.5" and count "2"
        // become "¥12.5" and "X2".
        holder.tv_sp_dj.setText("¥" + datas.get(position).getPRODUCTPRICE());
        holder.tv_sp_sl.setText("X" + datas.get(position).getPRODUCTCOUNT());
        holder.tv_order_money.setText("¥" + datas.get(position).getUSERACTUALPRICE());

        // Both buttons are hidden before the status switch because holders are recycled. Without
        // this reset, a row reused from an order that had a visible button would keep showing it.
        // Each case then turns on only what it needs.
        holder.tv_btn_sptk.setVisibility(View.GONE);
        holder.tv_btn.setVisibility(View.GONE);

        // Matches the exact status text. A status not listed leaves both buttons hidden, and a
        // null status makes the string switch throw NullPointerException.
        switch (datas.get(position).getOrderstatus()) {
            case "待接单":
                holder.tv_btn.setText("查看商家");
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the store screen for an order not yet taken, passing only its
                        // order number.
                        Intent intent = new Intent(context, ConfBusinessActivity.class);
                        intent.putExtra("ORDERNUMEBER",datas.get(position).getORDERNUMEBER());
                        context.startActivity(intent);
                    }
                });
                break;
            case "进行中":
                // The after-sale button is shown for every 进行中 order, whatever its ORDERTYPE.
                holder.tv_btn_sptk.setVisibility(View.VISIBLE);
                // An empty ORDERTYPE shows no main button. "100000" shows 确认完成, any other type
                // 确认收货; both open the confirm dialog.
                if (TextUtils.isEmpty(datas.get(position).getORDERTYPE())) {
                    holder.tv_btn.setVisibility(View.GONE);
                } else {
                    holder.tv_btn.setText(datas.get(position).getORDERTYPE().equals("100000") ? "确认完成" : "确认收货");
                    holder.tv_btn.setVisibility(View.VISIBLE);
                    holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog text is the same whichever label the button shows. Only
                            // rightOnClick sends the request; leftOnClick is empty, so cancelling
                            // sends nothing.
                            SimpleDialog simpleDialog = new SimpleDialog(context, "提示", "确认收货？", "取消", "确定");
                            simpleDialog.show();
                            simpleDialog.setButtonOnClick(new SimpleDialog.ButtonOnClick() {
                                @Override
                                public void rightOnClick() {
                                    // The single field OrderNumber is the whole request body. The
                                    // adapter does not touch datas here, so the row keeps its old
                                    // status until the owner replaces the list and refreshes.
                                    HashMap map = new HashMap<>();
                                    map.put("OrderNumber",datas.get(position).getORDERNUMEBER());
                                    // The request is given MobSDK's application context rather
                                    // than the adapter's, plus code 2, a BaseBean for the response
                                    // and the owner's handler.
                                    InternetAction.postData("StoreBackstage", "OderOver", map, new MyCallBack(2, MobSDK.getContext(), new BaseBean(), handler));

                                }

                                @Override
                                public void leftOnClick() {

                                }
                            });
                        }
                    });
                }
                break;
            // 待发货 and 待自取 show the after-sale button, then fall into 待到店, which leaves the main
            // button hidden. 待到店 on its own shows neither button.
            case "待发货":
            case "待自取":
                holder.tv_btn_sptk.setVisibility(View.VISIBLE);
                // falls through
            case "待到店":
                holder.tv_btn.setVisibility(View.GONE);
                break;
            // 待收货 adds the after-sale button and falls into 已发货. Both then get the same
            // confirm-receipt flow, so 已发货 shows only the main button.
            case "待收货":
                holder.tv_btn_sptk.setVisibility(View.VISIBLE);
                // falls through
            case "已发货":
                holder.tv_btn.setText("确认收货");
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDialog simpleDialog = new SimpleDialog(context, "提示", "确认收货？", "取消", "确定");
                        simpleDialog.show();
                        simpleDialog.setButtonOnClick(new SimpleDialog.ButtonOnClick() {
                            @Override
                            public void rightOnClick() {
                                HashMap map = new HashMap<>();
                                map.put("OrderNumber",datas.get(position).getORDERNUMEBER());
                                // Same request as in the 进行中 case; any change to the completion
                                // call must be made in both places.
                                InternetAction.postData("StoreBackstage", "OderOver", map, new MyCallBack(2, MobSDK.getContext(), new BaseBean(), handler));

                            }

                            @Override
                            public void leftOnClick() {

                            }
                        });
                    }
                });
                break;
            case "已完成":
                holder.tv_btn.setVisibility(View.GONE);
                break;
            case "未评价":
                holder.tv_btn.setText("去评价");
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SCONFIGURATIONID is filled from KKID. FACEMAP carries the full prefixed
                        // URL rather than the raw path.
                        Intent intent = new Intent(context, ToPingjiaActivity.class);
                        intent.putExtra("SSTOREID", datas.get(position).getSSTOREID());
                        intent.putExtra("SCONFIGURATIONID", datas.get(position).getKKID());
                        intent.putExtra("ORDERNUMBER", datas.get(position).getORDERNUMEBER());
                        intent.putExtra("FACEMAP", "http://a.shop.example"+datas.get(position).getFACEMAP());
                        context.startActivity(intent);
                    }
                });
                break;
            // Refunded and returned orders offer no action. The after-sale button also stays
            // hidden from the reset.
            case "已退货":
            case "已退款":
                holder.tv_btn.setVisibility(View.GONE);
                break;
            case "已取消":
                holder.tv_btn.setVisibility(View.GONE);
                break;
            case "待付款":
                holder.tv_btn.setText("去付款");
                holder.tv_btn.setVisibility(View.VISIBLE);
                holder.tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order number travels as payid and the amount as the actual paid
                        // price string. goodsdetail is always sent empty.
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("payid", datas.get(position).getORDERNUMEBER());
                        intent.putExtra("goodsname", datas.get(position).getPRODUCTNAME());
                        intent.putExtra("goodsmoney", datas.get(position).getUSERACTUALPRICE());
                        intent.putExtra("goodsdetail", "");
                        context.startActivity(intent);
                    }
                });
                break;
            case "已到店":
                holder.tv_btn.setVisibility(View.GONE);
                break;
        }
        // Set on every row, even when the button is hidden. It passes PKID under orderNumeber, not
        // the order number used by the other screens.
        holder.tv_btn_sptk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SqshActivity.class);
                intent.putExtra("orderNumeber", datas.get(position).getPKID());
                intent.putExtra("goodsname", datas.get(position).getPRODUCTNAME());
                intent.putExtra("goodsmoney", datas.get(position).getUSERACTUALPRICE());
                intent.putExtra("goodsdetail", "");
                context.startActivity(intent);
            }
        });
        // Taps on the whole row report the bound position with type 1. Nothing happens if no
        // callback has been set.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(position, 1);
                }
            }
        });
    }

    /**
     * Ignores payloads and defers to the superclass, which calls the two-argument bind, so partial
     * updates rebind the whole row.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if datas was left null.
        return datas.size();
    }

    /**
     * Looks up each child view once per inflated row so every bind can reuse them. view is the
     * whole row, used for tap handling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sh_name,tv_order_status,sp_title,tv_sp_dj,tv_sp_sl,tv_order_money,tv_btn,tv_btn_sptk;

        public ImageView sh_img,sp_img;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            sh_name = itemView.findViewById(R.id.sh_name);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            sp_title = itemView.findViewById(R.id.sp_title);
            tv_sp_dj = itemView.findViewById(R.id.tv_sp_dj);
            tv_sp_sl = itemView.findViewById(R.id.tv_sp_sl);
            tv_order_money = itemView.findViewById(R.id.tv_order_money);
            tv_btn = itemView.findViewById(R.id.tv_btn);
            tv_btn_sptk = itemView.findViewById(R.id.tv_btn_sptk);

            sh_img = itemView.findViewById(R.id.sh_img);
            sp_img = itemView.findViewById(R.id.sp_img);

        }
    }

    /**
     * This adapter always passes type 1.
     */
    public interface ItemClickCallBack {
        void onItemClick(int position, int type);
    }

    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

}
