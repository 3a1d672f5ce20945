/*
 * Reads the "theme" part of the package config into a shared instance, and init must run first.
 * The colour getters parse the stored strings again on every call. The splash getters join file
 * names to the unzip folder.
 */
package com.weldanix.appconfig;

import android.graphics.Color;

import com.weldanix.tool.GlobalPath;
import com.google.gson.Gson;

import java.io.File;

/**
 * Colours, template style and image names of the data package.
 */
public class Theme {
    private static Theme instance;

    private String mainColor;
    private String titleColor;
    private String subtitleColor;
    private String lineColor;
    private String homeBg;
    private String templateStyle;
    private String splashBackground;
    private String splashLeft;
    private String splashRight;

    public static void init() {
        instance = new Gson().fromJson(DataPackageConfig.readConfig("theme"), Theme.class);
    }

    public static int getMainColor() {
        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB": "#FF0000" gives 0xFFFF0000. An
        // unknown string throws IllegalArgumentException.
        return Color.parseColor(instance.mainColor);
    }

    public static int getTitleColor() {
        return Color.parseColor(instance.titleColor);
    }

    public static int getSubtitleColor() {
        return Color.parseColor(instance.subtitleColor);
    }

    public static int getLineColor() {
        return Color.parseColor(instance.lineColor);
    }

    /**
     * The home background's file name, or null when the package names none.
     */
    public static String getHomeBgName() {
        return instance.homeBg;
    }

    /**
     * "circle" or "rectangle".
     */
    public static String getTemplateStyle() {
        return instance.templateStyle;
    }

    public static String getSplashBackgroundPath() {
        return packagePath(instance.splashBackground);
    }

    public static String getSplashLeftPath() {
        return packagePath(instance.splashLeft);
    }

    public static String getSplashRightPath() {
        return packagePath(instance.splashRight);
    }

    private static String packagePath(String name) {
        // A missing name stays null and does not become a path. For example, "splash.png" with
        // locale folder "en" gives <root>/weldanix/en/splash.png.
        return name == null ? null : GlobalPath.getUnzipFolderPath() + File.separator + name;
    }
}
