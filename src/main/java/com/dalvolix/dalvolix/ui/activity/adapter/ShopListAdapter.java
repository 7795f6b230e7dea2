/*
 * Shows a single-choice category list, highlighting the row whose id equals selectTypeId. A tap
 * parses the row's string id, stores it as the selection, redraws every row, then reports the
 * position and id to the click callback. That callback has no null check, so setClickCallBack must
 * be called before the first tap. isRefresh starts true and is set false on each tap and again 200
 * ms later on the main thread.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.ShopGoodsListBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {

    public boolean isRefresh = true;

    public List<ShopGoodsListBean.DataBean.BusinessHomeListBean> datas = null;
    Context context;

    /**
     * The default 0 highlights no row unless a category id is "0". It is public, so the owner can
     * preselect a category before the first bind.
     */
    public int selectTypeId;


    public ShopListAdapter(List<ShopGoodsListBean.DataBean.BusinessHomeListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenlei_left, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRefresh = false;
                // Integer.parseInt throws NumberFormatException for a non-integer id: "12" gives
                // 12, but "12a" fails before the selection changes.
                selectTypeId = Integer.parseInt(datas.get(position).getSRELEASEIDSELF());
                // A full refresh is needed so the previously highlighted row also gets its plain
                // colours back.
                notifyDataSetChanged();
                clickCallBack.onItemClick(position, Integer.parseInt(datas.get(position).getSRELEASEIDSELF()));
                // The timer subscription is not kept, so it cannot be cancelled if the screen goes
                // away within 200 ms.
                Observable
                        .timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                isRefresh = false;
                            }
                        });

            }
        });

        // highlight the currently selected category
        if (datas.get(position).getSRELEASEIDSELF().equals(selectTypeId+"")) {
            // Compares as strings: selectTypeId 5 becomes "5", so an id written "05" never
            // matches, even though it parsed to 5 on tap.
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.base_color));
            holder.tv_content.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.text_color_111));
            holder.tv_content.setBackgroundColor(context.getResources().getColor(R.color.base_bg_gray));
        }

        holder.tv_content.setText(datas.get(position).getPRODUCT());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Payload updates fall back to the full two-argument bind, so the highlight is always
        // recomputed.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public ImageView imageView;
        public View view1;

        public ViewHolder(View itemView) {
            super(itemView);
            view1 = itemView;
            tv_content = itemView.findViewById(R.id.tv_content);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

    public interface ItemClickCallBack {
        void onItemClick(int position, int type);
    }

    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

}
