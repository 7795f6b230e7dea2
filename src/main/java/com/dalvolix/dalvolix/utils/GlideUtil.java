/*
 * Glide loading helpers that use one resource as both placeholder and error image. The rounded
 * variant applies a transformation that redraws the bitmap with corners whose radius is a tenth of
 * its shorter side.
 */
package com.dalvolix.dalvolix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Loads pictures into ImageViews, showing the given image while loading and on failure.
 */
public class GlideUtil {

    public static void loadImageViewError(Context context, String url, ImageView imageView, int errorResId) {
        Glide.with(context).load(url).placeholder(errorResId).error(errorResId).into(imageView);
    }

    /** Same, with rounded corners. */
    public static void loadImageViewErrorYj(Context context, String url, ImageView imageView, int errorResId) {
        Glide.with(context).load(url).placeholder(errorResId).error(errorResId)
                .transform(new RoundTransform(context)).into(imageView);
    }

    /**
     * Glide keys cached results by getId, so every instance shares the "round" key.
     */
    private static class RoundTransform extends BitmapTransformation {

        RoundTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Works at the source size and ignores outWidth and outHeight; a new bitmap is
            // allocated rather than taken from the pool.
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP tiling stretches edge pixels, which never show because the rounded rect covers
            // exactly the bitmap bounds.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // E.g. a 200x100 bitmap gets a radius of 10 pixels.
            float radius = Math.min(source.getWidth(), source.getHeight()) / 10f;
            new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            return "round";
        }
    }
}
