/*
 * One feature as Gson fills it from the config's list; FeatureRectangleView joins icon to the
 * unzip folder.
 */
package com.weldanix.appconfig;

/**
 * One feature of the home screens: its name and the file name of its icon in the package.
 */
public class Feature {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
