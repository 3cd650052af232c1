package com.caltaren.smp.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * The same loader as ImageLoadUtil under the name some adapters use.
 */
public class ImageLoadUtils {

    public static void loadFromUrl(Context context, String url, ImageView imageView) {
        ImageLoadUtil.loadFromUrl(context, url, imageView);
    }
}
