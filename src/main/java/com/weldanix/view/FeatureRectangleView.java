/*
 * Lays out features as a vertical stack of horizontal rows, with weights that give every item an
 * equal share of the width. Subclasses pick the column count through the protected constructor and
 * the icon's shape through createIcon. Theme and GlobalPath must be set up before any item is
 * built.
 */
package com.weldanix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanix.appconfig.Feature;
import com.weldanix.appconfig.Theme;
import com.weldanix.roboto.RobotoTextView;
import com.weldanix.tool.GlobalPath;

import java.io.File;
import java.util.List;

/**
 * A page of feature icons in rows of three: each feature's icon, read from the unzipped package,
 * above its name. The other feature pages change the columns, the icon's shape or the background.
 */
public class FeatureRectangleView extends LinearLayout {
    private final int columns;

    public FeatureRectangleView(Context context, List<Feature> features) {
        this(context, 3);
        setFeatureInfos(features);
    }

    protected FeatureRectangleView(Context context, int columns) {
        super(context);
        this.columns = columns;
        setOrientation(VERTICAL);
    }

    public void setFeatureInfos(List<Feature> features) {
        // Clearing first lets the list be set again without doubling the rows; an empty list
        // leaves the view empty.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < features.size(); i++) {
            // A new row starts at every multiple of columns. For example, seven features in three
            // columns give rows at 0, 3 and 6. The last row holds one item that is only a third of
            // the width wide, because the weight sum stays 3.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(columns);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(createItem(features.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView createItem(Feature feature) {
        TextView item = new RobotoTextView(getContext());
        item.setText(feature.getName());
        item.setTextColor(Theme.getTitleColor());
        item.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        item.setPadding(0, 24, 0, 24);
        Bitmap icon = BitmapFactory.decodeFile(GlobalPath.getUnzipFolderPath() + File.separator + feature.getIcon());
        item.setCompoundDrawablesWithIntrinsicBounds(null, createIcon(icon), null, null);
        return item;
    }

    protected Drawable createIcon(Bitmap icon) {
        return new BitmapDrawable(getResources(), icon);
    }
}
