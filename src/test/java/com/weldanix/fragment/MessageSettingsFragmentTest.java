/*
 * Tests the push message settings. The switches take their state from this device's subscriptions
 * on Server, and a toggle posts the new state. If the post fails, the switch goes back and a toast
 * names the type. openSettings makes sure Server knows the device's token before the screen opens.
 * restartServer starts Server again after tests that stop it.
 */
package com.weldanix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.ListView;

import com.weldanix.AppTestCase;
import com.weldanix.activity.MessageSettingsActivity;
import com.weldanix.activity.R;
import com.weldanix.stub.Server;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MessageSettingsFragmentTest extends AppTestCase {
    private Server.Device device;
    private PreferenceFragment fragment;

    @Before
    public void openSettings() {
        // The device from start-up is reused under the same token, or a new one is added. Index 3
        // is food, as the failure tests show, and it is set off so the food switch starts
        // unchecked.
        device = Server.devices.computeIfAbsent(XGPushConfig.getToken(app), token -> new Server.Device());
        device.subscribed[3] = false;
        MessageSettingsActivity activity = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // The weather switch turns checked once Server's state has been applied, so the tests
        // start only after that.
        waitFor(() -> switchOf("weather").isChecked());
    }

    @After
    public void restartServer() throws Exception {
        Server.start();
    }

    private SwitchPreference switchOf(String key) {
        return (SwitchPreference) fragment.findPreference(key);
    }

    private void tap(int position) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The list child index equals the position only while the list is scrolled to the top,
        // which it is on a fresh screen.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void switchesTakeTheServersStateAndATogglePostsIt() {
        assertTrue(switchOf("traffic").isChecked());
        assertFalse(switchOf("food").isChecked());

        tap(0);

        // The switch flips at once on the tap, while Server's copy changes later, so the test
        // waits for it.
        assertFalse(switchOf("weather").isChecked());
        waitFor(() -> !device.subscribed[0]);
    }

    @Test
    public void failedToggleGoesBackAndNamesTheType() {
        Server.stop();

        tap(3);

        // The switch shows on right after the tap. Only after the failure's toast does it turn off
        // again, and Server still holds false.
        assertTrue(switchOf("food").isChecked());
        waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertFalse(switchOf("food").isChecked());
        // The toast joins the fail prefix, a space, the type's name and the postfix.
        assertEquals(app.getString(R.string.msg_setting_fail_open_suffix) + " " + app.getString(R.string.msg_setting_food)
                + app.getString(R.string.msg_setting_fail_open_postfix), ShadowToast.getTextOfLatestToast());
        assertFalse(device.subscribed[3]);
    }

    @Test
    public void failedToggleAfterLeavingTheScreenStillGoesBack() {
        Server.stop();

        tap(3);
        // commitNow removes the fragment at once. The failure still turns the switch off, but no
        // toast is shown once the screen is gone.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();

        waitFor(() -> !switchOf("food").isChecked());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
