/*
 * Wraps Glide requests that differ only in scaling: centerCrop fills the view and cuts off the
 * overflow, while fitCenter shows the whole image inside the view. withFitCenter is just another
 * entry point to the fit-centre load.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views through Glide, off the main thread, showing the placeholder until the
 * image arrives (Glide keeps it when the load fails).
 */
public class ImageLoader {

    public static void aysnWithCenterCrop(Context context, ImageView imageView, String url, Drawable placeholder) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(url).placeholder(placeholder).centerCrop().into(imageView);
    }

    public static void aysnWithFitCenter(Context context, ImageView imageView, String url, Drawable placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).fitCenter().into(imageView);
    }

    public static void withFitCenter(Context context, ImageView imageView, String url, Drawable placeholder) {
        aysnWithFitCenter(context, imageView, url, placeholder);
    }
}
