/*
 * A TextView subclass with two constructors: one for code, and one used when inflating from XML
 * attributes.
 */
package com.weldanix.roboto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
