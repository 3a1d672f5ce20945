/*
 * Two columns and no features at construction, so the caller fills it with setFeatureInfos.
 */
package com.weldanix.view;

import android.content.Context;

/**
 * A page of up to eight feature icons, two to a row, on a see-through background.
 */
public class TransparentFeatureView extends FeatureRectangleView {

    public TransparentFeatureView(Context context) {
        super(context, 2);
        setBackgroundColor(0x33FFFFFF);
    }
}
