/*
 * Holds the feature list from the "appConfig" part of the package config. getIntance returns null
 * before init runs, and also when that part is missing.
 */
package com.weldanix.appconfig;

import com.google.gson.Gson;

import java.util.List;

/**
 * The features of the data package, in the order the home screens show them.
 */
public class AppConfig {
    private static AppConfig instance;

    private List<Feature> features;

    public static void init() {
        instance = new Gson().fromJson(DataPackageConfig.readConfig("appConfig"), AppConfig.class);
    }

    public static AppConfig getIntance() {
        return instance;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
