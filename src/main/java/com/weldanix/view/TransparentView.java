/*
 * The default three-column page, with its background tinted white at alpha 0x33 out of 0xFF.
 */
package com.weldanix.view;

import android.content.Context;

import com.weldanix.appconfig.Feature;

import java.util.List;

/**
 * A page of feature icons on a see-through background.
 */
public class TransparentView extends FeatureRectangleView {

    public TransparentView(Context context, List<Feature> features) {
        super(context, features);
        setBackgroundColor(0x33FFFFFF);
    }
}
