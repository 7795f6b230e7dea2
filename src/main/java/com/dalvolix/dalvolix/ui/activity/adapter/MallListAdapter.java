/*
 * Binds a list of store entries to rows of the item_mall_list layout in a RecyclerView.
 * RecyclerView calls onCreateViewHolder to inflate a row and cache its child views in a
 * ViewHolder, then calls onBindViewHolder to fill those views from datas at the given position.
 * The list is shared with the caller by reference and can be swapped through setDatalist. A tap on
 * a row goes to the registered ItemClickCallBack with state 0.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.HomeDataBean;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.Util;
import com.dalvolix.dalvolix.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class MallListAdapter extends RecyclerView.Adapter<MallListAdapter.ViewHolder> {


    /**
     * Backing list, held by reference. getItemCount reads its size, so it must be non-null once
     * the adapter is attached.
     */
    public ArrayList<HomeDataBean.DataBean> datas = null;

    private ItemClickCallBack clickCallBack;



    //自己定义接口
    public interface ItemClickCallBack {
        /**
         * p is the adapter position captured at bind time, and state tells which action fired; in
         * this adapter a whole-row tap always sends 0.
         */
        void onItemClick(int p, int state);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }





    Context context;
    public MallListAdapter(Context context, ArrayList<HomeDataBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }






    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mall_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    /**
     * Only swaps the reference. Nothing here notifies RecyclerView, so rows show the new list only
     * after the caller triggers a notify call.
     */
    public void setDatalist(ArrayList<HomeDataBean.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The callback must be set before any row is tapped, because this listener calls it
        // without a null check. The position it sends is the one captured at this bind.
        viewHolder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(position,0);
            }
        });

        viewHolder.mtv_name.setText(datas.get(position).getSTORENAME());
        // The price becomes, for example, "¥58/人" (per person), and sales become "已售  120" (sold).
        viewHolder.tv_money.setText("¥"+datas.get(position).getPRODUCTPRICE()+"/人");
        viewHolder.tv_yishou.setText("已售  "+datas.get(position).getSALES());
        viewHolder.tv_juli.setText(Util.juliDouble(datas.get(position).getDISTANCE())+"km");
        viewHolder.rtb_star.setClickable(false);
        // The star value must parse as a float, such as "4.5". A null or non-numeric string throws
        // here during binding.
        viewHolder.rtb_star.setStar(Float.parseFloat(datas.get(position).getEVALUATESTARNUMBER()));



        // only the first of the comma-separated images is shown
        String goodsimg=datas.get(position).getFACEMAP();
        if(!TextUtils.isEmpty(goodsimg)){
            GlideUtil.loadImageViewErrorYj(context,"http://a.example"+ goodsimg.split(",")[0], viewHolder.iv_icon,R.mipmap.dp_defaulticon);
        }else{
            GlideUtil.loadImageViewErrorYj(context,"http://a.example"+datas.get(position).getFACEMAP(), viewHolder.iv_icon,R.mipmap.dp_defaulticon);
        }


        // The activity line shows only when name, price and hours are all present. For example,
        // name "Deal", TIMES "2" and price "30" give "Deal2小时30元". INVISIBLE rather than GONE
        // keeps both views' space in the layout.
        if (Util.isNotEmpty(datas.get(position).getACTIVITYNAME(),datas.get(position).getACTIVITYPRICE(),datas.get(position).getTIMES ())){
          viewHolder.tv_activity_life.setVisibility(View.VISIBLE);
          viewHolder.tv_activity.setVisibility(View.VISIBLE);
          viewHolder.tv_activity.setText(datas.get(position).getACTIVITYNAME()+datas.get(position).getTIMES ()+"小时"+datas.get(position).getACTIVITYPRICE ()+"元");
        }else {
            viewHolder.tv_activity_life.setVisibility(View.INVISIBLE);
            viewHolder.tv_activity.setVisibility(View.INVISIBLE);
        }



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


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_activitytv_yishou;
        public View view1;
        public ImageView iv_icon;
        public TextView mtv_name;
        public TextView tv_juli;
        public TextView tv_money;
        public TextView   tv_yishou;
        public TextView   tv_activity_life;
        public TextView   tv_activity;
        public RatingBar rtb_star;


        /**
         * Each child is looked up once per inflated row, so binding does not repeat findViewById.
         * view1 is the row root that receives the click.
         */
        public ViewHolder(View view) {
            super(view);
            view1 = view;
            iv_icon = view.findViewById(R.id.iv_icon);
            mtv_name = view.findViewById(R.id.tv_name);
            tv_juli = view.findViewById(R.id.tv_juli);
            tv_money = view.findViewById(R.id.tv_money);
            tv_yishou = view.findViewById(R.id.tv_yishou);
            tv_activity_life= view.findViewById(R.id.tv_activity_life);
            tv_activity= view.findViewById(R.id.tv_activity);
            rtb_star= view.findViewById(R.id.rtb_star);
        }
    }



}
