/*
 * ListView adapter for the store filter pop-up: setList keeps the caller's list and type and
 * refreshes. getView shows each bean's STORETYPE in a TextView row, and a tap reports the row
 * index with that type through the optional callback.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.PullFenLeiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the store filter pop-up: one STORETYPE label each. A tap reports the row and the type
 * given with the list.
 */
public class PopFenleiAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setList is called.
     */
    private List<PullFenLeiBean.DataBean> list = new ArrayList<>();
    private int type;
    private ItemClickCallBack clickCallBack;

    public interface ItemClickCallBack {
        void onItemClick(int pos, int type);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setList(List<PullFenLeiBean.DataBean> list, int type) {
        // Kept by reference, so later changes to the caller's list show up on the next refresh; a
        // null list makes getCount throw.
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_fenlei, parent, false);
        }
        // item_pop_fenlei's root must be a TextView, or the cast throws.
        TextView tvName = (TextView) convertView;
        tvName.setText(list.get(position).getSTORETYPE());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no callback is set.
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(position, type);
                }
            }
        });
        return convertView;
    }
}
