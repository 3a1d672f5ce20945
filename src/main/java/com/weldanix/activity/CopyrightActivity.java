/*
 * Shows a screen with a themed title and divider, resource text adjusted when the app reports
 * isChinese, three splash images from theme files and a banner image. onCreate inflates the
 * layout, lets ButterKnife fill the fields and styles the action bar. It then sets the text, the
 * tint, the splash images and the banner, in that order. initSplash loads each splash image only
 * if its file exists and stretches the background to the screen width. Up navigation returns to
 * AboutActivity.
 */
package com.weldanix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldanix.Base.BaseActionBarActivity;
import com.weldanix.appconfig.Theme;
import com.weldanix.application.ActiveApplication;
import com.weldanix.roboto.RobotoTextView;
import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.Tool;

public class CopyrightActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ActionBar actionBar;

    @InjectView(R.id.textTitle)
    RobotoTextView textTitle;

    @InjectView(R.id.clipLine)
    ImageView clipLine;

    @InjectView(R.id.textContent)
    RobotoTextView textContent;

    @InjectView(R.id.termHtml)
    RobotoTextView termHtml;

    @InjectView(R.id.termHtmlLink)
    RobotoTextView termHtmlLink;

    @InjectView(R.id.splashBackground)
    ImageView splashBackground;

    @InjectView(R.id.splashLeft)
    ImageView splashLeft;

    @InjectView(R.id.splashRight)
    ImageView splashRight;

    @InjectView(R.id.webBottomBanner)
    ImageView webBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);

        // The annotated fields stay null until this call, so it must come before every view access
        // below.
        ButterKnife.inject(this);
        initActionBar();

        textTitle.setTextColor(Theme.getMainColor());

        String content = getString(R.string.copyright_content);
        if (ActiveApplication.getInstance().isChinese()) {
            content = Tool.adjustChinese(content);
        }
        textContent.setText(content);

        Drawable drawable = clipLine.getBackground();
        // Only a GradientDrawable background gets the main-color tint; any other kind keeps its
        // own colors.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColorFilter(Theme.getMainColor(), PorterDuff.Mode.SRC_ATOP);
        }
        initSplash();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A missing or unreadable banner file decodes to null, which leaves the banner image
        // empty.
        Bitmap bm = BitmapFactory.decodeFile(GlobalPath.getBottomBannerPath(),options);
        webBottomBanner.setImageBitmap(bm);
    }

    private void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            ColorDrawable background = new ColorDrawable(Theme.getMainColor());
            actionBar.setBackgroundDrawable(background);
            actionBar.setTitle(R.string.copyright_activity_title);
        }

    }

    private void initSplash() {
        // One Options object serves all three decodes. decodeFile writes the source image's size
        // into outWidth and outHeight, and the background scaling reads them before the next
        // decode overwrites them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //background, scaled to the screen width
        if (Tool.fileIsExists(Theme.getSplashBackgroundPath())) {
            Bitmap splashBackBmp = BitmapFactory.decodeFile(Theme.getSplashBackgroundPath(), options);
            // A file that can't be decoded gives null, so it is skipped like a missing one.
            if (splashBackBmp != null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // The height keeps the image's aspect ratio. A 720 x 1280 file on a
                // 1080-pixel-wide screen gives scale 1.5 and a 1080 x 1920 bitmap, and any
                // fractional height is cut down by the int cast.
                float scale = dm.widthPixels / (float) options.outWidth;
                int newHeight = (int) (options.outHeight * scale);
                splashBackBmp = Bitmap.createScaledBitmap(splashBackBmp, dm.widthPixels, newHeight, true);
                splashBackground.setImageBitmap(splashBackBmp);
            }
        }
        //left
        if (Tool.fileIsExists(Theme.getSplashLeftPath())) {
            // The left and right images are set straight from decodeFile. An existing file that
            // fails to decode therefore sets a null bitmap, and that view shows nothing.
            Bitmap leftBmp = BitmapFactory.decodeFile(Theme.getSplashLeftPath(), options);
            splashLeft.setImageBitmap(leftBmp);
        }

        //right
        if (Tool.fileIsExists(Theme.getSplashRightPath())) {
            Bitmap rightBmp = BitmapFactory.decodeFile(Theme.getSplashRightPath(), options);
            splashRight.setImageBitmap(rightBmp);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return new Intent(this, AboutActivity.class);
    }
}
