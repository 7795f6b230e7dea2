/*
 * RecyclerView adapter for the home store list. Each row shows the first picture of the
 * comma-separated FACEMAP from a fixed host with rounded corners, the store name, and the distance
 * formatted to two decimals plus "km".
 */
package com.dalvolix.dalvolix.ui.fragment.adapter;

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

import java.util.ArrayList;

/**
 * Home page store rows: picture, store name and distance. A row tap reports (position, 0).
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {

    /**
     * Public and replaced by setDatalist; the adapter reads it directly, so changes need a notify
     * call from the caller.
     */
    public ArrayList<HomeDataBean.DataBean> datas;
    Context context;
    private ItemClickCallBack clickCallBack;

    public interface ItemClickCallBack {
        void onItemClick(int pos, int type);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public HomeListAdapter(Context context, ArrayList<HomeDataBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged to redraw.
     */
    public void setDatalist(ArrayList<HomeDataBean.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HomeDataBean.DataBean bean = datas.get(position);
        String img = bean.getFACEMAP();
        // Only the part before the first comma is used, e.g. "/a.jpg,/b.jpg" loads "/a.jpg"; an
        // empty or null FACEMAP gives just the host URL, and dp_defaulticon shows while loading
        // and on error.
        GlideUtil.loadImageViewErrorYj(context, "http://a.example" + (TextUtils.isEmpty(img) ? "" : img.split(",")[0]), holder.iv_icon, R.mipmap.dp_defaulticon);
        holder.tv_name.setText(bean.getSTORENAME());
        // E.g. "1.5" shows "1.50km"; a non-numeric or null distance formats to "", leaving only
        // "km".
        holder.tv_juli.setText(Util.juliDouble(bean.getDISTANCE()) + "km");
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; a callback must have been set before
                // any tap.
                clickCallBack.onItemClick(position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name, tv_juli;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_juli = itemView.findViewById(R.id.tv_juli);
        }
    }
}
