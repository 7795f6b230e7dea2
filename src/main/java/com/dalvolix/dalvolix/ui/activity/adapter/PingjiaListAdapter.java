/*
 * RecyclerView adapter for evaluation rows with no click handling: each bind fills name, star bar,
 * text and time from PingjiaListBean.DataBean, reading the caller's list by reference.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.PingjiaListBean;
import com.dalvolix.dalvolix.widget.RatingBar;

import java.util.ArrayList;

/**
 * Evaluation rows: name, stars, text and time.
 */
public class PingjiaListAdapter extends RecyclerView.Adapter<PingjiaListAdapter.ViewHolder> {

    public ArrayList<PingjiaListBean.DataBean> datas;
    Context context;

    public PingjiaListAdapter(Context context, ArrayList<PingjiaListBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Swaps the list and redraws; the caller does not notify.
     */
    public void setdata(ArrayList<PingjiaListBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pingjia, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PingjiaListBean.DataBean bean = datas.get(position);
        holder.tv_name.setText(bean.getNAME());
        // Made non-clickable on every bind, so the bar only displays the stored rating.
        holder.rtb_star.setClickable(false);
        // EVALUATESTARNUMBER must be a decimal string such as "4" or "4.5"; null throws
        // NullPointerException and other text throws NumberFormatException, which fails the bind.
        holder.rtb_star.setStar(Float.parseFloat(bean.getEVALUATESTARNUMBER()));
        holder.tv_content.setText(bean.getEVALUATE());
        holder.tv_time.setText(bean.getCREATETIME());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_content, tv_time;
        /**
         * The app's own RatingBar widget, not android.widget.RatingBar; setStar takes a float.
         */
        public RatingBar rtb_star;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            rtb_star = itemView.findViewById(R.id.rtb_star);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
