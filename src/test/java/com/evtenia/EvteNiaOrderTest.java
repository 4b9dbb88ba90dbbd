/*
 * Checks the order list screen, whose pager holds one list per status tab, and the order detail
 * screen, both against the orders kept in ShopServer's state. Tests switch pages, wait for each
 * list to load, then read each row's state text and which action layouts are shown, since the
 * buttons offered depend on the order status. Detail tests pay, copy, cancel and confirm receipt,
 * then look up the server's order by id through order() to see the result, where null means the
 * order was removed.
 */
package com.evtenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtenia.activity.EvteNiaOrderActivity;
import com.evtenia.activity.EvteNiaOrderDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class EvteNiaOrderTest {

    @Before
    public void setUp() throws Exception {
        EvteNiaScreens.signIn();
    }

    @Test
    public void statusTabsListTheirOrdersAndTab0To2To0Works() throws Exception {
        EvteNiaOrderActivity orders = Robolectric.buildActivity(EvteNiaOrderActivity.class).setup().get();
        assertTrue(EvteNiaScreens.texts(orders.findViewById(R.id.tabLayout)).containsAll(
                java.util.Arrays.asList("全部", "待付款", "待收货", "已完成")));
        ViewPager pager = orders.findViewById(R.id.viewPager);
        RecyclerView all = EvteNiaScreens.list(pager);
        // The all tab lists every order in the starting state, with SYY20240003 in row 0.
        TestServer.await(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("订单编号:SYY20240003", text(EvteNiaScreens.row(all, 0), R.id.orderIdText));

        // false skips the smooth scroll, so the page switch takes effect at once.
        pager.setCurrentItem(2, false);
        RecyclerView toReceive = EvteNiaScreens.list(pager);
        TestServer.await(() -> toReceive.getAdapter().getItemCount() == 1);
        View row = EvteNiaScreens.row(toReceive, 0);
        assertEquals("待收货", text(row, R.id.stateText));
        // A shipped order offers viewing but not paying.
        assertTrue(row.findViewById(R.id.lookOrderLayout).isShown());
        assertFalse(row.findViewById(R.id.payOrderLayout).isShown());

        pager.setCurrentItem(3, false);
        RecyclerView completed = EvteNiaScreens.list(pager);
        TestServer.await(() -> completed.getAdapter().getItemCount() == 1);
        View done = EvteNiaScreens.row(completed, 0);
        assertEquals("已完成", text(done, R.id.stateText));
        assertTrue(done.findViewById(R.id.lookOrderLayout).isShown());
        // A completed order keeps only the view button.
        assertFalse(done.findViewById(R.id.cancelOrderLayout).isShown() || done.findViewById(R.id.payOrderLayout).isShown());

        pager.setCurrentItem(0, false); // page 0 was destroyed on the way: its fragment registers with EventBus anew
        RecyclerView allAgain = EvteNiaScreens.list(pager);
        TestServer.await(() -> allAgain.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingTheOrdersBeforeTheyComeIn() throws Exception {
        ActivityController<EvteNiaOrderActivity> orders = Robolectric.buildActivity(EvteNiaOrderActivity.class).setup();
        ViewPager pager = orders.get().findViewById(R.id.viewPager);
        // Selecting tab 2 before destroying the activity starts that tab's load, and the wait
        // below shows its result still lands after the activity is gone.
        pager.setCurrentItem(2, false);
        RecyclerView toReceive = EvteNiaScreens.list(pager);
        orders.pause().stop().destroy();
        TestServer.await(() -> toReceive.getAdapter().getItemCount() == 1);
    }

    @Test
    public void unpaidRowButtonsCancelTheOrderOrOpenItsDetail() throws Exception {
        EvteNiaOrderActivity orders = Robolectric.buildActivity(EvteNiaOrderActivity.class).setup().get();
        ViewPager pager = orders.findViewById(R.id.viewPager);
        // Tab 1 holds the unpaid order; its row offers pay and cancel but no view button.
        pager.setCurrentItem(1);
        RecyclerView unpaid = EvteNiaScreens.list(pager);
        TestServer.await(() -> unpaid.getAdapter().getItemCount() == 1);
        View row = EvteNiaScreens.row(unpaid, 0);
        assertFalse(row.findViewById(R.id.lookOrderLayout).isShown());

        // The pay button on a row opens the detail screen for that order instead of paying in
        // place.
        row.findViewById(R.id.payOrderLayout).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(EvteNiaOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SYY20240003", detail.getStringExtra("order_id"));

        row.findViewById(R.id.cancelOrderLayout).performClick();
        // Cancelling removes the order from the server, and the list drops its row.
        TestServer.await(() -> order("SYY20240003") == null && unpaid.getAdapter().getItemCount() == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailPaysAnUnpaidOrderWhichStaysUnpaidCopiesItsIdAndCancelsIt() throws Exception {
        EvteNiaOrderDetailActivity detail = Robolectric.buildActivity(EvteNiaOrderDetailActivity.class,
                new Intent().putExtra("order_id", "SYY20240003")).setup().get();
        TextView state = detail.findViewById(R.id.topStateText);
        TestServer.await(() -> state.getText().length() > 0);
        // An unpaid order shows this state text along with the pay section.
        assertEquals("逾期未付款，订单将自动取消", state.getText().toString());
        assertTrue(detail.findViewById(R.id.payRootLayout).isShown());

        detail.findViewById(R.id.aliPayLayout).performClick();
        detail.findViewById(R.id.payLayout).performClick();
        TestServer.await(() -> "支付宝支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The chosen pay method is stored as pay_type 1, but the order stays at status 0 because
        // payment did not complete.
        assertEquals("1", order("SYY20240003").get("pay_type").getAsString());
        assertEquals(0, order("SYY20240003").get("status").getAsInt());

        detail.findViewById(R.id.copyOrderId).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // copyOrderId puts the bare order id on the system clipboard.
        assertEquals("SYY20240003", clipboard.getText().toString());

        detail.findViewById(R.id.cancelOrderLayout).performClick();
        TestServer.await(detail::isFinishing);
        assertEquals(null, order("SYY20240003"));
    }

    @Test
    public void detailConfirmsReceiptOfAShippedOrder() throws Exception {
        EvteNiaOrderDetailActivity detail = Robolectric.buildActivity(EvteNiaOrderDetailActivity.class,
                new Intent().putExtra("order_id", "SYY20240002")).setup().get();
        View confirm = detail.findViewById(R.id.confirmBtn);
        TestServer.await(confirm::isShown);
        assertFalse(detail.findViewById(R.id.payRootLayout).isShown());

        detail.findViewById(R.id.customerService).performClick();
        // The customer service button starts an intent whose data is a tel: URI.
        assertEquals("tel:4008800123", shadowOf(detail).getNextStartedActivity().getDataString());

        confirm.performClick();
        TestServer.await(detail::isFinishing);
        // Confirming receipt sets status 99 on the server and closes the detail screen.
        assertEquals(99, order("SYY20240002").get("status").getAsInt());
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject order(String id) {
        // Linear search over orders by order_id; returns null when none matches.
        for (JsonElement e : ShopServer.state().getAsJsonObject("evtenia").getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
