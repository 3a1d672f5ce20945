package com.weldanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weldanix.AppTestCase;
import com.weldanix.appconfig.Theme;
import com.weldanix.tool.Tool;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AboutScreensTest extends AppTestCase {

    @Test
    public void aboutInChineseShowsAdjustedTextAndTheLinkWhichAsksForAnAccount() {
        // The default locale from app start is Chinese, so the content is expected to pass through
        // Tool.adjustChinese. The full-width comma check pins that the shown text holds Chinese
        // punctuation.
        AboutActiveActivity about = Robolectric.buildActivity(AboutActiveActivity.class).setup().get();

        assertEquals(app.getString(R.string.about_active_activity_title), about.getSupportActionBar().getTitle());
        assertEquals(Theme.getMainColor(), about.textTitle.getCurrentTextColor());
        String content = about.textContent.getText().toString();
        assertEquals(Tool.adjustChinese(app.getString(R.string.about_active_content)), content);
        assertTrue(content.contains("，"));
        assertEquals(View.VISIBLE, about.termHtmlLink.getVisibility());
        assertTrue(about.webBottomBanner.getDrawable() instanceof BitmapDrawable);

        about.termHtmlLink.performClick();
        // getLatestAlertDialog returns the last AlertDialog shown, so the link click must have
        // opened a dialog for this test to go on.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's result is posted to the main looper. Without idle, the started
        // intent would still be queued and getNextStartedActivity would return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ADD_ACCOUNT_SETTINGS", shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void withAnAccountTheLinkOpensAMailChooser() {
        // Any account changes the link's path: no dialog is shown and the click starts a chooser
        // at once. The account type here is arbitrary.
        shadowOf(AccountManager.get(app)).addAccount(new Account("runner@mail.example", "com.example"));
        AboutActiveActivity about = Robolectric.buildActivity(AboutActiveActivity.class).setup().get();

        about.termHtmlLink.performClick();

        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real target intent in EXTRA_INTENT. For a mailto: URI the
        // scheme-specific part is the bare address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@weldanix.example", mail.getData().getSchemeSpecificPart());
        assertEquals(app.getString(R.string.about_feedback_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void notChineseHidesTermsAndKeepsTheText() {
        // The locale is set before the screen is built. In English the raw string is shown
        // unchanged and both terms views are gone.
        app.setLocale(Locale.ENGLISH);
        AboutActiveActivity about = Robolectric.buildActivity(AboutActiveActivity.class).setup().get();

        assertEquals(app.getString(R.string.about_active_content), about.textContent.getText().toString());
        assertEquals(View.GONE, about.termHtml.getVisibility());
        assertEquals(View.GONE, about.termHtmlLink.getVisibility());
    }

    @Test
    public void copyrightScalesTheSplashBackgroundToTheScreenWidthAndSkipsMissingImages() {
        // The assertTrue makes the test stop at once if the left splash file was not there to
        // delete.
        assertTrue(new File(Theme.getSplashLeftPath()).delete());
        CopyrightActivity copyright = Robolectric.buildActivity(CopyrightActivity.class).setup().get();

        int width = copyright.getResources().getDisplayMetrics().widthPixels;
        Bitmap background = ((BitmapDrawable) copyright.splashBackground.getDrawable()).getBitmap();
        assertEquals(width, background.getWidth());
        // This is the expected height for a 540-to-300 proportion scaled to the screen width. For
        // a width of 1080 that is 1080/540 = 2 and 300 × 2 = 600. The int cast drops any fraction.
        assertEquals((int) (300 * (width / 540f)), background.getHeight());
        // A missing file leaves that ImageView empty, while the right image still loads at a width
        // of 120.
        assertNull(copyright.splashLeft.getDrawable());
        assertEquals(120, ((BitmapDrawable) copyright.splashRight.getDrawable()).getBitmap().getWidth());
        assertEquals(app.getString(R.string.copyright_activity_title), copyright.getSupportActionBar().getTitle());
    }

    @Test
    public void copyrightSkipsASplashBackgroundThatCannotBeDecoded() throws Exception {
        Files.write(Paths.get(Theme.getSplashBackgroundPath()), "not an image".getBytes());
        // By default Robolectric's ShadowBitmapFactory turns any bytes into a placeholder bitmap.
        // With invalid data disallowed, decoding these bytes gives null, so the screen's skip path
        // runs.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        CopyrightActivity copyright = Robolectric.buildActivity(CopyrightActivity.class).setup().get();

        assertNull(copyright.splashBackground.getDrawable());
        // One image that cannot be decoded does not stop the others from loading.
        assertEquals(120, ((BitmapDrawable) copyright.splashLeft.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aboutActivityLeadsToBothScreensWhichLeadBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The buttons are found by position: the first child of content is a LinearLayout with the
        // two buttons at 0 and 1. Reordering the layout changes which screen each click opens.
        LinearLayout buttons = (LinearLayout) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);

        buttons.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the second
        // click's intent.
        assertEquals(AboutActiveActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        buttons.getChildAt(1).performClick();
        assertEquals(CopyrightActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), Robolectric.buildActivity(CopyrightActivity.class).setup().get()
                .getSupportParentActivityIntent().getComponent().getClassName());
    }
}
