/*
 * Draws an image path into an ImageView; it is Serializable so the Serializable builder can hold
 * it.
 */
package com.meltarix.fivefamily.util;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void display(Context context, String path, ImageView imageView);
}
