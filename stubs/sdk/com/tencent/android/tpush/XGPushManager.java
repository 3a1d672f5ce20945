// Stand-in for the push SDK's manager, which no registry serves: registration makes a device
// token on this device (kept, so it stays the same) and hands it back; no push service is reached.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

/**
 * Registration reads the token stored under TOKEN_KEY and only creates and commits one when none
 * is stored, a 32-hex-character random value, so later calls get the same token; onSuccess then
 * runs on the caller's thread with flag 0, and the activity hooks do nothing.
 */
public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.preferences(context).edit().putString(XGPushConfig.TOKEN_KEY, token).commit();
        }
        callback.onSuccess(token, 0);
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStoped(Activity activity) {
    }
}
