/*
 * Shares one Gson for turning JSON text into objects; the caller casts the result to the class it
 * passed.
 */
package com.weldanix.tool;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {
    private static final GsonUtil instance = new GsonUtil();
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return instance;
    }

    /**
     * Null when the text is not JSON of that class.
     */
    public Object convertJsonStringToObject(String json, Class<?> type) {
        try {
            // Only syntax errors are caught and logged. A null string gives null with no log.
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogTool.getInstance().LogError("GsonUtil", e.getMessage());
            return null;
        }
    }
}
