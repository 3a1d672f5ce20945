/*
 * Tests the photo search screen against Server's data. The "photo_search_keyword" extra becomes
 * the title and the search term. Results fill the list's adapter, while no results or no network
 * show hint views instead. The list has no adapter until results arrive, so the tests wait for one
 * before they read it.
 */
package com.weldanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldanix.AppTestCase;
import com.weldanix.bean.PhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PhotoSearchResultsActivityTest extends AppTestCase {

    private PhotoSearchResultsActivity search(String keyword) {
        Intent intent = new Intent(app, PhotoSearchResultsActivity.class).putExtra("photo_search_keyword", keyword);
        // setup() runs the screen's creation with the intent, so the extra is read as the screen
        // starts.
        return Robolectric.buildActivity(PhotoSearchResultsActivity.class, intent).setup().get();
    }

    @Test
    public void keywordListsItsPhotosAndHomeFinishes() {
        PhotoSearchResultsActivity activity = search("runners");
        final ListView list = (ListView) activity.findViewById(R.id.searchResultList);

        // waitFor returns once the supplier gives the adapter. Reading getCount before that would
        // hit null.
        waitFor(() -> list.getAdapter());

        assertEquals("runners", activity.getSupportActionBar().getTitle());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Runners at the start line", ((PhotoInfo) list.getAdapter().getItem(0)).getDescription());
        // getView with a null convertView inflates a fresh row. The description is the row's
        // second child, so reordering the row layout breaks this check.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        assertEquals("Runners crossing the finish line", ((TextView) row.getChildAt(1)).getText().toString());

        // Clicking android.R.id.home stands for the Up arrow, and the screen finishes rather than
        // starting another activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keywordWithASpaceFindsItsPhoto() {
        // The space stays in the keyword, and only the photo whose description holds "finish line"
        // matches, not both runner photos.
        final ListView list = (ListView) search("finish line").findViewById(R.id.searchResultList);

        waitFor(() -> list.getAdapter());

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Runners crossing the finish line", ((PhotoInfo) list.getAdapter().getItem(0)).getDescription());
    }

    @Test
    public void keywordWithoutPhotosShowsTheNotFoundHint() {
        PhotoSearchResultsActivity activity = search("bicycle");
        final View hint = activity.findViewById(R.id.notFindRelativeHint);

        waitFor(() -> hint.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.searchResultList).getVisibility());
    }

    @Test
    public void noNetworkShowsItsHintAndSearchesNothing() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline. It is set before the screen is built, so the
        // hint is already shown when setup returns and the adapter stays null with no wait.
        shadowOf(manager).setActiveNetworkInfo(null);

        PhotoSearchResultsActivity activity = search("runners");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.notNetworkHint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchResultList).getVisibility());
        assertNull(((ListView) activity.findViewById(R.id.searchResultList)).getAdapter());
    }
}
