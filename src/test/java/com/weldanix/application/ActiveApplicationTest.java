/*
 * Tests ActiveApplication start-up. On a first start with storage it unpacks the content package,
 * reads config, content, theme and locale, and registers the push token with Server. A later start
 * keeps the unpacked files, and without mounted storage nothing is set up. Unlike the other tests
 * it does not extend AppTestCase. Each test starts the app itself, through AppTestCase.start or by
 * first access under LazyApplication, and tearDown always calls AppTestCase.finish.
 */
package com.weldanix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Environment;

import com.weldanix.AppTestCase;
import com.weldanix.appconfig.AppConfig;
import com.weldanix.appconfig.Content;
import com.weldanix.appconfig.Theme;
import com.weldanix.stub.Server;
import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.PreferenceUtil;
import com.tencent.android.tpush.XGPushConfig;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ActiveApplicationTest {

    @After
    public void tearDown() {
        AppTestCase.finish();
    }

    @Test
    public void firstStartUnzipsThePackageReadsItAndRegistersTheDevice() {
        final ActiveApplication app = AppTestCase.start();

        assertTrue(new File(GlobalPath.getUnzipFolderPath(), "config.json").isFile());
        // The default of true means a missing flag counts as a first start, so false here shows
        // the start recorded itself.
        assertFalse(PreferenceUtil.getInstance(app).getBooleanValue("first_in_flag", true));
        assertEquals("zh-CN", GlobalPath.getUnzipFileRelativePath());
        assertEquals(Locale.CHINA, app.getLocale());
        assertTrue(app.isChinese());
        assertEquals("2014 城市马拉松", Content.getAppFullName());
        assertEquals(Color.parseColor("#1565C0"), Theme.getMainColor());
        // These 10 features are what the home pages split into 9 + 1 circles or 8 + 2 rectangles.
        assertEquals(10, AppConfig.getIntance().getFeatures().size());
        assertEquals("赛事活动", ActiveApplication.getAppName());

        final String token = XGPushConfig.getToken(app);
        // Registration finishes asynchronously, so the test waits for the device under this token
        // and then for its platform before reading the fields.
        Server.Device device = AppTestCase.waitFor(() -> Server.devices.get(token));
        AppTestCase.waitFor(() -> device.platform);
        assertEquals("zh-CN", device.locale);
        assertEquals(app.getPackageName(), device.appId);
        assertEquals("android", device.platform);
    }

    @Test
    public void aFailedDeviceRegistrationIsLogged() {
        // With Server stopped, registration fails, and that failure shows only as a log line under
        // the "ActiveApplication" tag.
        Server.stop();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With lazy loading the application is created on first access, so this call runs its
        // onCreate with storage mounted.
        RuntimeEnvironment.getApplication();

        AppTestCase.waitFor(() -> ShadowLog.getLogsForTag("ActiveApplication").stream()
                .anyMatch(log -> log.msg.equals("Message register failed!")));
    }

    @Test
    public void nextStartKeepsTheUnzippedPackage() {
        ActiveApplication app = AppTestCase.start();
        File config = new File(GlobalPath.getUnzipFolderPath(), "config.json");
        assertTrue(config.delete());

        // first_in_flag is now false, so this second onCreate skips unpacking and the deleted
        // config stays missing.
        app.onCreate();

        assertFalse(config.exists());
    }

    @Test
    public void withoutStorageNothingIsSetUp() {
        // Storage is not marked mounted here. The instance still registers itself, but locale and
        // cache directory stay null.
        ActiveApplication app = (ActiveApplication) RuntimeEnvironment.getApplication();

        assertEquals(app, ActiveApplication.getInstance());
        assertNull(app.getLocale());
        assertNull(app.getCacheBaseDir());
    }
}
