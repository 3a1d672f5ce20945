/*
 * Lists found photos as rows, each with a 160 by 160 pixel image loaded by Universal Image Loader
 * from the photo's URL, beside its description. New results are appended to the same list the
 * caller passed in, so both see them, and then the list view is told to redraw.
 */
package com.weldanix.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanix.bean.PhotoInfo;
import com.weldanix.roboto.RobotoTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a found photo, loaded by the image loader, beside its words. Works on the very list it is
 * given.
 */
public class PhotoSearchResultAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PhotoInfo> photoInfos;

    public PhotoSearchResultAdapter(Context context, ArrayList<PhotoInfo> photoInfos) {
        this.context = context;
        this.photoInfos = photoInfos;
    }

    public void addItems(List<PhotoInfo> items) {
        // The notify must follow the change, and like every adapter update this belongs on the
        // main thread.
        photoInfos.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photoInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return photoInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row was built below by this adapter, so it can be cast and its children found
        // by position: 0 is the image, 1 the text.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(160, 160));
            row.addView(new RobotoTextView(context));
        }
        PhotoInfo photo = photoInfos.get(position);
        // The image loader must have been initialised before any row is shown.
        ImageLoader.getInstance().displayImage(photo.getUrl(), (ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(photo.getDescription());
        return row;
    }
}
