/*
 * Loads an image from a URL into an ImageView with Glide; Glide ties the request to the lifecycle
 * of ctx.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void loadImageView(Context ctx, String url, ImageView imageView) {
        Glide.with(ctx).load(url).into(imageView);
    }
}
