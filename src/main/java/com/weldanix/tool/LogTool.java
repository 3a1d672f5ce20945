/*
 * One shared instance that passes error and debug messages straight to android.util.Log under the
 * given tag.
 */
package com.weldanix.tool;

import android.util.Log;

public class LogTool {
    private static final LogTool instance = new LogTool();

    public static LogTool getInstance() {
        return instance;
    }

    public void LogError(String tag, String message) {
        Log.e(tag, message);
    }

    public void LogDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
