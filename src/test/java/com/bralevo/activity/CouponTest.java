/*
 * Drives the coupon screens under Robolectric against the test server. The list test loads the
 * three pager pages, fetches a further page with the load-more footer, pulls to refresh and opens
 * a coupon's detail. The detail test checks a coupon the server does not know, the loaded fields,
 * the dial action and the QR code screen. setUp stores a fixed account and password in
 * UserDataCache before each test, and each wait in these tests goes through TestServer.await with
 * a condition on the views.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.Coupon;
import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
    }

    /**
     * Reaches the list inside a pager page: the adapter's mListViews holds one ViewGroup per page,
     * and that group's first child is the XListView, so index 0, 1 and 2 give the three pages used
     * below in that order.
     */
    private static XListView page(MyCouponActivity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        return (XListView) ((ViewGroup) ((MyCouponActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(index)).getChildAt(0);
    }

    /** The coupon rows: the list's rows less its pull header and load-more footer. */
    private static int rows(XListView list) {
        // For example, a first page of 10 coupons gives an adapter count of 12 and so 10 rows.
        return list.getAdapter().getCount() - 2;
    }

    /**
     * Down time and event time are the same instant and x is fixed at 10, so only the action and y
     * vary; the event goes straight to the view's dispatchTouchEvent.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void myCouponsPageByMaxIdRefreshAndOpenTheDetail() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as after the user's first touch
        MyCouponActivity screen = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        XListView unused = page(screen, 0);
        XListView used = page(screen, 1);
        XListView expired = page(screen, 2);
        // Waits until all three pages have loaded, with 10 coupons on the first page and 1 on each
        // of the others, before reading any row.
        TestServer.await(() -> rows(unused) == 10 && rows(used) == 1 && rows(expired) == 1);
        // Adapter position 1 is the first coupon, because position 0 is the pull header.
        assertEquals("鲜花9折", ((Coupon) unused.getAdapter().getItem(1)).title);
        // getView builds a fresh row for the expired page's only coupon, so the badge check does
        // not depend on the list having laid out its children.
        View badge = expired.getAdapter().getView(1, null, expired).findViewById(R.id.icon_coupon_timeout);
        assertEquals(View.VISIBLE, badge.getVisibility());

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) unused.getAdapter();
        // The last adapter position is the load-more footer; clicking it fetches the next page and
        // appends it.
        adapter.getView(adapter.getCount() - 1, null, unused).performClick();
        TestServer.await(() -> rows(unused) == 12);
        // With the header at position 0, position 12 is the 12th and last coupon, which is the
        // second coupon of the appended page.
        assertEquals("满50减10", ((Coupon) unused.getAdapter().getItem(12)).title);

        // A 400-pixel downward drag from the top, followed by a release, starts the pull refresh,
        // which reloads only the first page, so the count falls back from 12 to 10.
        touch(unused, MotionEvent.ACTION_DOWN, 0);
        touch(unused, MotionEvent.ACTION_MOVE, 400);
        touch(unused, MotionEvent.ACTION_UP, 400);
        TestServer.await(() -> rows(unused) == 10);

        // Clicking position 1 opens the detail of the first coupon, whose id the intent must carry
        // as a string.
        unused.performItemClick(unused.getAdapter().getView(1, null, unused), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCouponDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra(MyCouponDetailActivity.KEY_COUPON_ID));
    }

    @Test
    public void theDetailShowsTheCouponItsQrCodeAndTheCall() throws Exception {
        Intent intent = new Intent().putExtra(MyCouponDetailActivity.KEY_COUPON_ID, "12");
        // An id the server does not know; the detail screen for it is built first, and its QR code
        // tap must start nothing.
        Intent unknown = new Intent().putExtra(MyCouponDetailActivity.KEY_COUPON_ID, "999");
        MyCouponDetailActivity refused = Robolectric.buildActivity(MyCouponDetailActivity.class, unknown).setup().get();
        refused.findViewById(R.id.coupon_qrcode).performClick(); // the server has no such coupon
        assertNull(shadowOf(refused).getNextStartedActivity());
        MyCouponDetailActivity screen = Robolectric.buildActivity(MyCouponDetailActivity.class, intent).setup().get();
        View call = screen.findViewById(R.id.coupon_detail_business_call);
        // The call button turning visible marks that the detail for coupon 12 has arrived, so the
        // texts below are read only after that.
        TestServer.await(() -> call.getVisibility() == View.VISIBLE);
        assertEquals("鲜花9折", ((TextView) screen.findViewById(R.id.coupon_detail_title)).getText().toString());
        assertEquals("未使用", ((TextView) screen.findViewById(R.id.used)).getText().toString());
        assertEquals("悦享咖啡", ((TextView) screen.findViewById(R.id.coupon_detail_business_name)).getText().toString());

        call.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());

        screen.findViewById(R.id.coupon_qrcode).performClick();
        Intent qrcode = shadowOf(screen).getNextStartedActivity();
        assertEquals("code:QX1012", qrcode.getStringExtra("qrcode_str"));
        // The QR code screen is built from the same intent the detail started, so a non-null
        // drawable shows it drew a code from that intent's qrcode_str extra.
        QrcodeImageActivity image = Robolectric.buildActivity(QrcodeImageActivity.class, qrcode).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.qrcode_image)).getDrawable());
    }
}
