/*
 * Reads the "appPackage" part of the package config into a shared instance. The getters throw
 * NullPointerException before init, or when that part is missing.
 */
package com.weldanix.appconfig;

import com.google.gson.Gson;

/**
 * The id and the API key that the data package's app is known by on the servers.
 */
public class AppPackage {
    private static AppPackage instance;

    private String id;
    private String apiKey;

    public static void init() {
        instance = new Gson().fromJson(DataPackageConfig.readConfig("appPackage"), AppPackage.class);
    }

    public static String getId() {
        return instance.id;
    }

    public static String getApiKey() {
        return instance.apiKey;
    }
}
