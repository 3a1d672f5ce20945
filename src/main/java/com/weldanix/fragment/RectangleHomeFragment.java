/*
 * Builds a home screen with a themed title and subtitle, a tinted divider line, a background image
 * or colour, and a paged grid of feature icons. onCreateView inflates the layout and applies the
 * text, colours and background. It then calls initViews, which splits the app config's feature
 * list into pages of at most eight. Each page becomes a TransparentFeatureView, and the pages are
 * handed to a FeaturePagerAdapter on the ViewPager.
 */
package com.weldanix.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldanix.activity.R;
import com.weldanix.adapter.FeaturePagerAdapter;
import com.weldanix.appconfig.AppConfig;
import com.weldanix.appconfig.Content;
import com.weldanix.appconfig.Feature;
import com.weldanix.appconfig.Theme;
import com.weldanix.roboto.RobotoTextView;
import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.LogTool;
import com.weldanix.view.IRender;
import com.weldanix.view.RenderableImageView;
import com.weldanix.view.TransparentFeatureView;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class RectangleHomeFragment extends Fragment {

    private final static String TAG = "HomeFragment";
    private View view;

    private RenderableImageView subtitleClipLine;
    private RobotoTextView title;
    private RobotoTextView subtitle;

    private ViewPager featureViewPager;
    private PageIndicator indicator;

    private AppConfig appConfig;
    private List<View> featureViews;

    private FeaturePagerAdapter featurePagerAdapter;
    private List<List<Feature>> featuresLists = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        view = inflater.inflate(R.layout.fragment_home_rectangle, null);

        title = (RobotoTextView) view.findViewById(R.id.title);
        title.setText(Content.getAppFullName());
        title.setTextColor(Theme.getTitleColor());

        subtitleClipLine = (RenderableImageView) view.findViewById(R.id.subtitleClip);
        // The tint is applied when the view renders. SRC_ATOP keeps the background's alpha shape
        // and replaces its colour with the theme line colour.
        subtitleClipLine.setRender(new IRender() {
            @Override
            public void rendering(Context context, ImageView subtitleClipLine) {
                subtitleClipLine.getBackground().setColorFilter(Theme.getLineColor(), PorterDuff.Mode.SRC_ATOP);
            }
        });

        subtitle = (RobotoTextView) view.findViewById(R.id.subtitle);
        subtitle.setText(Content.getSubTitle());
        subtitle.setTextColor(Theme.getSubtitleColor());

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A non-null home background name switches to the image decoded from the home-screen path.
        // Otherwise the plain theme main colour is used.
        if(Theme.getHomeBgName() != null) {
            Bitmap bm = BitmapFactory.decodeFile(GlobalPath.getHomeScreenBgPath(), opts);
            BitmapDrawable bd = new BitmapDrawable(bm);
            view.setBackgroundDrawable(bd);
        }
        else {
            view.setBackgroundColor(Theme.getMainColor());
        }

        initViews();

        return view;
    }

    private void initViews() {

        // If there is no config, only an error is logged. The ViewPager then gets no adapter and
        // featureViews stays null.
        appConfig = AppConfig.getIntance();
        if(appConfig == null) {
            LogTool.getInstance().LogError(TAG, "App Config is null!");
        }
        else {
            List<Feature> featureInfos = new ArrayList<Feature>();
            featureInfos.addAll(appConfig.getFeatures());

            //每八个Feature Icons为一页
            featuresLists = new ArrayList<List<Feature>>();
            // For example, 19 features give pages of 8, 8 and 3. 16 features give two full pages,
            // and the size check below adds no empty third page.
            while (featureInfos.size() >= 8) {
                // Each page is a subList view of the local copy, not a separate list. Copying
                // first means the config's own list is never sliced.
                List<Feature> featureInfoList = featureInfos.subList(0, 8);
                featuresLists.add(featureInfoList);
                featureInfos = featureInfos.subList(8, featureInfos.size());
            }
            if (featureInfos.size() > 0) {
                featuresLists.add(featureInfos);
            }
            //为每页创建一个Feature View
            featureViews = new ArrayList<View>();
            for (List<Feature> featureInfoList : featuresLists) {
                TransparentFeatureView featureView = new TransparentFeatureView(getActivity());
                featureView.setFeatureInfos(featureInfoList);
                featureViews.add(featureView);
            }
            // The ViewPager is looked up only here, so it is only set when a config exists.
            featureViewPager = (ViewPager) view.findViewById(R.id.FeatureViewPager);
            featurePagerAdapter = new FeaturePagerAdapter(featureViews);
            featureViewPager.setAdapter(featurePagerAdapter);
        }
    }
}
