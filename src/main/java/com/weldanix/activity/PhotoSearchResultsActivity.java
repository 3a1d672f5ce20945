/*
 * Lists photos found for a keyword passed in the launching intent, showing either the list, a
 * not-found hint or a no-network hint. onCreate reads the keyword and puts it in the action bar
 * title. When a network is available it starts PhotoSearchTask; otherwise it shows the no-network
 * hint at once. The task fetches and parses results off the main thread. Its onPostExecute then
 * either fills the list through an animating adapter or shows the not-found hint.
 */
package com.weldanix.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.weldanix.Base.BaseActionBarActivity;
import com.weldanix.adapter.PhotoSearchResultAdapter;
import com.weldanix.appconfig.AppPackage;
import com.weldanix.appconfig.Theme;
import com.weldanix.bean.PhotoInfo;
import com.weldanix.bean.PhotoSearchResult;
import com.weldanix.http.SyncHttpClientImp;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.weldanix.roboto.RobotoTextView;
import com.weldanix.tool.GsonUtil;
import com.weldanix.tool.NetworkTool;
import com.weldanix.tool.Tool;

import java.util.ArrayList;
import java.util.List;

public class PhotoSearchResultsActivity extends BaseActionBarActivity{
    private String keyword;
    private ActionBar actionBar;
    private ListView searchResultList;
    private RobotoTextView notFindRelativeHint;
    private RobotoTextView noNetworkHint;
    private PhotoSearchResultAdapter adapter;
    private ArrayList<PhotoInfo> photoInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_search_results);

        // A missing extra becomes an empty string, so the title and the request token below are
        // built from a non-null keyword.
        keyword = getIntent().getStringExtra("photo_search_keyword");
        if(keyword == null){
            keyword = "";
        }
        initActionBar();

        searchResultList = (ListView)findViewById(R.id.searchResultList);
        notFindRelativeHint = (RobotoTextView)findViewById(R.id.notFindRelativeHint);
        noNetworkHint = (RobotoTextView)findViewById(R.id.notNetworkHint);
        if(!NetworkTool.isNetworkAvalible(this)){
            showNoNetworkHint();
        }
        else {
            new PhotoSearchTask(this).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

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
            actionBar.setTitle(keyword);
        }
    }

    /**
     * Each show method sets all three views, so afterwards exactly one of the list, the not-found
     * hint and the no-network hint is visible.
     */
    private void showSearchResultList(){
        searchResultList.setVisibility(View.VISIBLE);
        notFindRelativeHint.setVisibility(View.GONE);
        noNetworkHint.setVisibility(View.GONE);
    }

    private boolean isNotFindRelativeHintShowing(){
        return notFindRelativeHint.getVisibility() == View.VISIBLE;
    }
    private void showNotFindRelativeHint(){
        searchResultList.setVisibility(View.GONE);
        notFindRelativeHint.setVisibility(View.VISIBLE);
        noNetworkHint.setVisibility(View.GONE);
    }

    private boolean isNoNetworkHintShowing(){
        return noNetworkHint.getVisibility() == View.VISIBLE;
    }

    private void showNoNetworkHint(){
        searchResultList.setVisibility(View.GONE);
        notFindRelativeHint.setVisibility(View.GONE);
        noNetworkHint.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_search_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's Up button just closes this screen, returning to whatever is below it in
        // the back stack.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * As a non-static inner class, the task reads the activity's keyword and updates its views and
     * fields. Those updates happen in onPostExecute, which runs on the main thread.
     */
    private class PhotoSearchTask extends AsyncTask<Void,Integer,List<PhotoInfo>> {

        private Context context;
        private PhotoSearchTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<PhotoInfo> doInBackground(Void... params) {
            return getPhotos();
        }

        private List<PhotoInfo> getPhotos(){
            // Stays null unless the request returns a body and the JSON parse gives an object, and
            // a null list is what onPostExecute treats as no results.
            List<PhotoInfo> photoInfos = null;
            StringBuilder request = new StringBuilder("http://photos.example/api/v1/searchPhotos");
            String language = "en";
            String page = 1 +"";
            String autoDetectLocation = "1";
            // The token is Tool.md5 of the string "1", then the unencoded keyword, then the API
            // key, joined in that order. The keyword is URL-encoded only later, in the path.
            String token = Tool.md5(autoDetectLocation+keyword+ AppPackage.getApiKey());
            // Path order is language/page/keyword/token, for example .../en/1/run/<token> for the
            // keyword "run". The keyword is URL-encoded, so "finish line" is sent as finish%20line.
            request.append("/").append(language).append("/").append(page).append("/")
                    .append(Uri.encode(keyword)).append("/").append(token);
            // The failure callback is empty; the code below handles only a null result from get.
            SyncHttpClientImp syncHttpClientImp = new SyncHttpClientImp(new SyncHttpClientImp.SyncHttpFailListener()
            {
                @Override
                public void onFailed()
                {
                }
            });
            String result = syncHttpClientImp.get(request.toString());
            if(result != null){
                PhotoSearchResult data = (PhotoSearchResult) GsonUtil.getInstance().convertJsonStringToObject(result,PhotoSearchResult.class);
                if (data != null) {
                    photoInfos = data.getPhotos();
                }
            }
            return photoInfos;
        }

        @Override
        protected void onPostExecute(List<PhotoInfo> photoInfos) {
            // An empty list counts the same as null and falls through to the not-found hint.
            if (photoInfos != null && photoInfos.size() > 0){
                // The list is switched back to visible only if one of the hints is showing;
                // otherwise it keeps its current visibility.
                if(isNoNetworkHintShowing() || isNotFindRelativeHintShowing()){
                    showSearchResultList();
                }
                // A fresh list replaces any earlier results stored on the activity, and both
                // adapters below are built over this same list object.
                PhotoSearchResultsActivity.this.photoInfos = new ArrayList<PhotoInfo>();
                adapter = new PhotoSearchResultAdapter(PhotoSearchResultsActivity.this,PhotoSearchResultsActivity.this.photoInfos);
                adapter.addItems(photoInfos);

                SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(new PhotoSearchResultAdapter(PhotoSearchResultsActivity.this,PhotoSearchResultsActivity.this.photoInfos));
                // The animation adapter wraps a second PhotoSearchResultAdapter over that list and
                // starts item animations after a 300 ms initial delay. It is given the ListView
                // before being set as that list's adapter.
                swingBottomInAnimationAdapter.setInitialDelayMillis(300);
                swingBottomInAnimationAdapter.setAbsListView(searchResultList);
                searchResultList.setAdapter(swingBottomInAnimationAdapter);
            }
            else{
                // Reached for null or empty results, which includes get returning null and a parse
                // that gives null.
                showNotFindRelativeHint();
            }
        }
    }
}
