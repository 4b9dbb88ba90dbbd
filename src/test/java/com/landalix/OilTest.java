/*
 * Tests the fuel screen: the switch between station routes and the server's notice, the station
 * list with its type and sort pickers, paging and refresh, banners, and map navigation. setUp
 * starts the server, grants fine location and simulates a fixed position, so the distances and the
 * nearest-first order follow from the seeded station coordinates. openStations() is the entry
 * point of most tests: it builds OilActivity, waits for the station page's fragment view, and
 * stores page and stations for the helpers. Views are measured at a fixed 480×800 by hand so that
 * RecyclerView and ViewPager children exist without a real window.
 */
package com.landalix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratra.activity.WebViewActivity;
import com.braratra.fragment.WebViewFragment;
import com.braratra.view.X5WebView;
import com.landalix.activity.OilActivity;
import com.landalix.activity.OilOrderActivity;
import com.landalix.activity.OilStationDetailActivity;
import com.landalix.fragment.OilItemFragment;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private OilActivity oil;
    private View page;
    private RecyclerView stations;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Without the granted permission and a simulated fix, the screen has no position from
        // which to compute station distances.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER); // Tian'anmen
        here.setLatitude(39.908);
        here.setLongitude(116.397);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * The measure and layout at a fixed 480×800 make a RecyclerView create view holders, or a
     * ViewPager place its pages, for code that then reads them.
     */
    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger dragging the refresh layout's content from y0 to y1. */
    private static void pull(View refreshLayout, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y0 + Integer.signum(y1 - y0) * 20, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y1, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** The view of the fuel screen's page of this type, once it has one. */
    private View shown(Class<? extends Fragment> type) {
        for (Fragment f : oil.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The fuel screen, once its station list shows the nearest station first. */
    private void openStations() throws Exception {
        oil = Robolectric.buildActivity(OilActivity.class).setup().get();
        // The lambda assigns page as it polls, so page holds the station fragment's view as soon
        // as the wait ends.
        TestServer.await(() -> (page = shown(OilItemFragment.class)) != null);
        stations = page.findViewById(R.id.recyclerView);
        awaitFirst("西单加油站");
    }

    private void awaitFirst(String station) throws Exception {
        TestServer.await(() -> {
            // An empty adapter counts as not ready rather than being laid out, since row 0 would
            // have no holder.
            View first = stations.getAdapter().getItemCount() > 0 ? row(stations, 0).findViewById(R.id.gasNameText) : null;
            return first != null && station.equals(((TextView) first).getText().toString());
        });
    }

    /** The banner page on show. */
    private View shownBanner() {
        ViewPager pager = (ViewPager) laidOut((ViewGroup) page.findViewById(R.id.bannerView)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on show is the child whose left edge matches the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private Dialog tap(View view) {
        view.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fuelScreenShowsTheRoutesOrTheServersNotice() throws Exception {
        openStations();
        // Without a notice, the route layout is visible and the notice text is hidden.
        assertEquals(View.VISIBLE, oil.findViewById(R.id.infoLayout).getVisibility());
        assertEquals(View.GONE, oil.findViewById(R.id.infoText).getVisibility());
        TextView backup = oil.findViewById(R.id.backupPathLayout);
        // The backup-route tab moves the pager to page 1 and turns its own text white. Its web
        // fragment then loads the server's fuel page.
        backup.performClick();
        assertEquals(1, ((ViewPager) oil.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(0xFFFFFFFF, backup.getCurrentTextColor());
        TestServer.await(() -> shown(WebViewFragment.class) != null);
        assertEquals("http://127.0.0.1:18080/wap/oil", ((X5WebView) shown(WebViewFragment.class).findViewById(R.id.webView)).getUrl());

        oil.findViewById(R.id.oilOrderLayout).performClick();
        assertEquals(OilOrderActivity.class.getName(), shadowOf(oil).getNextStartedActivity().getComponent().getClassName());

        // A notice written into the server state before a second screen opens replaces the route
        // layout with that notice's text.
        ShopServer.state().getAsJsonObject("landalix").addProperty("notice", "加油服务维护中");
        OilActivity closed = Robolectric.buildActivity(OilActivity.class).setup().get();
        TextView info = closed.findViewById(R.id.infoText);
        TestServer.await(() -> info.getVisibility() == View.VISIBLE);
        assertEquals("加油服务维护中", info.getText().toString());
        assertEquals(View.GONE, closed.findViewById(R.id.infoLayout).getVisibility());
    }

    @Test
    public void stationListShowsTheNearestFirstAndOpensStationsBannersAndMaps() throws Exception {
        openStations();
        View first = row(stations, 0);
        // The distance follows from the simulated position and the seeded station; the price shown
        // is that of the default 92# type.
        assertEquals("2.04km", text(first, R.id.distanceText));
        assertEquals("¥7.05/L", text(first, R.id.gasPriceText));
        assertEquals("92#", text(page, R.id.typeText));
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.xMarqueeView)).getChildCount());

        first.performClick();
        Intent detail = shadowOf(oil).getNextStartedActivity();
        assertEquals(OilStationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G04", detail.getStringExtra("gasId"));

        shownBanner().performClick();
        Intent web = shadowOf(oil).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/wap/oil/card", web.getStringExtra("url"));

        // Without an app that can handle the map link, tapping the navigation button only shows
        // the install toast.
        Dialog navigate = tap(first.findViewById(R.id.distanceLyaout));
        navigate.findViewById(R.id.baiDuMapBtn).performClick();
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());

        // Registering an activity with a VIEW filter for the map scheme lets the link resolve. The
        // second tap then starts an intent whose data can be parsed.
        ComponentName baidu = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(baidu);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(baidu, filter);
        tap(first.findViewById(R.id.distanceLyaout)).findViewById(R.id.baiDuMapBtn).performClick();
        Uri map = shadowOf(oil).getNextStartedActivity().getData();
        // The destination has the form "latlng:lat,lng|…": the text before the first "|" is split
        // on the comma into latitude and longitude.
        String[] latLng = map.getQueryParameter("destination").replace("latlng:", "").split("\\|")[0].split(",");
        assertEquals(39.913 + 0.006, Double.parseDouble(latLng[0]), 0.001); // BD-09 is shifted north-east of GCJ-02
        assertEquals(116.374 + 0.0065, Double.parseDouble(latLng[1]), 0.001);
    }

    @Test
    public void thePickedOilNumberAndSortReachTheList() throws Exception {
        openStations();
        Dialog types = tap(page.findViewById(R.id.typeLayout));
        // Row 1 of the type dialog is the diesel group. Row 0 of its nested list picks 0#, which
        // narrows the station list to 4 at ¥6.95/L.
        View diesel = row(types.findViewById(R.id.typeRecyclerView), 1);
        assertEquals("柴油", text(diesel, R.id.tv));
        row(diesel.findViewById(R.id.rv), 0).findViewById(R.id.tv).performClick();
        TestServer.await(() -> stations.getAdapter().getItemCount() == 4);
        assertEquals("0#", text(page, R.id.typeText));
        assertEquals("¥6.95/L", text(row(stations, 0), R.id.gasPriceText));

        tap(page.findViewById(R.id.sortLayout)).findViewById(R.id.sortPrice).performClick();
        // Sorting by price keeps the same 4 stations and only reorders them, so the count is
        // checked to be unchanged.
        awaitFirst("德胜门加油站");
        assertEquals("价格优先", text(page, R.id.sortText));
        assertEquals(4, stations.getAdapter().getItemCount());
        assertEquals("望京加油站", text(row(stations, 1), R.id.gasNameText));
    }

    @Test
    public void theListPagesAndARefreshShowsTheNewBanners() throws Exception {
        openStations();
        assertEquals(10, stations.getAdapter().getItemCount());
        row(stations, 9);
        // With the last of 10 rows in view, the upward drag loads the next page, so the count
        // reaches 12.
        pull(page.findViewById(R.id.refreshLayout), 400, 100);
        TestServer.await(() -> stations.getAdapter().getItemCount() == 12);
        assertEquals("望京加油站", text(row(stations, 11), R.id.gasNameText));

        // The first banner is removed from the server state before a downward refresh. The refresh
        // reloads the first page of 10 stations and leaves one banner, which opens the coupon
        // page.
        ShopServer.state().getAsJsonObject("landalix").getAsJsonArray("banner").remove(0);
        row(stations, 0);
        pull(page.findViewById(R.id.refreshLayout), 100, 400);
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.bannerView)).getChildAt(0);
        TestServer.await(() -> stations.getAdapter().getItemCount() == 10 && banner.getAdapter().getCount() == 1);
        shownBanner().performClick();
        assertEquals("http://127.0.0.1:18080/wap/oil/coupon", shadowOf(oil).getNextStartedActivity().getStringExtra("url"));
    }
}
