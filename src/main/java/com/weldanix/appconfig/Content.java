/*
 * Reads the "content" part of the package config into a shared instance. Before init, or without
 * that part, the getters throw NullPointerException.
 */
package com.weldanix.appconfig;

import com.google.gson.Gson;

/**
 * The texts of the data package.
 */
public class Content {
    private static Content instance;

    private String appFullName;
    private String subTitle;

    public static void init() {
        instance = new Gson().fromJson(DataPackageConfig.readConfig("content"), Content.class);
    }

    public static String getAppFullName() {
        return instance.appFullName;
    }

    public static String getSubTitle() {
        return instance.subTitle;
    }
}
