/*
 * Puts a HomeFragment into the window's content view when the activity first starts.
 */
package com.weldanix.activity;

import android.os.Bundle;

import com.weldanix.Base.BaseActionBarActivity;
import com.weldanix.fragment.HomeFragment;

/**
 * The launcher: shows the home screen.
 */
public class HomeActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
