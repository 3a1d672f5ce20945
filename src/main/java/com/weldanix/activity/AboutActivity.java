/*
 * Builds a vertical list of two buttons in code, with no layout file; each button starts another
 * activity from this one.
 */
package com.weldanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.weldanix.Base.BaseActionBarActivity;

/**
 * Leads to the about screen and the copyright screen; both come back here with Up.
 */
public class AboutActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(screenButton(R.string.about_active_activity_title, AboutActiveActivity.class));
        layout.addView(screenButton(R.string.copyright_activity_title, CopyrightActivity.class));
        setContentView(layout);
    }

    /**
     * Makes one button labelled with the string resource title, and a tap starts the given
     * activity class with an explicit intent. The parameter is final so the anonymous listener can
     * capture it.
     */
    private Button screenButton(int title, final Class<?> screen) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, screen));
            }
        });
        return button;
    }
}
