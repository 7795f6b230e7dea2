/*
 * RecyclerView adapter for message rows: each bind sets TITLE and CREATETIME text from the
 * caller's list and attaches a listener that reports (position, 0) through ItemClickCallBack.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.MessageBean;

import java.util.ArrayList;

/**
 * Message rows: title and time. A row tap reports (position, 0).
 */
public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {

    public ArrayList<MessageBean.DataBean> datas;
    Context context;
    /**
     * Must be set before rows are tapped; the row listener calls it without a null check.
     */
    private ItemClickCallBack clickCallBack;

    public interface ItemClickCallBack {
        void onItemClick(int pos, int type);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public NoticeListAdapter(Context context, ArrayList<MessageBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Swaps the list reference only; call a notify method afterwards, or the rows keep showing the
     * old data.
     */
    public void setDatas(ArrayList<MessageBean.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notice, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // CREATETIME is shown as the raw string the bean holds; no date formatting happens here.
        holder.tv_title.setText(datas.get(position).getTITLE());
        holder.tv_time.setText(datas.get(position).getCREATETIME());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound, so notify after list
                // changes for it to stay aligned with datas.
                clickCallBack.onItemClick(position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_time;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
