/*
 * Feeds a sticky-header list with a shop's products: getView binds one product row through a
 * tag-cached holder, and getHeaderId groups rows by the numeric SRELEASEIDSELF. getHeaderView
 * shows the PRODUCT text of the row at the given position. The library starts a header at each
 * change of header id, so each category needs its rows next to one another to get a single header.
 */
package com.dalvolix.dalvolix.ui.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.ShopGoodsListBean;
import com.dalvolix.dalvolix.utils.GlideUtil;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The shop's products, one item per list entry, under a sticky header per category
 * (SRELEASEIDSELF, titled PRODUCT).
 */
public class ShopProductAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<ShopGoodsListBean.DataBean.BusinessHomeListBean> datas;
    private Context context;

    public ShopProductAdapter(Context context, List<ShopGoodsListBean.DataBean.BusinessHomeListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_product, parent, false);
            // The holder is created once per inflated row and stored as the tag; recycled rows
            // reuse it instead of repeating findViewById.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopGoodsListBean.DataBean.BusinessHomeListBean bean = datas.get(position);
        String img = bean.getPRODUCTPICTURE();
        GlideUtil.loadImageViewError(context, "http://img.example" + (TextUtils.isEmpty(img) ? "" : img.split(",")[0]), holder.iv_img, R.mipmap.dp_defaulticon);
        holder.tv_name.setText(bean.getPRODUCTNAME());
        // ISPROMOTION "1" shows PROMOTIONPRICE and any other value shows PRODUCTPRICE; with prices
        // 9.9 and 12, a promoted item reads "¥9.9".
        holder.tv_money.setText("¥" + ("1".equals(bean.getISPROMOTION()) ? bean.getPROMOTIONPRICE() : bean.getPRODUCTPRICE()));
        holder.tv_yishou.setText("已售 " + bean.getSALES());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Headers are not holder-cached; the title view is looked up on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header)).setText(datas.get(position).getPRODUCT());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // SRELEASEIDSELF must parse as a long, and null or non-numeric text throws. Adjacent rows
        // with equal ids share one header, e.g. ids 3, 3, 5 give two headers.
        return Long.parseLong(datas.get(position).getSRELEASEIDSELF());
    }

    static class ViewHolder {
        ImageView iv_img;
        TextView tv_name, tv_money, tv_yishou;

        ViewHolder(View view) {
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_money = view.findViewById(R.id.tv_money);
            tv_yishou = view.findViewById(R.id.tv_yishou);
        }
    }
}
