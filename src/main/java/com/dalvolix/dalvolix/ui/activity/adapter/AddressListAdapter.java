/*
 * RecyclerView adapter for the address list: each row shows name, phone, the joined ADDRESS and
 * RECEIVINGADDRESS, and a default badge. Four click targets report the bound position with a type
 * code through ItemClickCallBack. The adapter holds the caller's list by reference.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.AddressListBean;

import java.util.ArrayList;

/**
 * Address rows. Callback types: 1 set as default, 2 edit, 3 delete, 4 row tap.
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    public ArrayList<AddressListBean.DataBean> datas;
    Context context;
    /**
     * Must be set before the first tap, because every listener calls it without a null check.
     */
    private ItemClickCallBack clickCallBack;

    public interface ItemClickCallBack {
        void onItemClick(int p, int type);
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public AddressListAdapter(Context context, ArrayList<AddressListBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Replaces the list reference only; the caller must call a notify method for the rows to
     * change.
     */
    public void setDatalist(ArrayList<AddressListBean.DataBean> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_address, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AddressListBean.DataBean bean = datas.get(position);
        holder.tv_name.setText(bean.getUSERNAME());
        holder.tv_phone.setText(bean.getTELEPHONE());
        // The two parts are joined with no separator, e.g. "Road 1" and "Room 2" give "Road 1Room
        // 2".
        holder.tv_address.setText(bean.getADDRESS() + bean.getRECEIVINGADDRESS());
        // The badge shows only for the exact string "1"; null or any other value hides it. Setting
        // it on every bind keeps recycled rows from showing a stale badge.
        holder.tv_default.setVisibility("1".equals(bean.getDEFAULTADDRESS()) ? View.VISIBLE : View.GONE);

        // Listeners are replaced on each bind and capture position as it was at bind time, so the
        // list must be notified after any change for the reported index to match datas.
        holder.tv_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(position, 1);
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(position, 2);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(position, 3);
            }
        });
        // Taps on the row itself report 4; the three text buttons handle their own taps with their
        // own codes.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCallBack.onItemClick(position, 4);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_phone, tv_address, tv_default, tv_set_default, tv_edit, tv_delete;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_default = itemView.findViewById(R.id.tv_default);
            tv_set_default = itemView.findViewById(R.id.tv_set_default);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
