/*
 * Robolectric tests of the community screen and the shake-coupon screen against the test server,
 * which is reset before each test. The screen's root fragment sits in R.id.fl. child() finds the
 * shown fragment of a type among a parent's child fragments. texts() lays a view out at 1080×1920
 * and collects the texts of its visible TextViews, so tests can use TestServer.await to wait for
 * server content to appear. Tests choose tabs, change the server's data directly through
 * ShopServer.state(), and check started intents and the URL a WebView loaded.
 */
package com.zentalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralavik.activity.CommodityDetailActivity;
import com.google.gson.JsonObject;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;
import com.shake_coupon.AtyShakeCoupon;
import com.shake_coupon.FgtShakeCoupon;
import com.zentalio.activity.ZentaLioActivity;
import com.zentalio.fragment.CommunityFragment;
import com.zentalio.fragment.CommunitysFragment;
import com.zentalio.fragment.ZentaLioFragment;
import com.zentalio.fragment.ZentaLioWebFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ZentalioTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** The community screen as the personal centre's "communityselection" opens it. */
    private ZentaLioActivity open() {
        return Robolectric.buildActivity(ZentaLioActivity.class).setup().get();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // The user-visible hint picks the pager's current page among fragments of one type; if
            // no fragment matches with the hint set, the lookup fails with an AssertionError.
            if (type.isInstance(f) && f.getUserVisibleHint()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no shown " + type.getSimpleName());
    }

    private static ZentaLioFragment root(FragmentActivity activity) {
        // The cast fails if the fragment in R.id.fl is not a ZentaLioFragment, and the result is
        // null if none was added there.
        return (ZentaLioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl);
    }

    /** The texts shown under the view, after laying it out at a phone's size. */
    private static List<String> texts(View root) {
        // Laying out again on each call lets lists that got new data create their rows before the
        // texts are collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only this view's own visibility is tested, but the walk stops at any hidden group, so
        // nothing under a hidden ancestor is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count as texts too.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> tabs(TabLayout tabLayout) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than failing.
            out.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return out;
    }

    @Test
    public void opensOnCommunityPicksWithTheServerClassesAndBackLeaves() throws Exception {
        ZentaLioActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(Arrays.asList("抖券", "社区精选", "商学院"), tabs(tabs));
        // The screen opens on the middle tab, index 1, the community picks.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());

        CommunityFragment community = child(root(activity), CommunityFragment.class);
        // The community's classes come from the server, so the test waits for its three tabs.
        TestServer.await(() -> ((TabLayout) community.getView().findViewById(R.id.tab_layout)).getTabCount() == 3);
        assertEquals(Arrays.asList("每日爆款", "宣传素材", "新手必发"), tabs(community.getView().findViewById(R.id.tab_layout)));

        // the first class's page: its own posts, a page of 10, and no child row
        CommunitysFragment page = child(community, CommunitysFragment.class);
        // The tenth post marks a full first page of 10. The eleventh post, and posts of the third
        // class, must not show.
        TestServer.await(() -> texts(page.getView()).contains("爆款10号 袜子"));
        List<String> shown = texts(page.getView());
        assertTrue(shown.contains("今日券后19.9元"));
        assertTrue(!shown.contains("爆款11号 台灯") && !shown.contains("新手第一天"));

        // The back area finishes the activity.
        activity.findViewById(R.id.backLayout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClassWithChildClassesListsThePostsOfTheChosenChild() throws Exception {
        ZentaLioActivity activity = open();
        CommunityFragment community = child(root(activity), CommunityFragment.class);
        TabLayout classes = community.getView().findViewById(R.id.tab_layout);
        TestServer.await(() -> classes.getTabCount() == 3);

        // The second class has child classes, so its page shows the child tab row and lists the
        // posts of the first child.
        classes.getTabAt(1).select();
        CommunitysFragment page = child(community, CommunitysFragment.class);
        TestServer.await(() -> texts(page.getView()).contains("图文素材：开学季"));
        TabLayout children = page.getView().findViewById(R.id.childTabLayout);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(Arrays.asList("图文", "视频"), tabs(children));

        // Choosing the second child replaces the list, and the first child's post disappears.
        children.getTabAt(1).select();
        TestServer.await(() -> texts(page.getView()).contains("视频素材：开箱"));
        assertTrue(!texts(page.getView()).contains("图文素材：开学季"));
    }

    @Test
    public void shakeCouponsRefreshWhenTheirTabIsChosenAndTheSchoolTabShowsItsPage() throws Exception {
        ZentaLioActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(0).select();
        FgtShakeCoupon coupons = child(root(activity), FgtShakeCoupon.class);
        TestServer.await(() -> texts(coupons.getView()).contains("抖音同款 懒人沙发"));
        List<String> shown = texts(coupons.getView());
        assertTrue(shown.contains("¥19.90") && shown.contains("券¥20"));
        assertTrue(!shown.contains("抖券")); // the tab is its title: no title bar of its own

        // a coupon added on the server shows once the tab is chosen again
        JsonObject added = new JsonObject();
        added.addProperty("title", "抖音同款 新品台灯");
        // The coupon is added straight into the server's data under zentalio.douquan. The screen
        // only shows it after it loads again.
        ShopServer.state().getAsJsonObject("zentalio").getAsJsonArray("douquan").add(added);
        // Leaving the coupon tab and choosing it again makes it reload from the server.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        TestServer.await(() -> texts(coupons.getView()).contains("抖音同款 新品台灯"));

        tabs.getTabAt(2).select();
        // The school tab is a web page whose URL is the tk_url string, then mdschools/index.html,
        // then the diy4 string as app_id.
        WebView school = child(root(activity), ZentaLioWebFragment.class).getView().findViewById(R.id.zentaLioWebView);
        assertEquals(activity.getString(R.string.tk_url) + "mdschools/index.html?app_id=" + activity.getString(R.string.diy4),
                shadowOf(school).getLastLoadedUrl());
    }

    @Test
    public void douquanOpensShakeCouponsWithTheirOwnTitleBar() throws Exception {
        // A plain activity only serves as the context to start from; the start is read from the
        // application's record.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is passed as given. Started this way, the screen shows its own title
        // 抖券, which is checked below.
        AtyShakeCoupon.Companion.start(from, "show");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AtyShakeCoupon activity = Robolectric.buildActivity(AtyShakeCoupon.class, intent).setup().get();
        View content = activity.findViewById(R.id.fl);
        TestServer.await(() -> texts(content).contains("抖音同款 网红零食礼包"));
        assertTrue(texts(content).contains("抖券"));

        RecyclerView coupons = activity.findViewById(R.id.shakeCouponRecycler);
        // measure(0, 0) passes UNSPECIFIED specs; layout then sets a fixed 480×2000 frame so the
        // first row's holder exists.
        coupons.measure(0, 0);
        coupons.layout(0, 0, 480, 2000);
        coupons.findViewHolderForAdapterPosition(0).itemView.performClick(); // a coupon row opens the goods' detail
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("9001", open.getStringExtra("item_id"));
        // Building the detail activity from the recorded intent checks that item 9001 loads the
        // same goods title from the server.
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, open).setup().get();
        TestServer.await(() -> texts(detail.findViewById(R.id.commodity_detail_title)).contains("抖音同款 网红零食礼包"));

        // The back button in the screen's own title bar finishes it.
        activity.findViewById(R.id.shakeCouponBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
