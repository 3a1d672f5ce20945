/*
 * Keeps the parent's three-column layout and changes only the icon hook, so each icon is drawn
 * clipped to a circle.
 */
package com.weldanix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.weldanix.appconfig.Feature;

import java.util.List;

/**
 * A page of feature icons cut to circles.
 */
public class FeatureCircleView extends FeatureRectangleView {

    public FeatureCircleView(Context context, List<Feature> features) {
        super(context, features);
    }

    @Override
    protected Drawable createIcon(Bitmap icon) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), icon);
        // The package's icons need no round shape of their own, because the drawable clips them
        // when it draws.
        drawable.setCircular(true);
        return drawable;
    }
}
