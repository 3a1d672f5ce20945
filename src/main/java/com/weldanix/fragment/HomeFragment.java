/*
 * Builds the home screen: a title and subtitle tinted from Theme, a background that is either a
 * configured image file or the main theme color, and a swipeable pager of feature pages. The
 * configured features are cut into pages of at most nine. Each page becomes a circle-style or
 * rectangle-style view depending on the template style. A circle indicator follows the pager
 * position. initViews must run after the layout is inflated into the view field, because it finds
 * the pager and indicator inside that view.
 */
package com.weldanix.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldanix.Base.BaseFragment;
import com.weldanix.activity.R;
import com.weldanix.adapter.FeaturePagerAdapter;
import com.weldanix.appconfig.AppConfig;
import com.weldanix.appconfig.Content;
import com.weldanix.appconfig.Feature;
import com.weldanix.appconfig.Theme;
import com.weldanix.roboto.RobotoTextView;
import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.LogTool;
import com.weldanix.view.FeatureCircleView;
import com.weldanix.view.FeatureRectangleView;
import com.weldanix.view.IRender;
import com.weldanix.view.RenderableImageView;
import com.weldanix.view.TransparentView;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";

    private View view;
    private ViewPager featureViewPager;
    private FeaturePagerAdapter featurePagerAdapter;
    /**
     * One page view per chunk of features, in the same order as featuresLists; these views are
     * handed to the pager adapter.
     */
    private List<View> featureViews;

    private RobotoTextView title;
    private RobotoTextView subtitle;
    private RenderableImageView subtitleClipLine;

    private AppConfig appConfig;
    /**
     * Stays null until initViews or initTransparentViews runs; each run replaces it with a new
     * list of chunks.
     */
    private List<List<Feature>> featuresLists = null;

    private PageIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the fragment's container are not
        // applied to this root view.
        view = inflater.inflate(R.layout.fragment_home, null);
        title = (RobotoTextView) view.findViewById(R.id.title);
        title.setText(Content.getAppFullName());
        title.setTextColor(Theme.getTitleColor());
        subtitleClipLine = (RenderableImageView) view.findViewById(R.id.subtitleClip);
        // The render callback tints the clip line's background drawable with the theme line color;
        // SRC_ATOP keeps the drawable's shape and replaces only its colors.
        subtitleClipLine.setRender(new IRender() {
            @Override
            public void rendering(Context context, ImageView image) {
                image.getBackground().setColorFilter(Theme.getLineColor(), PorterDuff.Mode.SRC_ATOP);
            }
        });

        subtitle = (RobotoTextView) view.findViewById(R.id.subtitle);
        subtitle.setText(Content.getSubTitle());
        subtitle.setTextColor(Theme.getSubtitleColor());

        //设置背景图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        /**
         * 如果配置了首页背景图片则使用该图片，否则使用主体颜色
         */
        if (Theme.getHomeBgName() != null) {
            // Only the presence of a configured name is checked; the image itself is read from the
            // GlobalPath location with default options, so it is decoded at full size.
            Bitmap bm = BitmapFactory.decodeFile(GlobalPath.getHomeScreenBgPath(), options);
            BitmapDrawable db = new BitmapDrawable(bm);
            view.setBackgroundDrawable(db);
        } else {
            view.setBackgroundColor(Theme.getMainColor());
        }

        // Must come after the inflation above, since initViews looks up the pager and indicator
        // through the view field.
        initViews();

        return this.view;
    }

    /**
     * 初始化Feature
     */
    private void initViews() {

        appConfig = AppConfig.getIntance();
        // Without a config the pager never gets an adapter, and the screen shows only the title,
        // subtitle and background.
        if (appConfig == null) {
            LogTool.getInstance().LogError(TAG, "App Config is null!");
            return;
        }
        // Copies the features into a new list, so the subList slicing below never touches the
        // config's own list.
        List<Feature> features = new ArrayList<Feature>();
        features.addAll(appConfig.getFeatures());
        featuresLists = new ArrayList<List<Feature>>();
        // Cuts the features into pages of nine. With 20 features the loop takes items 0-8 and 9-17
        // and leaves 2, which the check below adds as a third page. With exactly 18 nothing is
        // left over, so no empty page is added.
        while (features.size() >= 9) {
            List<Feature> tempList = features.subList(0, 9);
            featuresLists.add(tempList);
            features = features.subList(9, features.size());
        }
        if (features.size() > 0) {
            featuresLists.add(features);
        }
        featureViews = new ArrayList<View>();

        for (List<Feature> fs : featuresLists) {
            View view;
            // Any template style other than "circle" gets the rectangle layout.
            if (Theme.getTemplateStyle().equals("circle")) {
                view = new FeatureCircleView(getActivity(), fs);
            } else {
                view = new FeatureRectangleView(getActivity(), fs);
            }
            featureViews.add(view);
        }
        featureViewPager = (ViewPager) this.view.findViewById(R.id.FeatureViewPager);
        featurePagerAdapter = new FeaturePagerAdapter(featureViews);
        featureViewPager.setAdapter(featurePagerAdapter);
        indicator = (CirclePageIndicator) this.view.findViewById(R.id.indicator);
        // The indicator is bound only after the adapter is set, because the library's setViewPager
        // expects the pager to already have an adapter.
        indicator.setViewPager(featureViewPager);
    }

    /**
     * 初始化透明界面
     */
    private void initTransparentViews() {
        appConfig = AppConfig.getIntance();
        if (appConfig == null) {
            LogTool.getInstance().LogError(TAG, "App Config is null!");
            return;
        }
        List<Feature> features = new ArrayList<Feature>();
        features.addAll(appConfig.getFeatures());
        featuresLists = new ArrayList<List<Feature>>();
        while (features.size() >= 9) {
            List<Feature> tempList = features.subList(0, 9);
            featuresLists.add(tempList);
            features = features.subList(9, features.size());
        }
        if (features.size() > 0) {
            featuresLists.add(features);
        }

        featureViews = new ArrayList<View>();

        for (List<Feature> fs : featuresLists) {
            View view = new TransparentView(getActivity(), fs);
            featureViews.add(view);
        }
        featureViewPager = (ViewPager) this.view.findViewById(R.id.FeatureViewPager);
        featurePagerAdapter = new FeaturePagerAdapter(featureViews);
        featureViewPager.setAdapter(featurePagerAdapter);
        indicator = (CirclePageIndicator) this.view.findViewById(R.id.indicator);
        indicator.setViewPager(featureViewPager);

    }
}
