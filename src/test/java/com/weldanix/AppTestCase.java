/*
 * Base for Robolectric tests. Before each test it starts the server, marks external storage
 * mounted and gives subclasses the application; after each test it tears down the image loader.
 * waitFor drives the main looper so that posted work finishes inside the test thread.
 */
package com.weldanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.weldanix.application.ActiveApplication;
import com.weldanix.stub.Server;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as the host does, with storage mounted and the stand-in server answering, before
 * each test, and waits for its background work.
 */
public abstract class AppTestCase {
    protected ActiveApplication app;

    @Before
    public void startApp() {
        app = start();
    }

    @After
    public void finishApp() {
        finish();
    }

    public static ActiveApplication start() {
        try {
            Server.start();
        } catch (Exception e) {
            // Wrapped so that start declares no checked exception; a server that fails to start
            // fails the test.
            throw new IllegalStateException(e);
        }
        // Makes Tool.isExternalStorageWritable report true.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return (ActiveApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Clears the image loader, which outlives the app of one test.
     */
    public static void finish() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Runs the main looper until the value is there (not null, not false), for ten seconds at most.
     */
    public static <T> T waitFor(Supplier<T> value) {
        // 200 rounds with a 50 ms sleep each bound the wait at about ten seconds, plus looper
        // time. Boolean.FALSE counts as not ready, so boolean conditions can be polled too.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
        // Unreachable, as fail throws AssertionError; Java still needs a return here.
        return null;
    }
}
