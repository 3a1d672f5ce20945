/*
 * Shows a screen with a themed title and divider, a block of resource text, two term rows and a
 * banner image read from a file. onCreate inflates the layout, lets ButterKnife fill the annotated
 * fields, colors the action bar and views with Theme.getMainColor, then fills the text and banner.
 * Tapping the termHtmlLink row prompts to add an account when Tool.hasEmailAccount is false;
 * otherwise it opens an email chooser addressed to the row's own text. The term rows stay visible
 * only when ActiveApplication reports isChinese.
 */
package com.weldanix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldanix.Base.BaseActionBarActivity;
import com.weldanix.appconfig.Theme;
import com.weldanix.application.ActiveApplication;
import com.weldanix.roboto.RobotoTextView;
import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.Tool;

public class AboutActiveActivity extends BaseActionBarActivity implements View.OnClickListener{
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
    @InjectView(R.id.webBottomBanner)
    ImageView webBottomBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_active);

        // The annotated fields are null until this call, so every view access below must come
        // after it.
        ButterKnife.inject(this);
        initActionBar();

        textTitle.setTextColor(Theme.getMainColor());
        Drawable drawable = clipLine.getBackground();
        // The tint is applied only when the divider's background is a GradientDrawable; any other
        // background keeps its own colors.
        if(drawable instanceof GradientDrawable){
            ((GradientDrawable) drawable).setColorFilter(Theme.getMainColor(), PorterDuff.Mode.SRC_ATOP);
        }

        termHtmlLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = (TextView)v;
                // With no account, a dialog offers to open the system add-account screen, and the
                // No button just dismisses it.
                if (!Tool.hasEmailAccount(AboutActiveActivity.this))
                {
                    new AlertDialog.Builder(AboutActiveActivity.this).setTitle(getResources().getString(R.string.no_email_hint_title))
                            .setMessage(getResources().getString(R.string.no_email_account_hint))
                            .setPositiveButton(getResources().getString(R.string.global_yes), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getResources().getString(R.string.global_no), null).show();
                }
                else
                {
                    String emailAddress = textView.getText().toString();
                    // The row's text is used as the recipient only if it matches the platform
                    // email pattern; otherwise the tap does nothing.
                    if(Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()){
                        // ACTION_SENDTO with a mailto URI built from the row's text limits the
                        // chooser to apps that handle mailto. The subject comes from a string
                        // resource.
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", textView.getText().toString(), null));
                        i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.about_feedback_email_subject));
                        startActivity(Intent.createChooser(i, "Send email..."));
                    }

                }
            }
        });
        String content = getString(R.string.about_active_content);
        // The same isChinese check decides both the text adjustment here and, below, whether the
        // two term rows stay visible.
        if(ActiveApplication.getInstance().isChinese()){
            content = Tool.adjustChinese(content);
        }
        textContent.setText(content);
        if(!ActiveApplication.getInstance().isChinese()){
            termHtml.setVisibility(View.GONE);
            termHtmlLink.setVisibility(View.GONE);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile gives null when the banner file is missing or unreadable.
        // setImageBitmap(null) then leaves the banner empty instead of failing.
        Bitmap bm = BitmapFactory.decodeFile(GlobalPath.getBottomBannerPath(),options);
        webBottomBanner.setImageBitmap(bm);
    }
    private void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            ColorDrawable background = new ColorDrawable(Theme.getMainColor());
            actionBar.setBackgroundDrawable(background);
            actionBar.setTitle(R.string.about_active_activity_title);
        }
    }


    @Override
    public void onClick(View view) {

    }
    @Override
    public Intent getSupportParentActivityIntent() {
        // Up navigation from the action bar goes to AboutActivity rather than to whichever screen
        // launched this one.
        return new Intent(this,AboutActivity.class);
    }
}
