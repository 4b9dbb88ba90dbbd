/*
 * Covers the shopping path: the home screen's class tabs and paged goods list, a goods detail with
 * its open groups, and the confirm-order screen that creates an order on ShopServer. Each test
 * signs in, drives screens built by Robolectric and waits in TestServer.await for asynchronous
 * loads. Started activities are read from the shadow's next started intent and then built by hand
 * to continue the flow. After paying, the test reads the last entry of the server's orders array
 * to check what was stored. Two tests tear down the home early or empty the address list first.
 */
package com.evtenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtenia.activity.EvteNiaActivity;
import com.evtenia.activity.EvteNiaCommodityDetailActivity;
import com.evtenia.activity.EvteNiaConfirmOrderActivity;
import com.evtenia.activity.EvteNiaReceiveAddressActivity;
import com.google.gson.JsonArray;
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
public class EvteNiaGoodsTest {

    @Before
    public void setUp() throws Exception {
        EvteNiaScreens.signIn();
    }

    @Test
    public void homeShowsTheClassTabsAndPagesTheGoodsOfAClass() throws Exception {
        EvteNiaActivity home = Robolectric.buildActivity(EvteNiaActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The pager only gets its adapter once the class list has arrived, so the tabs are checked
        // after this wait.
        TestServer.await(() -> pager.getAdapter() != null);
        assertTrue(EvteNiaScreens.texts(home.findViewById(R.id.tabLayout)).containsAll(java.util.Arrays.asList("食品", "家居", "数码")));

        RecyclerView list = EvteNiaScreens.list(pager);
        // The first page holds ten goods; pulling up requests the next page, which adds two for a
        // total of twelve.
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
        EvteNiaScreens.pullUp(list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 12);

        // Scrolling back lays out row 0 again so its view can be clicked.
        list.scrollToPosition(0);
        EvteNiaScreens.row(list, 0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(EvteNiaCommodityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("cid"));
    }

    @Test
    public void leavingTheHomeBeforeTheGoodsComeIn() throws Exception {
        ActivityController<EvteNiaActivity> home = Robolectric.buildActivity(EvteNiaActivity.class).setup();
        ViewPager pager = home.get().findViewById(R.id.viewPager);
        TestServer.await(() -> pager.getAdapter() != null);
        RecyclerView list = EvteNiaScreens.list(pager);
        // The activity is torn down while the first page is still loading; the wait shows that the
        // late response still reaches the list's adapter.
        home.pause().stop().destroy();
        TestServer.await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void joiningAGroupCreatesAnUnpaidOrderForTheChosenAddressCountAndPayMethod() throws Exception {
        EvteNiaCommodityDetailActivity detail = Robolectric.buildActivity(EvteNiaCommodityDetailActivity.class,
                new Intent().putExtra("cid", "101")).setup().get();
        RecyclerView groups = detail.findViewById(R.id.recyclerView);
        TestServer.await(() -> groups.getAdapter().getItemCount() > 0);
        assertEquals(1, groups.getAdapter().getItemCount()); // the group closed in 2020 is not offered
        assertEquals("小红", ((TextView) EvteNiaScreens.row(groups, 0).findViewById(R.id.userNameText)).getText().toString());

        EvteNiaScreens.row(groups, 0).performClick();
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(EvteNiaConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        EvteNiaConfirmOrderActivity order = Robolectric.buildActivity(EvteNiaConfirmOrderActivity.class, confirm).setup().get();
        TextView shipTo = order.findViewById(R.id.addressText);
        // The ship-to line fills in once the default address has loaded.
        TestServer.await(() -> shipTo.getText().length() > 0);
        assertEquals("广东省深圳市南山区科技园路1号", shipTo.getText().toString());

        // At the starting count of one, reducing is refused with a toast and the count stays at
        // one.
        order.findViewById(R.id.numberReduce).performClick();
        assertEquals("数量不能为0！", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.numberAdd).performClick();
        assertEquals("2", ((TextView) order.findViewById(R.id.commodityNumber)).getText().toString());
        // The total is count times unit price: 2 × 9.90 = 19.80.
        assertEquals("¥19.80", ((TextView) order.findViewById(R.id.payCommodityAllPrice)).getText().toString());
        // This pay option is stored as pay_type 1; payment cannot complete in the test, so the
        // order stays at status 0.
        order.findViewById(R.id.aliPayLayout).performClick();
        order.findViewById(R.id.payBtn).performClick();
        TestServer.await(() -> "支付宝支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        JsonArray orders = ShopServer.state().getAsJsonObject("evtenia").getAsJsonArray("orders");
        // New orders are appended, so the last element is the one just created.
        JsonObject created = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(0, created.get("status").getAsInt());
        assertEquals("1", created.get("pay_type").getAsString());
        assertEquals(501, created.get("group_id").getAsInt());
        assertEquals(2, created.get("good_num").getAsInt());
        assertEquals(19.8, created.get("total_price").getAsDouble(), 0.001);
        assertEquals("广东省深圳市南山区科技园路1号", created.getAsJsonObject("address").get("add").getAsString());
    }

    @Test
    public void withoutAnAddressTheOrderAsksForOneAndIsNotCreated() throws Exception {
        // Replacing addresses with an empty array leaves the server no address to return.
        ShopServer.state().getAsJsonObject("evtenia").add("addresses", new JsonArray());
        EvteNiaConfirmOrderActivity order = Robolectric.buildActivity(EvteNiaConfirmOrderActivity.class, new Intent()
                .putExtra("commodityId", "102").putExtra("commodityPrice", "11.90").putExtra("buyType", "1")).setup().get();
        View noAddress = order.findViewById(R.id.noAddressLayout);
        TestServer.await(noAddress::isShown);
        order.findViewById(R.id.payBtn).performClick();
        TestServer.await(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        // The order count is still the starting three, so no order was created.
        assertEquals(3, ShopServer.state().getAsJsonObject("evtenia").getAsJsonArray("orders").size());

        noAddress.performClick();
        assertEquals(EvteNiaReceiveAddressActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }
}
