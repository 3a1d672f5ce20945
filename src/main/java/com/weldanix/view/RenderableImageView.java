/*
 * Has only the constructor used for XML inflation.
 */
package com.weldanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that hands itself to its IRender as soon as it is given one.
 */
public class RenderableImageView extends ImageView {

    public RenderableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRender(IRender render) {
        // Runs the render at once and keeps no reference to it, so a redraw never runs it again. A
        // null render throws.
        render.rendering(getContext(), this);
    }
}
