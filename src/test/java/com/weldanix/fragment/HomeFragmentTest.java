/*
 * Checks the home screens built from the unpacked config. HomeActivity shows a header, an image
 * background and pages of circle features. A config variant switches it to rectangles on a plain
 * main-colour background, and RectangleHomeActivity shows pages of eight. Feature labels are read
 * with texts, which collects every TextView's text under a view depth-first. The variant test
 * edits config.json on disk and calls Theme.init before building the screen, so the edit is read
 * again.
 */
package com.weldanix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanix.AppTestCase;
import com.weldanix.activity.HomeActivity;
import com.weldanix.activity.R;
import com.weldanix.activity.RectangleHomeActivity;
import com.weldanix.appconfig.Theme;
import com.weldanix.tool.GlobalPath;
import com.weldanix.view.FeatureCircleView;
import com.weldanix.view.FeatureRectangleView;
import com.weldanix.view.TransparentFeatureView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HomeFragmentTest extends AppTestCase {

    @Test
    public void homeShowsTheHeaderAndPagesOfNineCircleFeatures() {
        View root = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(android.R.id.content);

        TextView title = (TextView) root.findViewById(R.id.title);
        assertEquals("2014 城市马拉松", title.getText().toString());
        assertEquals(Theme.getTitleColor(), title.getCurrentTextColor());
        assertEquals("十月一日 鸣枪开跑", ((TextView) root.findViewById(R.id.subtitle)).getText().toString());
        // PorterDuffColorFilter is compared by value, so both the line colour and SRC_ATOP must
        // match.
        assertEquals(new PorterDuffColorFilter(Theme.getLineColor(), PorterDuff.Mode.SRC_ATOP),
                root.findViewById(R.id.subtitleClip).getBackground().getColorFilter());
        // The first child of content is the screen's root, whose configured background image gives
        // a BitmapDrawable.
        assertTrue(((ViewGroup) root).getChildAt(0).getBackground() instanceof BitmapDrawable);

        ViewPager pager = (ViewPager) root.findViewById(R.id.FeatureViewPager);
        // The 10 features at 9 per page give 2 pages, with nine on the first and only "关于" on the
        // second.
        assertEquals(2, pager.getAdapter().getCount());
        // A ViewPager also attaches the page next to the current one, so the second page exists as
        // child 1 without a swipe.
        View first = pager.getChildAt(0);
        assertTrue(first instanceof FeatureCircleView);
        assertEquals(Arrays.asList("赛事资讯", "赛程", "地图", "照片搜索", "报名查询", "消息", "天气", "交通", "美食"), texts(first));
        assertEquals(Arrays.asList("关于"), texts(pager.getChildAt(1)));
    }

    @Test
    public void anotherStyleWithoutBackgroundTakesRectanglesOnTheMainColour() throws Exception {
        Path config = new File(GlobalPath.getUnzipFolderPath(), "config.json").toPath();
        String json = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Replacing every quoted "circle" with "grid" changes the home style. Renaming the
        // "homeBg" key leaves no background image, so the main colour is used. The replace hits
        // every match anywhere in the JSON.
        Files.write(config, json.replace("\"circle\"", "\"grid\"").replace("\"homeBg\"", "\"unused\"")
                .getBytes(StandardCharsets.UTF_8));
        // init reads Theme again from the edited file. Without it the screen would be built from
        // the state read at start.
        Theme.init();

        View root = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(android.R.id.content);

        View page = ((ViewPager) root.findViewById(R.id.FeatureViewPager)).getChildAt(0);
        // The two checks together ask for a rectangle view that is not a circle view.
        assertTrue(page instanceof FeatureRectangleView && !(page instanceof FeatureCircleView));
        assertEquals(Theme.getMainColor(), ((ColorDrawable) ((ViewGroup) root).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void rectangleHomeShowsPagesOfEight() {
        View root = Robolectric.buildActivity(RectangleHomeActivity.class).setup().get().findViewById(android.R.id.content);

        assertEquals("2014 城市马拉松", ((TextView) root.findViewById(R.id.title)).getText().toString());
        ViewPager pager = (ViewPager) root.findViewById(R.id.FeatureViewPager);
        // The 10 features at 8 per page give 8 + 2, so the second page holds the last two, "美食"
        // and "关于".
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof TransparentFeatureView);
        assertEquals(8, texts(pager.getChildAt(0)).size());
        assertEquals(Arrays.asList("美食", "关于"), texts(pager.getChildAt(1)));
    }

    /**
     * Children are visited in order, so the list follows layout order. Views that are neither
     * TextView nor ViewGroup, such as images, add nothing, and buttons count as TextViews.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
