// Stand-in for the map SDK's initializer, which no registry serves: it only lets the app start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
