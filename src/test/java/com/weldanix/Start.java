/*
 * Opens one activity in Robolectric the way a launch would, lets it run its queued work, then
 * prints a text outline of what it shows. show() starts the app through AppTestCase.start and
 * builds the intent from the screen and extras system properties. It then walks the content view
 * tree with print, collects the outline in one StringBuilder, prints it once and ends with
 * AppTestCase.finish. print writes one indented line for each view, with its id name and what a
 * user would see in it.
 */
package com.weldanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldanix.application.ActiveApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: opens one screen as a user would and prints what it shows. Run through the README's
 * start command: -Dscreen=ActivityName (default: the launcher), -Dextras=key=value,key=value.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Start {

    @Test
    public void show() throws Exception {
        ActiveApplication app = AppTestCase.start();
        String screen = System.getProperty("screen");
        // Without -Dscreen the package manager's launcher intent is used. Otherwise the simple
        // name gets the activity package as a prefix, so -Dscreen=AboutActivity opens
        // com.weldanix.activity.AboutActivity.
        Intent intent = screen == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, "com.weldanix.activity." + screen);
        String extras = System.getProperty("extras", "");
        // An empty property gives no extras, because "".split(",") yields one empty item and kv[1]
        // would throw. With -Dextras=a=1,b=x=y the limit of 2 gives a→"1" and b→"x=y". An item
        // with no '=' throws ArrayIndexOutOfBoundsException. Every extra is put as a String.
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String[] kv = extra.split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        // Gives the screen's background work (requests, tasks) time to finish.
        for (int i = 0; i < 40; i++) {
            // Robolectric's main looper runs posted tasks only when idled. The sleep gives other
            // threads time to post their results, so 40 rounds wait at least 2 seconds in all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        StringBuilder out = new StringBuilder("\n== " + type.getSimpleName() + "\n");
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            out.append("action bar: ").append(((AppCompatActivity) activity).getSupportActionBar().getTitle()).append('\n');
        }
        // android.R.id.content is the frame that holds the screen's layout, so the outline starts
        // one level above the screen's own root.
        print(activity.findViewById(android.R.id.content), "", out);
        // ShadowToast keeps the latest toast shown in this run, so only the last one is printed.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(out);
        AppTestCase.finish();
    }

    private static void print(View view, String indent, StringBuilder out) {
        // Views without an id (View.NO_ID is -1) get no name. getResourceEntryName gives the bare
        // name, such as "title", and throws for an id that is not a resource.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String line = indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id);
        // A hidden view prints its state and returns early, so none of its children appear in the
        // outline.
        if (view.getVisibility() != View.VISIBLE) {
            out.append(line).append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)").append('\n');
            return;
        }
        // Buttons and edit fields are TextViews too, so their text is quoted. Empty text adds
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof Checkable) {
            line += ((Checkable) view).isChecked() ? " [on]" : " [off]";
        }
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null) {
            // Only bitmap images show a size, such as " image 120x80". Vector or colour drawables
            // add nothing.
            line += " image " + ((BitmapDrawable) image).getBitmap().getWidth() + "x" + ((BitmapDrawable) image).getBitmap().getHeight();
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            // The page count comes from the adapter and not from the attached children, because a
            // ViewPager attaches only the pages near the current one.
            line += " pages: " + ((ViewPager) view).getAdapter().getCount();
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent, so the nesting shows in the
                // printed outline.
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
