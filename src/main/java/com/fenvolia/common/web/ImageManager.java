package com.fenvolia.common.web;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads images onto views.
 */
public class ImageManager {
    /**
     * Shows the image at the given file path or URI, or the placeholder when there is none.
     */
    public static void setImageOnView(ImageView imageView, Drawable placeholder, String image) {
        if (image == null) imageView.setImageDrawable(placeholder);
        else imageView.setImageURI(Uri.parse(image));
    }
}
