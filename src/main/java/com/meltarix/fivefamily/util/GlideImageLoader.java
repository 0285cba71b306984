/*
 * Implements ImageLoader with Glide, loading a path into an ImageView center-cropped, with a
 * placeholder drawable shown until the image arrives.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meltarix.fivefamily.R;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void display(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.mipmap.f3x)
                .centerCrop()
                .into(imageView);
    }
}
