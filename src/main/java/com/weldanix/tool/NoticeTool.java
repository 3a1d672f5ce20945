/*
 * Shows text briefly in a toast; call it on the main thread.
 */
package com.weldanix.tool;

import android.content.Context;
import android.widget.Toast;

public class NoticeTool {

    public static void shortToastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
