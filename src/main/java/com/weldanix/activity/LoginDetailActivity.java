/*
 * Passes the intent's "login_number" on to a LoginDetailFragment, shows that fragment as the whole
 * content, and routes the action bar item to it.
 */
package com.weldanix.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.weldanix.Base.BaseActionBarActivity;
import com.weldanix.fragment.LoginDetailFragment;

/**
 * Shows the registration of the intent's "login_number", with a share item in the action bar.
 */
public class LoginDetailActivity extends BaseActionBarActivity {
    private LoginDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new LoginDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("login_number", getIntent().getStringExtra("login_number"));
        fragment.setArguments(arguments);
        // Replace rather than add, so a fragment restored after recreation is swapped out and the
        // field points to the fragment on screen.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, whatever its id, goes to showShare and is reported as handled.
        fragment.showShare();
        return true;
    }
}
