/*
 * Shows a RectangleHomeFragment as the window's content when the activity first starts.
 */
package com.weldanix.activity;

import android.os.Bundle;

import com.weldanix.Base.BaseActionBarActivity;
import com.weldanix.fragment.RectangleHomeFragment;

/**
 * Shows the rectangle home screen.
 */
public class RectangleHomeActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after recreation, because the fragment manager brings the earlier fragment back
        // itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RectangleHomeFragment()).commit();
        }
    }
}
