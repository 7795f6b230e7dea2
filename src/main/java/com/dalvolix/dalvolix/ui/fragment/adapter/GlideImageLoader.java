/*
 * Picker image loader that loads each path as a local file through Glide. It keeps the application
 * context from the last display call so clearMemoryCache can reach Glide's memory cache.
 */
package com.dalvolix.dalvolix.ui.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Shows picker images from their files through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    private transient Context appContext;

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        appContext = activity.getApplicationContext();
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Before any image was displayed there is no context, so nothing is cleared.
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
