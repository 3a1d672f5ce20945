/*
 * A callback that RenderableImageView runs on itself once, with its context.
 */
package com.weldanix.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Draws on an image view, e.g. tints its background.
 */
public interface IRender {
    void rendering(Context context, ImageView image);
}
