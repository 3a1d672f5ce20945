/*
 * Takes the locale folder from the bundled zip's first entry, and reads named parts of the
 * unzipped config.json for the other config classes. One instance per application context is
 * shared. init must run before GlobalPath.initPath copies the folder name, and readConfig depends
 * on that path being set.
 */
package com.weldanix.appconfig;

import android.content.Context;

import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.LogTool;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The bundled data package: its locale folder (the zip's top folder, e.g. zh-CN), and the
 * config.json in that folder from which AppConfig, Theme, Content and AppPackage read their parts.
 */
public class DataPackageConfig {
    private static final String TAG = "DataPackageConfig";
    private static final String CONFIG_FILE_NAME = "config.json";

    private static DataPackageConfig instance;
    private final Context context;
    private String localeFolder;

    private DataPackageConfig(Context context) {
        this.context = context;
    }

    public static DataPackageConfig getInstance(Context context) {
        // A different application context, as in a fresh app under test, replaces the instance,
        // and any folder found before is lost.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DataPackageConfig(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        try {
            ZipInputStream zis = new ZipInputStream(context.getAssets().open(GlobalPath.ZIP_FILE_NAME));
            // Only the first entry is read: for "zh-CN/config.json" the folder is "zh-CN". An
            // empty zip or a failed read leaves the folder unchanged, which is null at first.
            ZipEntry entry = zis.getNextEntry();
            if (entry != null) {
                localeFolder = entry.getName().split("/")[0];
            }
            zis.close();
        } catch (IOException e) {
            LogTool.getInstance().LogError(TAG, "Data package not readable: " + e.getMessage());
        }
    }

    public String getLocaleFolder() {
        return localeFolder;
    }

    /**
     * One part of the unzipped config.json, or null when the file can't be read.
     */
    static JsonElement readConfig(String part) {
        File file = new File(GlobalPath.getUnzipFolderPath(), CONFIG_FILE_NAME);
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                // Only IOException is caught below. A file that is not a JSON object throws out of
                // here, and a missing part gives null.
                return JsonParser.parseReader(reader).getAsJsonObject().get(part);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            LogTool.getInstance().LogError(TAG, "Config not readable: " + e.getMessage());
            return null;
        }
    }
}
