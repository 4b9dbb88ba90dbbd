/*
 * Exercises the exchange zone screen: the banner, the notice, the category tabs, the paged item
 * grid, search and the link to the records screen. setUp signs in, opens the activity and waits
 * until the visible tab's grid holds its first page of 10 items. grid() looks up the grid through
 * the fragment that is currently visible, so rows() and row() always read the tab on show. Started
 * activities are read from the application's shadow rather than the activity's.
 */
package com.fennetia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.fennetia.fragment.ExchangeZonesFragment;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeZonesActivityTest {

    private ExchangeZonesActivity zone;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
        zone = Robolectric.buildActivity(ExchangeZonesActivity.class).setup().get();
        // rows() returns -1 until a visible fragment has a view and an adapter, so this wait also
        // covers the fragment still being created.
        TestServer.await(() -> rows() == 10);
    }

    /** The grid of the tab on show. */
    private RecyclerView grid() {
        for (Fragment f : zone.getSupportFragmentManager().getFragments()) {
            // The user-visible hint picks the tab on show among the pager's fragments. The null
            // view check skips fragments that are not yet created.
            if (f instanceof ExchangeZonesFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.exchange_zone_recycler_view);
            }
        }
        return null;
    }

    private int rows() {
        RecyclerView grid = grid();
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private View row(int position) {
        RecyclerView grid = grid();
        grid.scrollToPosition(position);
        // Scrolling only posts a layout pass, so the main looper is idled before the view holder
        // for the position is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags the grid's refresh layout up by 300 px, past its end. */
    private void pullUp() {
        // The grid's parent is the refresh layout that handles the pull gestures.
        View refresh = ((View) grid().getParent());
        long t = SystemClock.uptimeMillis();
        int x = refresh.getWidth() / 2;
        int y = refresh.getHeight() / 2;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Starting from the centre, the finger moves up 50 px, then to 350 px above the start.
        // Each event is 10 ms later than the one before, so the drag has a direction and a speed.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 350, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y - 350, 0));
    }

    private static Intent next() {
        // The application's shadow records starts made from any of its contexts, including the
        // banner and the fragments.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsBannerNoticeTabsAndAPagedGridThatOpensTheDetail() throws Exception {
        // The banner's first child is its page container. Its first page is the one tapped.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) zone.findViewById(R.id.exchange_zones_banner)).getChildAt(0);
        bannerPages.getChildAt(0).performClick();
        Intent web = next();
        assertEquals("商家推荐", web.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/wap/exchange/1", web.getStringExtra("url"));
        assertEquals("兑购馆新品上架，购物金和积分都能兑换好礼！",
                ((TextView) zone.findViewById(R.id.exchange_zones_text)).getText().toString());
        TabLayout tabs = zone.findViewById(R.id.exchange_zones_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("生活用品", tabs.getTabAt(0).getText().toString());
        assertEquals("虚拟卡券", tabs.getTabAt(1).getText().toString());

        View first = row(0);
        assertEquals("不锈钢保温杯", text(first, R.id.item_exchange_zone_title));
        assertEquals("余额：15.00", text(first, R.id.item_exchange_zone_price));
        assertEquals("已兑换：12", text(first, R.id.numberText));
        assertEquals("金币：100", text(row(1), R.id.item_exchange_zone_price));

        // With row 9 (the last of the first page) in view, the upward pull loads the next page,
        // which holds one more item: 10 becomes 11.
        row(9);
        pullUp();
        TestServer.await(() -> rows() == 11);

        row(1).performClick();
        Intent detail = next();
        assertEquals(ExchangeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is the seeded item with id 2, passed to the detail screen as a string extra.
        assertEquals("2", detail.getStringExtra("item_id"));

        zone.findViewById(R.id.exchange_zones_record).performClick();
        assertEquals(ExchangeRecordActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchCatchesAnEmptyKeywordAndFiltersTheGrid() throws Exception {
        EditText search = zone.findViewById(R.id.search_input);
        search.requestFocus();
        shadowOf(zone).setCurrentFocus(search); // Robolectric keeps the activity's focus apart
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
        // An empty keyword shows a toast and sends no search, so the grid keeps its 10 rows.
        assertEquals(10, rows());

        search.setText("保温");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two seeded titles contain the keyword, and they come back in this order.
        TestServer.await(() -> rows() == 2);
        assertEquals("不锈钢保温杯", text(row(0), R.id.item_exchange_zone_title));
        assertEquals("保温饭盒", text(row(1), R.id.item_exchange_zone_title));
    }
}
