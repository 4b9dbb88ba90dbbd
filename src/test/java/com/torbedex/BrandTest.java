/*
 * Robolectric tests of the brand screens against the test server, which is reset before each test.
 * Each test builds an activity and calls TestServer.await to run the main looper until the
 * server's answers fill a list. It then reads rows through row(), which scrolls a RecyclerView to
 * a position and lays it out at 480×800 so that row's view holder exists. Clicks are checked
 * through the intents the activity records. pullUp fakes a finger dragging a refresh layout upward
 * to load the next page, and the detail test also checks the title bar's colour as its scroll view
 * moves.
 */
package com.torbedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.view.ObservableScrollView;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;
import com.torbedex.activity.BrandActivity;
import com.torbedex.activity.BrandMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Lays the view out at a phone's width and the given height, so its rows exist. */
    static <V extends View> V laidOut(V view, int height) {
        // Both specs are EXACTLY, so the view takes 480 by height pixels whatever its layout
        // params ask for; layout then places it at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
        return view;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The layout is what creates the view holders. scrollToPosition only records the target,
        // so without laidOut the lookup gives null and .itemView throws.
        return laidOut(list, 800).findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        // A list whose adapter isn't set yet counts as empty, so await conditions can poll before
        // the server answers.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A finger pulling the content of the refresh layout up, as at the end of a list. */
    static void pullUp(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position in pixels: down at 400, moves to 380 and then
        // 100, release at 100, a pull of 300 pixels upward in total.
        int[][] events = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}};
        for (int[] e : events) {
            // All events share one timestamp and an x of 100; the last argument is a meta state of
            // 0.
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void brandScreenShowsTheButtonsAndEachCategoryTabItsBrands() throws Exception {
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
        RecyclerView buttons = brand.findViewById(R.id.btnRecyclerView);
        TabLayout tabs = brand.findViewById(R.id.tabLayout);
        // Waits for both category tabs and for the first tab's fragment view, since the lists
        // below are read from it.
        TestServer.await(() -> tabs.getTabCount() == 2 && brand.getFragmentsList().get(0).getView() != null);
        assertEquals(3, count(buttons));
        assertEquals("森林衣橱", text(row(buttons, 0), R.id.textView));
        assertEquals("服饰", tabs.getTabAt(0).getText().toString());
        assertEquals("美妆", tabs.getTabAt(1).getText().toString());

        RecyclerView clothes = brand.getFragmentsList().get(0).getView().findViewById(R.id.recyclerView);
        TestServer.await(() -> count(clothes) == 10);
        assertEquals("森林衣橱", text(row(clothes, 0), R.id.brandNameText));
        // Each brand row holds its own nested RecyclerView of goods; the first brand's has three.
        assertEquals(3, count((RecyclerView) row(clothes, 0).findViewById(R.id.recyclerView)));

        ((ViewPager) brand.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Paging to the second tab brings its fragment up; the await waits for that fragment's
        // view and its single brand.
        Fragment beauty = brand.getFragmentsList().get(1);
        TestServer.await(() -> beauty.getView() != null && count(beauty.getView().findViewById(R.id.recyclerView)) == 1);
        assertEquals("花间集", text(row(beauty.getView().findViewById(R.id.recyclerView), 0), R.id.brandNameText));

        row(buttons, 1).performClick();
        // Clicking the second button records a start of the brand-more screen with that button's
        // brand id, 102.
        Intent more = shadowOf(brand).getNextStartedActivity();
        assertEquals(BrandMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("102", more.getStringExtra("brand_id"));
    }

    @Test
    public void aCategoryListPagesAndItsRowsOpenTheBrandAndItsGoods() throws Exception {
        BrandActivity brand = Robolectric.buildActivity(BrandActivity.class).setup().get();
        TestServer.await(() -> brand.getFragmentsList().size() == 2 && brand.getFragmentsList().get(0).getView() != null);
        View page = brand.getFragmentsList().get(0).getView();
        RecyclerView clothes = page.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(clothes) == 10);
        // Brings the last of the first ten rows on screen, so the pull acts at the end of the list
        // and loads the next page, here one more brand.
        row(clothes, 9);
        pullUp(page.findViewById(R.id.refreshLayout));
        TestServer.await(() -> count(clothes) == 11);
        assertEquals("晴雨", text(row(clothes, 10), R.id.brandNameText));

        // The first row's more area opens brand 101, and the second row of its nested goods list
        // opens the detail of goods T1002.
        View first = row(clothes, 0);
        first.findViewById(R.id.moreLayout).performClick();
        assertEquals("101", shadowOf(brand).getNextStartedActivity().getStringExtra("brand_id"));
        row(first.findViewById(R.id.recyclerView), 1).performClick();
        Intent detail = shadowOf(brand).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T1002", detail.getStringExtra("item_id"));
    }

    @Test
    public void brandDetailShowsTheBrandAndPagesItsGoods() throws Exception {
        // The brand id goes in as the brand_id extra, the same key the brand list puts in the
        // intents it starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandMoreActivity.class).putExtra("brand_id", "101");
        BrandMoreActivity more = Robolectric.buildActivity(BrandMoreActivity.class, intent).setup().get();
        RecyclerView goods = more.findViewById(R.id.recyclerView);
        TestServer.await(() -> count(goods) == 10);
        assertEquals("森林衣橱", ((TextView) more.findViewById(R.id.brandNameText)).getText().toString());
        assertEquals("自然棉麻", ((TextView) more.findViewById(R.id.simpleLabelText)).getText().toString());
        // The two leading spaces match the form setCommodityLeftImage gives a title, with an icon
        // span over the first space.
        assertEquals("  棉麻衬衫", text(row(goods, 0), R.id.commodityTitle));
        assertEquals("20元券", text(row(goods, 0), R.id.couponPrice));

        // At 200 pixels high the scroll view can be moved by scrollTo, and the title bar's
        // background follows its offset.
        ObservableScrollView scroll = laidOut(more.findViewById(R.id.scrollView), 200);
        View title = more.findViewById(R.id.titleLayout);
        scroll.scrollTo(0, 700);
        // At 700 pixels down, the title bar shows the full main colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.main_color), ((ColorDrawable) title.getBackground()).getColor());
        // Scrolling far past the end clamps to the bottom, so the pull that follows loads an
        // eleventh goods item.
        scroll.scrollTo(0, 100000);
        pullUp(more.findViewById(R.id.refreshLayout));
        TestServer.await(() -> count(goods) == 11);
        scroll.scrollTo(0, 0);
        // Back at the top, the title bar is transparent again.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) title.getBackground()).getColor());

        // The row added by the second page opens the detail of goods T1011.
        row(goods, 10).performClick();
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T1011", detail.getStringExtra("item_id"));
    }
}
