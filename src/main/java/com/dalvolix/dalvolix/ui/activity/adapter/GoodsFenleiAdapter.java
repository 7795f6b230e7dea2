/*
 * ListView adapter for the goods filter pop-up: setList and setList1 copy the NAME of each left or
 * right bean into names, store the caller's type and refresh. getView shows one name per row, and
 * a tap reports the row index with the stored type through the optional callback.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.GoodsFenLeiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the goods filter pop-up: the NAME labels of the left or the right list, whichever was
 * set last. A tap reports the row and the type given with that list.
 */
public class GoodsFenleiAdapter extends BaseAdapter {

    /**
     * Copied labels, not the beans; filled fresh on each setList or setList1 call.
     */
    private List<String> names = new ArrayList<>();
    private int type;
    private ItemClickCallBack clickCallBack;

    public interface ItemClickCallBack {
        void onItemClick(int pos, int type);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public void setList(List<GoodsFenLeiBean.DataBean.LeftDDListBean> list, int type) {
        names.clear();
        for (GoodsFenLeiBean.DataBean.LeftDDListBean bean : list) {
            names.add(bean.getNAME());
        }
        this.type = type;
        notifyDataSetChanged();
    }

    public void setList1(List<GoodsFenLeiBean.DataBean.RightDDListBean> list, int type) {
        names.clear();
        for (GoodsFenLeiBean.DataBean.RightDDListBean bean : list) {
            names.add(bean.getNAME());
        }
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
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
        // The row layout's root must be a TextView, or this cast throws ClassCastException.
        TextView tvName = (TextView) convertView;
        tvName.setText(names.get(position));
        // A new listener on each call keeps recycled rows reporting their current position and the
        // latest type.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps are ignored.
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(position, type);
                }
            }
        });
        return convertView;
    }
}
