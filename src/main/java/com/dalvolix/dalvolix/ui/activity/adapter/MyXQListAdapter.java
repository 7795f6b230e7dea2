/*
 * Binds demand or order entries to rows of the item_myxq layout, in one of two modes chosen by
 * type at construction. Every row shows a note, an image, a distance, a price that is hidden when
 * empty or "0", and a category label mapped from the order type code. With type 2, the row's
 * button only shows a toast. With any other type, the row shows the category in sh_name, labels
 * itself as the user's own post, and its button opens either a goods list or a business
 * confirmation screen for that order. A tap anywhere on the row goes to the optional
 * ItemClickCallBack with state 1.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.DemandHallBean;
import com.dalvolix.dalvolix.ui.activity.ConfBusinessActivity;
import com.dalvolix.dalvolix.ui.activity.GoodsListSelectActivity;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyXQListAdapter extends RecyclerView.Adapter<MyXQListAdapter.ViewHolder> {



      public   ArrayList<DemandHallBean.DataBean> datas = null;

    private ItemClickCallBack clickCallBack;

    public interface ItemClickCallBack {
        void onItemClick(int p,int state);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Mode flag, 1 unless the three-argument constructor sets it. Only the value 2 selects the
     * take-order layout; every other value gets the my-post layout.
     */
    int type=1;
    Context context;
    public MyXQListAdapter(Context context, ArrayList<DemandHallBean.DataBean> datas,int type) {
        this.datas = datas;
        this.type=type;
        this.context=context;
    }

    /**
     * Leaves type at 1 and context null.
     */
    public MyXQListAdapter(ArrayList<DemandHallBean.DataBean> datas) {
        this.datas = datas;
    }

    public void setDatalist(ArrayList<DemandHallBean.DataBean> datas) {
        this.datas = datas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myxq, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        viewHolder.sp_title.setText(datas.get(position).getNote());

        GlideUtil.loadImageViewError(context,"http://a.example"+datas.get(position).getUploadimageurl(), viewHolder.sp_img,R.mipmap.dp_defaulticon);
        // A blank distance clears the text so a recycled row does not keep an earlier row's value.
        // Otherwise the text is "约" (about), then the formatted distance, then "km".
        if(!TextUtils.isEmpty(datas.get(position).getDISTANCE())){
            viewHolder.tv_sp_sl.setText("约"+Util.juliDouble(datas.get(position).getDISTANCE())+"km");
        } else {
            viewHolder.tv_sp_sl.setText("");
        }

        // The price shows only when it is non-empty and not exactly "0". The text is still set, so
        // "0" yields a hidden "￥0". A string like "0.0" does not equal "0" and stays visible.
        if(!TextUtils.isEmpty(datas.get(position).getACTUALPRICE ())&&!datas.get(position).getACTUALPRICE ().equals ("0")){
        viewHolder.tv_money.setVisibility(View.VISIBLE);}
        else {
            viewHolder.tv_money.setVisibility(View.GONE);
        }
        viewHolder.tv_money.setText("￥"+datas.get(position).getACTUALPRICE ());






      viewHolder.tv_order_status.setText(datas.get(position).getOrderstatus());
        // Maps the type code to a category label. A code outside the four cases leaves the label
        // as it was, and a null code throws. In the non-2 mode this label is overwritten below, so
        // it is only seen when type is 2.
        switch (datas.get(position).getOrdertype()){
          case "100000":
                    viewHolder.tv_sp_dj.setText("休闲娱乐");
                    break;
            case "200000":
                viewHolder.tv_sp_dj.setText("汽车配件");
                break;
            case "300000":
                viewHolder.tv_sp_dj.setText("影视器材");
                break;
            case "400000":
                viewHolder.tv_sp_dj.setText("虚拟订单");
                break;
        }


       // Mode 2 hides the title row and the distance, and turns the button into a take-order
       // prompt that just shows a toast.
       if(type==2){
           viewHolder.ll_title.setVisibility(View.GONE);
           viewHolder.tv_btn.setText("我要接单");
           viewHolder.tv_btn.setTextColor(context.getResources().getColor(R.color.base_color));
           viewHolder.tv_btn.setBackground(context.getResources().getDrawable(R.drawable.tv_frame_blue));
           viewHolder.tv_btn.setOnClickListener (new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ToastUtil.showToast("快去'我的'界面下载‘众杰互助商户版’去接单吧");
               }
           });
           viewHolder.tv_sp_sl.setVisibility(View.GONE);
       }else {


           // Same code-to-category mapping as above, written to sh_name instead.
           switch (datas.get(position).getOrdertype()){
               case "100000":
                   viewHolder.sh_name.setText("休闲娱乐");
                   break;
               case "200000":
                   viewHolder.sh_name.setText("汽车配件");
                   break;
               case "300000":
                   viewHolder.sh_name.setText("影视器材");
                   break;
               case "400000":
                   viewHolder.sh_name.setText("虚拟订单");
                   break;
           }





           // Runs after the first switch, so it replaces the category label in tv_sp_dj with
           // "我的发布" (my posts).
           viewHolder.tv_sp_dj.setText("我的发布");
           viewHolder.tv_btn.setText("查看商家");
           // Order status stays hidden here; because type is fixed for the adapter's life, no row
           // in this mode needs it shown again.
           viewHolder.tv_order_status.setVisibility(View.GONE);
           viewHolder.tv_btn.setTextColor(context.getResources().getColor(R.color.base_color));
           viewHolder.tv_btn.setBackground(context.getResources().getDrawable(R.drawable.tv_frame_blue));




           // Uses the position captured at bind time and reads the list as it is when tapped.
           // GoodsListSelectActivity receives the code as bigtype, the title as goodsname and the
           // order number. ConfBusinessActivity receives only the order number.
           viewHolder.tv_btn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // equipment and car-part orders pick from a goods list, others confirm a business
                   if (datas.get(position).getOrdertype().equals("300000")||datas.get(position).getOrdertype().equals("200000")){
                       context.startActivity(new Intent(context, GoodsListSelectActivity.class).putExtra("bigtype",datas.get(position).getOrdertype()).putExtra("from","VestFragment").putExtra("goodsname",datas.get(position).getTitle()).putExtra("ORDERNUMEBER",datas.get(position).getOrdernumeber()));
                   }else {
                       Intent intent = new Intent(context, ConfBusinessActivity.class);
                       intent.putExtra("ORDERNUMEBER", datas.get(position).getOrdernumeber());
                       context.startActivity(intent);
                   }
               }



           });













       }



     // Unlike the button, the row tap is null-checked, so the callback is optional. It reports
     // state 1.
     viewHolder.view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             if (clickCallBack!=null) {
                 clickCallBack.onItemClick(position, 1);
             }
         }
     });




    }


    /**
     * Payload updates get no partial handling; the base implementation falls back to the full
     * two-argument bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }




    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds children found once per inflated row. view is the row root used for the row click.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sh_name;
        public TextView tv_order_status;
        public TextView sp_title;
        public TextView sp_content;
        public TextView tv_sp_dj;
        public TextView   tv_sp_sl;
        public TextView   tv_money;
        public TextView   tv_btn;
        public LinearLayout  ll_title;
        public ImageView sp_img;
        public ImageView sh_img ;
        View view;

        public ViewHolder(View view) {
            super(view);
            this.view=view;
            sh_name = view.findViewById(R.id.sh_name);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            sp_title = view.findViewById(R.id.sp_title);
            sp_content = view.findViewById(R.id.sp_content);
            tv_sp_dj = view.findViewById(R.id.tv_sp_dj);
            tv_sp_sl = view.findViewById(R.id.tv_sp_sl);
            tv_money = view.findViewById(R.id.tv_money);
            tv_btn = view.findViewById(R.id.tv_btn);
            ll_title = view.findViewById(R.id.ll_title);
            sp_img = view.findViewById(R.id.sp_img);
            sh_img = view.findViewById(R.id.sh_img);
        }
    }



}
