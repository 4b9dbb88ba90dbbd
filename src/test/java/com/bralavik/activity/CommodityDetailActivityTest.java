/*
 * Tests of the goods detail screen against the test server's item data. open builds the activity
 * with an item_id extra and waits for both the title and a popup, so every test starts from a
 * loaded page. The tests cover what the page shows, where its popup leads, and the collect toggle
 * in server state and on screen. They also cover the exchange and share flow for a signed-in user,
 * refusal when signed out, the look link, and the recommendations after a restart.
 */
package com.bralavik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.braratra.activity.WebViewActivity;
import com.bralavik.SignIn;
import com.bralavik.bean.GetShareBean;
import com.google.gson.JsonObject;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {

    /**
     * Kept beside activity so that a test can drive the lifecycle, as the restart test does.
     */
    private ActivityController<CommodityDetailActivity> controller;
    private CommodityDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** Opens the item as every list does, and waits for its detail and its popup. */
    private void open(String itemId) throws Exception {
        controller = Robolectric.buildActivity(CommodityDetailActivity.class,
                new Intent().putExtra("item_id", itemId)).setup();
        activity = controller.get();
        // Both conditions are awaited, because the title and the popup each appear only after the
        // server answers.
        TestServer.await(() -> text(R.id.commodity_detail_title).length() > 0 && ShadowDialog.getLatestDialog() != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the intent, so two calls in a row return two different starts, or null.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheItemAndItsPopupLeadsToTheTaggedGoods() throws Exception {
        open("1001");
        assertEquals("纯棉宽松T恤", text(R.id.commodity_detail_title));
        assertEquals("¥39.90", text(R.id.commodity_detail_price));
        assertEquals("20元优惠券", text(R.id.commodity_detail_coupon));
        assertEquals("分享返1.20元", text(R.id.commodity_detail_share_price));
        // The grid holds item 1001's four recommendations. The flipper is awaited on its own
        // because its two children come later.
        assertEquals(4, ((GridView) activity.findViewById(R.id.commodity_detail_like)).getCount());
        TestServer.await(() -> ((ViewFlipper) activity.findViewById(R.id.flipper)).getChildCount() == 2);

        ShadowDialog.getLatestDialog().findViewById(R.id.ad_confirm).performClick();
        Intent grid = next();
        assertEquals(CommodityGridActivity.class.getName(), grid.getComponent().getClassName());
        // The popup's confirm leads to the grid of goods tagged "hot".
        assertEquals("hot", grid.getStringExtra("tag"));
    }

    @Test
    public void collectTogglesOnTheServerAndOnScreen() throws Exception {
        // Signing in before open makes the collect requests carry the user. The server keys each
        // collection list by the user's phone number.
        SignIn.user();
        open("1002");
        JsonObject collections = ShopServer.state().getAsJsonObject("bralavik").getAsJsonObject("collections");
        TextView collectionText = activity.findViewById(R.id.collectionText);

        // The first click stores one entry and turns the label main_color; the second click
        // removes it and turns the label black. Server state and colour are each awaited
        // separately.
        activity.findViewById(R.id.collectionLayout).performClick();
        TestServer.await(() -> collections.has("13800138000") && collections.getAsJsonArray("13800138000").size() == 1);
        TestServer.await(() -> collectionText.getCurrentTextColor() == activity.getResources().getColor(R.color.main_color));

        activity.findViewById(R.id.collectionLayout).performClick();
        TestServer.await(() -> collections.getAsJsonArray("13800138000").size() == 0);
        TestServer.await(() -> collectionText.getCurrentTextColor() == Color.BLACK);
    }

    @Test
    public void exchangeCopiesTheCodeAndShareOpensTheShareScreen() throws Exception {
        SignIn.user();
        open("1001");
        activity.findViewById(R.id.commodity_detail_goods_exchange).performClick();
        // The exchange dialog's text appears only after the server answers, and by then the
        // command "￥Tk1001￥" has been copied.
        TestServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.exchange_content) != null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("￥Tk1001￥", clipboard.getText().toString());
        Dialog exchange = ShadowDialog.getLatestDialog();
        assertEquals("兑换成功，口令已复制", ((TextView) exchange.findViewById(R.id.exchange_content)).getText().toString());
        exchange.findViewById(R.id.exchange_confirm).performClick();
        Intent web = next(); // no Taobao app here: the coupon opens as a page
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/wap/coupon/1001", web.getStringExtra("url"));

        activity.findViewById(R.id.commodity_detail_goods_share).performClick();
        // The share screen starts only after the server's answer. It receives a GetShareBean whose
        // content ends with the coupon URL and that carries two images.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = next();
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
        GetShareBean info = (GetShareBean) share.getSerializableExtra("info");
        assertTrue(info.getContent().endsWith("http://127.0.0.1:18080/wap/coupon/1001"));
        assertEquals(2, info.getImages().size());
    }

    @Test
    public void aSignedOutExchangeIsRefusedWithTheServersMessage() throws Exception {
        // No sign-in here, so the server refuses: its message is shown as a toast and no screen is
        // started.
        open("1001");
        activity.findViewById(R.id.commodity_detail_exchange_coupon).performClick();
        TestServer.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lookOpensTheItemWhereItsStoreIs() throws Exception {
        open("2001"); // a JD item; without the JD app it opens as a page
        activity.findViewById(R.id.commodity_detail_look_layout).performClick();
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The page opens with the title "商品详情" and the item's own URL.
        assertEquals("商品详情", web.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/wap/item/2001", web.getStringExtra("url"));
    }

    @Test
    public void aRestartWithoutRecommendationsEmptiesTheGrid() throws Exception {
        open("3002");
        GridView like = activity.findViewById(R.id.commodity_detail_like);
        assertEquals(2, like.getCount());
        // Item 3002 is moved to cid "9" in the server's state, and the restarted screen's grid
        // must then drop from 2 to 0. So a restart has to refetch and replace the old
        // recommendations rather than keep them.
        for (com.google.gson.JsonElement e : ShopServer.state().getAsJsonObject("bralavik").getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("item_id").getAsString().equals("3002")) {
                e.getAsJsonObject().addProperty("cid", "9");
            }
        }
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> like.getCount() == 0);
    }
}
