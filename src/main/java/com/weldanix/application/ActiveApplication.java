/*
 * Sets up process-wide services when the app starts, but only if external storage is writable. On
 * first launch it copies a zip bundled in the assets to storage and unpacks it, then loads the
 * package configuration from it. After that it configures the image loader, push registration and
 * the map SDK, and picks a locale from the unpacked package's folder name. The paths set by
 * GlobalPath in initConfigPackage must exist before configLanguage and the push-register task read
 * them. Results are kept in the singleton instance and in the static appName field.
 */
package com.weldanix.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;

import com.weldanix.appconfig.AppConfig;
import com.weldanix.appconfig.AppPackage;
import com.weldanix.appconfig.Content;
import com.weldanix.appconfig.DataPackageConfig;
import com.weldanix.appconfig.Theme;
import com.loopj.android.http.RequestParams;
import com.weldanix.http.SyncHttpClientImp;
import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.LogTool;
import com.weldanix.tool.PreferenceUtil;
import com.weldanix.tool.Tool;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance returns null for any caller that runs before the
	 * application object is created.
	 */
	private static ActiveApplication instance;

	private static final String TAG = "ActiveApplication";
	private String xgPushToken;
	private Gson gson;

	public static ActiveApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// When storage is not writable, none of the set-up runs, and locale, appName and
		// cacheBaseDir stay null.
		if (Tool.isExternalStorageWritable()) {
			// Runs first because it initialises the GlobalPath folders that configLanguage and
			// MessageRegisterTask read later.
			initConfigPackage();
			initImageLoader(this);
			PreferenceUtil.getInstance(this);
			initXGPush();
			initEngineManager();
			configLanguage();
			// Read after configLanguage has updated the resource configuration, so the label
			// resolves in the chosen locale.
			appName = getString(getApplicationInfo().labelRes);
		}
	}

	private File cacheBaseDir;

	public void initImageLoader(Context context) {
		// getExternalCacheDir returns null when external storage is unavailable, so images are
		// then cached under the internal cache dir instead, at <cache>/<package>/EventImageCache.
		if (getExternalCacheDir() != null) {
			cacheBaseDir = new File(getExternalCacheDir().getAbsolutePath()
					+ File.separator + context.getPackageName() + File.separator
					+ "EventImageCache");
		} else {
			cacheBaseDir = new File(getCacheDir().getAbsolutePath()
					+ File.separator + context.getPackageName() + File.separator
					+ "EventImageCache");
		}
		// The memory cache is 2*1024*1024*16 = 33554432 bytes (32 MiB), and the disk limits are 50
		// MiB and 100 files. LIFO order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// thread priority
				.diskCache(new UnlimitedDiscCache(cacheBaseDir))
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSize(2 * 1024 * 1024 * 16).writeDebugLogs()
				.imageDecoder(new BaseImageDecoder(true))
				.imageDownloader(new BaseImageDownloader(this))
				.build();
		ImageLoader.getInstance().init(config);
	}

	private void initXGPush() {
		gson = new Gson();
		XGPushConfig.enableDebug(this, true);
		// Registration is asynchronous: onSuccess runs later, stores the token and only then
		// starts MessageRegisterTask, which sends that token as a header.
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						LogTool.getInstance().LogError(
								"TPush",
								"注册成功，设备token为：" + data);
						xgPushToken = XGPushConfig
								.getToken(ActiveApplication.this);
						MessageRegisterTask task = new MessageRegisterTask();
						task.execute();
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						LogTool.getInstance().LogError(
								"TPush",
								"注册失败，错误码：" + errCode + ",错误信息：" + msg);
					}
				});
	}

	private void initConfigPackage() {
		DataPackageConfig.getInstance(this).init();
		GlobalPath.initPath(this);
		// Defaults to true, so a fresh install, or one whose earlier extraction failed, extracts
		// the package.
		boolean isFirstIn = PreferenceUtil.getInstance(this).getBooleanValue(
				"first_in_flag", true);
		if (isFirstIn) {
			extractPackageZip();
			// extractPackageZip catches its own exceptions, so the flag is cleared only when the
			// package folder is there; a failed copy is tried again on the next launch.
			if (new File(GlobalPath.getUnzipFolderPath()).exists()) {
				PreferenceUtil.getInstance(this).putBoolean(
						"first_in_flag", false);
			}
		}
		// Runs on every launch, not only the first, reading whatever the unpacked package holds.
		initPackageInfo();
	}

	public void initEngineManager() {
		SDKInitializer.initialize(this);
	}

	private static String appName;

	public static String getAppName() {
		return appName;
	}

	private Locale locale;

	/**
	 * Maps the package folder name to a locale, so "zh-TW" gives Locale.TAIWAN and any unknown
	 * name falls back to Locale.CHINA. It then sets the JVM default and the resource configuration
	 * to match.
	 */
	private void configLanguage() {
		String zipPath = GlobalPath.getUnzipFileRelativePath();
		if (zipPath.equals("zh-CN")) {
			setLocale(Locale.CHINA);
		} else if (zipPath.equals("en")) {
			setLocale(Locale.ENGLISH);
		} else if (zipPath.equals("zh-TW")) {
			setLocale(Locale.TAIWAN);
		} else {
			setLocale(Locale.CHINA);
		}
		Configuration config = getResources().getConfiguration();
		Locale.setDefault(locale);
		config.locale = locale;
		getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());
	}

	public File getCacheBaseDir() {
		return cacheBaseDir;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * True only for zh_CN; the ENGLISH and TAIWAN choices both return false.
	 */
	public boolean isChinese() {
		return locale.equals(Locale.CHINA);
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	private void initPackageInfo() {
		AppConfig.init();
		Theme.init();
		Content.init();
		AppPackage.init();
	}

	// Registers the push token of this device with the message server
	private class MessageRegisterTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Runs on a background thread, so the blocking post is allowed here. The failure listener
		 * does nothing, and a failed request shows up only as a null response, which returns -1.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			String packageName = getPackageName();
			SyncHttpClientImp httpClient = new SyncHttpClientImp(
					new SyncHttpClientImp.SyncHttpFailListener() {
						@Override
						public void onFailed() {
						}
					});
			// The headers carry the push token, the package folder name as the locale and the
			// package name as the app id.
			httpClient.addHeader("devicetoken", xgPushToken);
			httpClient.addHeader("locale",
					GlobalPath.getUnzipFileRelativePath());
			httpClient.addHeader("appid", packageName);
			RequestParams requestParams = new RequestParams();
			requestParams.put("platform", "android");
			String response = httpClient.post(
					"http://push.example/api/devices/register", requestParams);
			if (response == null) {
				return -1;
			}
			try {
				// Returns the server's "success" value, where 1 means registered. A failed request
				// or a JSON error yields -1.
				JSONObject jsonObject = new JSONObject(response);
				String messageStatus = jsonObject.getString("success");
				return Integer.valueOf(messageStatus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The Integer result is unboxed, and any value other than 1, including -1, is logged
			// as a failure.
			if (result != 1) {
				LogTool.getInstance().LogError(TAG,
						"Message register failed!");
			}
		}
	}

	/**
	 * Ensures the base folder exists and replaces the zip at getZipFullPath with the asset copy.
	 * It then deletes any earlier unpack folder and extracts into getDataDir. mkdir creates only
	 * the last folder level.
	 */
	private void extractPackageZip() {
		File packageFolder = new File(GlobalPath.SDCARD_BASE_FOLDER);
		if (!packageFolder.exists()) {
			if (packageFolder.mkdir()) {
				LogTool.getInstance().LogError(
						TAG,
						"create folder in "
								+ GlobalPath.SDCARD_BASE_FOLDER
								+ " successful");
			} else {
				LogTool.getInstance().LogError(
						TAG,
						"create folder in "
								+ GlobalPath.SDCARD_BASE_FOLDER
								+ " failed");
			}
		}
		File zipFile = new File(GlobalPath.getZipFullPath());
		if (zipFile.exists()) {
			// Deleting the old copy first lets createNewFile return true, since that call returns
			// false when the file already exists.
			if (zipFile.delete()) {
				LogTool.getInstance().LogDebug(
						TAG,
						"old zip file delete successful!");
			}
		}
		try {
			boolean isSuccess = zipFile.createNewFile();
			if (isSuccess) {
				InputStream is = getAssets().open(GlobalPath.ZIP_FILE_NAME);
				Tool.inputStreamToFile(is, zipFile);

			} else {
				LogTool.getInstance().LogError(TAG,
						"Create new folder fail");
			}
			// Reached even when createNewFile failed, in which case it opens whatever file is at
			// that path.
			ZipFile zFile = new ZipFile(zipFile);
			File unzipFolder = new File(GlobalPath.getUnzipFolderPath());
			if (unzipFolder.exists()) {
				// Clearing the old folder keeps files from an earlier package from mixing with the
				// new extraction.
				Tool.deleteSDFolder(unzipFolder);
			}
			// An invalid archive is skipped without extracting, so the unpack folder is absent and
			// the caller leaves first_in_flag set.
			if (zFile.isValidZipFile()) {
				zFile.extractAll(GlobalPath.getDataDir());
			}
		} catch (ZipException e) {
			LogTool.getInstance().LogDebug(
					TAG, "UnzipTask exception : " + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
