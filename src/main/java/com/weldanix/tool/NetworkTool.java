/*
 * Reports whether the device has an active, connected network. The caller needs the
 * ACCESS_NETWORK_STATE permission.
 */
package com.weldanix.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTool {

    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network.
        return info != null && info.isConnected();
    }
}
