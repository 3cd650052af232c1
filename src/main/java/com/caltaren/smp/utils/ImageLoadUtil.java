package com.caltaren.smp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads a picture into an ImageView with Picasso: a URL, or an absolute path of a local file.
 * An empty address clears the view (and cancels what was loading into it, for recycled rows).
 */
public class ImageLoadUtil {

    public static void loadFromUrl(Context context, String url, ImageView imageView) {
        Picasso picasso = Picasso.with(context);
        if (IsEmpty.string(url)) {
            picasso.cancelRequest(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        if (url.startsWith("/")) {
            picasso.load(new File(url)).into(imageView);
        } else {
            picasso.load(url).into(imageView);
        }
    }
}
