/*
 * Drives the redeem flow of the exchange detail screen against the test server's shared JSON
 * state. Each test edits or reads ShopServer.state() directly: it seeds an item before open()
 * loads it, then reads balances, stock and records after a redeem to see what the server changed.
 * Redeeming walks a chain of dialogs: a confirmation prompt and, for items that need shipping, an
 * address and name form. click() and redeem() return ShadowDialog's latest dialog so each step can
 * reach the next one. Toasts carry both the validation errors and the server's answer.
 */
package com.fennetia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
public class ExchangeDetailsActivityTest {

    private ExchangeDetailsActivity detail;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
    }

    /** Opens the item as the grid does and waits for its detail. */
    private void open(String itemId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeDetailsActivity.class);
        intent.putExtra("item_id", itemId);
        detail = Robolectric.buildActivity(ExchangeDetailsActivity.class, intent).setup().get();
        // The stock count fills in only after the detail request returns, so its text being
        // non-empty marks the screen as loaded.
        TestServer.await(() -> text(R.id.exchange_details_number).length() > 0);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Taps redeem and returns the confirmation dialog. */
    private Dialog redeem() {
        detail.findViewById(R.id.exchange_details_confirm).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog returned is the latest one shown. If the click opened nothing new, it is the same
     * dialog that was clicked.
     */
    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject user() {
        // The signed-in account is taken to be the first user in the seeded state.
        return ShopServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static JsonObject item(String id) {
        for (JsonElement e : ShopServer.state().getAsJsonObject("fennetia").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        // Null means no seeded item has this id.
        return null;
    }

    private static JsonArray records() {
        return ShopServer.state().getAsJsonObject("fennetia").getAsJsonArray("records");
    }

    private void awaitToast(String text) throws Exception {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void redeemsForBalanceWithTheAddressAsked() throws Exception {
        String description = "<p style=\"color:#333\">100% 不锈钢</p><p>保温12小时</p>";
        item("1").addProperty("content", description);
        open("1");
        assertEquals(description, shadowOf((WebView) detail.findViewById(R.id.exchange_details_web)).getLastLoadDataWithBaseURL().data);
        assertEquals("兑换详情", text(R.id.centerText));
        assertEquals("不锈钢保温杯", text(R.id.exchange_details_title));
        assertEquals("余额：15.00", text(R.id.exchange_details_price));
        assertEquals("剩余数量：5", text(R.id.exchange_details_number));

        Dialog prompt = redeem();
        assertEquals("此操作不可撤销，确认用15.00余额兑换？", ((TextView) prompt.findViewById(R.id.prompt_msg)).getText().toString());
        Dialog input = click(prompt, R.id.prompt_confirm);
        // Confirming with empty fields is refused one field at a time: first the address, then,
        // once it is filled, the name. Only when both are set does the form close and the request
        // go out.
        click(input, R.id.input_confirm);
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.input_address)).setText("上海市浦东新区世纪大道100号");
        click(input, R.id.input_confirm);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.input_name)).setText("小明");
        click(input, R.id.input_confirm);
        assertFalse(input.isShowing());
        awaitToast("兑换成功");

        // The 15.00 price comes off the seeded balance, leaving 5.00, and the stock drops from 5
        // to 4. The new record is expected at the end of the records array.
        assertEquals("5.00", user().get("exchange_balance").getAsString());
        assertEquals("4", item("1").get("number").getAsString());
        JsonObject record = records().get(records().size() - 1).getAsJsonObject();
        assertEquals("不锈钢保温杯", record.get("p_name").getAsString());
        assertEquals("上海市浦东新区世纪大道100号", record.get("address").getAsString());
        assertEquals("小明", record.get("name").getAsString());
    }

    @Test
    public void coinsItemWithoutAddressRedeemsAtOnceThenIsRefusedWhenCoinsRunShort() throws Exception {
        open("13");
        assertEquals("金币：200", text(R.id.exchange_details_price));
        Dialog prompt = redeem();
        assertEquals("此操作不可撤销，确认用200金币兑换？", ((TextView) prompt.findViewById(R.id.prompt_msg)).getText().toString());
        // This item needs no address, so no form opens. The latest dialog is still the prompt,
        // which has no address field, hence the null.
        assertNull(click(prompt, R.id.prompt_confirm).findViewById(R.id.input_address));
        awaitToast("兑换成功");
        // The 200-coin price leaves 150 coins. The second attempt is refused because 150 is below
        // 200, and the coins, the stock (19) and the record count must stay as they were.
        assertEquals("150", user().get("point").getAsString());
        int records = records().size();

        click(redeem(), R.id.prompt_confirm);
        awaitToast("金币不足");
        assertEquals("150", user().get("point").getAsString());
        assertEquals("19", item("13").get("number").getAsString());
        assertEquals(records, records().size());
    }
}
