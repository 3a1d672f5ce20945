// Stand-in for the push SDK's settings, which no registry serves: the device token is made once on
// this device by XGPushManager.registerPush and kept in its preferences.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {
    static final String TOKEN_KEY = "token";

    /**
     * Empty here, while in the push SDK it turns debug logging on or off.
     */
    public static void enableDebug(Context context, boolean debug) {
    }

    /**
     * The device token, or null before the device has registered.
     */
    public static String getToken(Context context) {
        return preferences(context).getString(TOKEN_KEY, null);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }
}
