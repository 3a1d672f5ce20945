/*
 * Shows a MessageSettingsFragment as the whole content.
 */
package com.weldanix.activity;

import android.os.Bundle;

import com.weldanix.Base.BaseActionBarActivity;
import com.weldanix.fragment.MessageSettingsFragment;

/**
 * Shows the push message settings.
 */
public class MessageSettingsActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // This is the platform fragment manager, not the support one, so
            // MessageSettingsFragment must be an android.app.Fragment. The null check keeps a
            // recreated activity from adding a second copy.
            getFragmentManager().beginTransaction().add(android.R.id.content, new MessageSettingsFragment()).commit();
        }
    }
}
