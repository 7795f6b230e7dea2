/*
 * RecyclerView adapter for red packet rows: each bind shows REDPACKETSNAME and SINGLEPACKETAMOUNT
 * from the held list and attaches a listener that reports (position, 0); setList swaps in a new
 * list.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.RedListBean;

import java.util.ArrayList;

/**
 * Red packet rows: name and amount. A row tap reports (position, 0).
 */
public class RedListAdapter extends RecyclerView.Adapter<RedListAdapter.ViewHolder> {

    public ArrayList<RedListBean.DataBean> datas;
    /**
     * Must be set before any tap; the listener calls it without a null check.
     */
    private ItemClickCallBack clickCallBack;

    public interface ItemClickCallBack {
        void onItemClick(int pos, int type);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * The list is held by reference and must not be null, since getItemCount reads its size.
     */
    public RedListAdapter(ArrayList<RedListBean.DataBean> datas) {
        this.datas = datas;
    }

    /**
     * Swaps the list and redraws; the caller does not notify.
     */
    public void setList(ArrayList<RedListBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_red, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_name.setText(datas.get(position).getREDPACKETSNAME());
        // The amount is shown as stored after a yuan sign; "5.00" gives "¥5.00".
        holder.tv_money.setText("¥" + datas.get(position).getSINGLEPACKETAMOUNT());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, so list changes need a notify for it
                // to stay aligned; type is always 0.
                clickCallBack.onItemClick(position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_money;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
