/*
 * Covers the exchange record list: how a record row is rendered, copying its courier number, and
 * clearing the list. open() builds the activity and waits for the single seeded row of the
 * signed-in user. The test that needs another state edits the seeded record in ShopServer.state()
 * before calling open(). The records and list fields are set by open() and used by the tests
 * afterwards.
 */
package com.fennetia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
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
public class ExchangeRecordActivityTest {

    private ExchangeRecordActivity records;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
    }

    private View open() throws Exception {
        records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        list = records.findViewById(R.id.exchange_record_list);
        // The seeded data holds one record for this user, so one child row means the list has
        // loaded.
        TestServer.await(() -> list.getChildCount() == 1);
        return list.getChildAt(0);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    @Test
    public void listsTheUsersRecordsAndCopiesTheCourierNumber() throws Exception {
        View row = open();
        assertEquals("兑换记录", ((TextView) records.findViewById(R.id.centerText)).getText().toString());
        assertEquals("抽纸10包装", text(row, R.id.item_exchange_record_title).toString());
        assertEquals("快递单号：SF1234567890", text(row, R.id.courier_number).toString());
        Spanned price = (Spanned) text(row, R.id.item_exchange_record_price);
        assertEquals("金币：100", price.toString());
        // The price text is a Spanned with its label styled separately. The first foreground span
        // is black and ends at index 3, so it covers exactly the three-character label before the
        // amount 100.
        ForegroundColorSpan black = price.getSpans(0, price.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFF000000, black.getForegroundColor());
        assertEquals(3, price.getSpanEnd(black));
        assertEquals("状态：已发货", text(row, R.id.item_exchange_record_number).toString());

        row.findViewById(R.id.copy_text).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying places the bare courier number on the system clipboard, without the label shown
        // in the row.
        assertEquals("SF1234567890", clipboard.getText().toString());
    }

    @Test
    public void anUnshippedRecordHasNoCourierNumberToCopy() throws Exception {
        // The seeded record is marked unshipped with an empty courier number before the screen
        // loads it. The row then shows the unshipped status, and copying fails for lack of a
        // number.
        JsonObject seeded = ShopServer.state().getAsJsonObject("fennetia").getAsJsonArray("records").get(0).getAsJsonObject();
        seeded.addProperty("status", "0");
        seeded.addProperty("courier_number", "");
        View row = open();
        assertEquals("状态：未发货", text(row, R.id.item_exchange_record_number).toString());
        row.findViewById(R.id.copy_text).performClick();
        assertEquals("复制失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingEmptiesTheListAndTheUsersRecordsOnly() throws Exception {
        open();
        // The right toolbar button asks for confirmation in a prompt dialog; clearing runs only
        // after the prompt is confirmed.
        records.findViewById(R.id.rightLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_confirm).performClick();
        TestServer.await(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()));
        // The list is emptied after the success toast, so the main looper is idled before the
        // child count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        // One record still remains in the server state, so clearing removed this user's record and
        // left the other in place.
        assertEquals(1, ShopServer.state().getAsJsonObject("fennetia").getAsJsonArray("records").size());
    }
}
