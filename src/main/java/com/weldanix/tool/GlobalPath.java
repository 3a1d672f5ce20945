/*
 * Builds the data package paths under a "weldanix" folder on external storage. initPath must run
 * after DataPackageConfig.init, because it copies the locale folder at that moment. Until initPath
 * runs the fields are null, and the paths contain the text "null".
 */
package com.weldanix.tool;

import android.content.Context;
import android.os.Environment;

import com.weldanix.appconfig.DataPackageConfig;
import com.weldanix.appconfig.Theme;

import java.io.File;

/**
 * Paths of the data package on external storage: the copied zip, the folder it is unzipped into
 * and the files of its locale folder.
 */
public class GlobalPath {
    public static final String ZIP_FILE_NAME = "package.zip";

    // Set by initPath, because the storage root is known only at run time.
    public static String SDCARD_BASE_FOLDER;

    private static String unzipFileRelativePath;

    public static void initPath(Context context) {
        SDCARD_BASE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "weldanix";
        // Copied only here, so a later DataPackageConfig.init changes nothing until initPath runs
        // again.
        unzipFileRelativePath = DataPackageConfig.getInstance(context).getLocaleFolder();
    }

    public static String getDataDir() {
        return SDCARD_BASE_FOLDER;
    }

    public static String getZipFullPath() {
        return SDCARD_BASE_FOLDER + File.separator + ZIP_FILE_NAME;
    }

    /**
     * The package's locale folder, e.g. zh-CN, en or zh-TW.
     */
    public static String getUnzipFileRelativePath() {
        return unzipFileRelativePath;
    }

    public static String getUnzipFolderPath() {
        return getDataDir() + File.separator + unzipFileRelativePath;
    }

    public static String getBottomBannerPath() {
        return getUnzipFolderPath() + File.separator + "bottom_banner.png";
    }

    public static String getHomeScreenBgPath() {
        // Theme must be initialised first. For example, a home background "bg.png" in folder "en"
        // gives <root>/weldanix/en/bg.png.
        return getUnzipFolderPath() + File.separator + Theme.getHomeBgName();
    }
}
