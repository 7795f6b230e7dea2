/*
 * Adapter for a grid of picked images that holds its own copy of the list and appends an add tile
 * until maxImgCount is reached. Image rows load their files through Glide and hide the add label;
 * the add row clears its image and shows the label.
 */
package com.dalvolix.dalvolix.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvolix.dalvolix.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picked images plus, while fewer than maxImgCount, a trailing "+" tile. A click reports the
 * image's index, or -1 for the add tile.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {

    private Context context;
    private int maxImgCount;
    private ArrayList<ImageItem> mImages = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public ImagePickerAdapter(Context context, ArrayList<ImageItem> data, int maxImgCount) {
        this.context = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        // Copied so later changes to the caller's list do not alter what is shown without another
        // setImages call.
        mImages = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<ImageItem> getImages() {
        return mImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_picker, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int clickPosition;
        // Rows below the image count are images; the single extra row is the add tile.
        if (position < mImages.size()) {
            clickPosition = position;
            holder.tv_add.setVisibility(View.GONE);
            Glide.with(context).load(new File(mImages.get(position).path)).into(holder.iv_img);
        } else {
            clickPosition = -1;
            // Holders are recycled, so a former image row must drop its pending load and drawable
            // before becoming the add tile.
            Glide.clear(holder.iv_img);
            holder.iv_img.setImageDrawable(null);
            holder.tv_add.setVisibility(View.VISIBLE);
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before any tap.
                listener.onItemClick(v, clickPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // E.g. with maxImgCount 9: 3 images give 4 rows, while 9 images give 9 rows and no add
        // tile.
        return mImages.size() < maxImgCount ? mImages.size() + 1 : mImages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_img;
        public TextView tv_add;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_add = itemView.findViewById(R.id.tv_add);
        }
    }
}
