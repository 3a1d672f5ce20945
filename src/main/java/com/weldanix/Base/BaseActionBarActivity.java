package com.weldanix.Base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens with an action bar.
 */
public class BaseActionBarActivity extends AppCompatActivity {
}
