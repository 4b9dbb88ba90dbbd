/*
 * Tests of the search results screen. search starts it with a "name" extra, waits for the pager
 * adapter and the first fragment's view, then waits for that fragment's ListView to fill. The
 * tests check one tab per category and a single broadcast per Enter, the buy label after a sign-in
 * through the real login screen, and ten-per-page loading, with a new search starting again from
 * the first page.
 */
package com.bralavik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.activity.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivity1Test {

    /**
     * Set by search, so each test calls search before reading it.
     */
    private SearchResultActivity1 activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Searches as the home's search box does, and waits for the first category's results. */
    private ListView search(String name) throws Exception {
        activity = Robolectric.buildActivity(SearchResultActivity1.class, new Intent().putExtra("name", name)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The fragment's view stays null until the fragment has been created, so the wait covers
        // both the adapter and that view.
        TestServer.await(() -> pager.getAdapter() != null && ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(0).getView() != null);
        ListView list = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listView);
        TestServer.await(() -> list.getCount() > 0);
        return list;
    }

    @Test
    public void oneTabPerCategoryAndOneEnterSearchesOnce() throws Exception {
        ListView list = search("纯棉");
        TabLayout tab = activity.findViewById(R.id.tab);
        assertEquals(3, tab.getTabCount());
        assertEquals("服饰", tab.getTabAt(0).getText().toString());
        assertEquals(3, list.getCount());

        // This counts local "fragment_home_left" broadcasts. Enter is sent as both down and up,
        // yet the count must be 1, so only one of the two events may trigger a search.
        final int[] sent = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0]++;
            }
        }, new IntentFilter("fragment_home_left"));
        EditText input = activity.findViewById(R.id.goods_search_input);
        input.setText("牛仔");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Running the main looper's queued work delivers any pending broadcast before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent[0]);
        TestServer.await(() -> list.getCount() == 1);

        // Searching with empty input only shows a toast, and the broadcast count stays at 1.
        input.setText("");
        activity.findViewById(R.id.search_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入要搜索的商品名称！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent[0]);
    }

    @Test
    public void theRowsBuyButtonSaysWhatTheSignInAnswerSet() throws Exception {
        // Signing in goes through the login screen itself, so the buy label reflects what that
        // screen stored from the answer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        TestServer.await(login::isFinishing);
        ListView list = search("纯棉");
        // Passing a null convertView makes the adapter inflate and bind a fresh row.
        TextView buy = list.getAdapter().getView(0, null, list).findViewById(R.id.away_buy);
        assertEquals("领券购买", buy.getText().toString());
    }

    @Test
    public void resultsComeTenAPageAndANewSearchStartsAgain() throws Exception {
        JsonArray goods = ShopServer.state().getAsJsonObject("bralavik").getAsJsonArray("goods");
        // Adds nine copies of the first item, with ids "9000" to "9008". With the three existing
        // class-1 matches that makes twelve, of which the first page shows ten.
        for (int i = 0; i < 9; i++) {
            JsonObject item = goods.get(0).getAsJsonObject().deepCopy();
            item.addProperty("item_id", "900" + i);
            goods.add(item);
        }
        ListView list = search("纯棉"); // 3 + 9 of class 1
        assertEquals(10, list.getCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        ((OnLoadMoreListener) ReflectionHelpers.getField(refresh, "loadMoreListener")).onLoadMore(refresh);
        TestServer.await(() -> list.getCount() == 12);

        EditText input = activity.findViewById(R.id.goods_search_input);
        // A new term starts again from the first page, so the list drops to the single match.
        input.setText("短袜");
        activity.findViewById(R.id.search_tv).performClick();
        TestServer.await(() -> list.getCount() == 1);
    }
}
