/*
 * Robolectric tests of the two goods record lists, collection and browse history, each opened
 * after signIn. showsAndDeletes holds the shared steps: wait for the expected row count, check the
 * title bar and first row, then delete that row and wait for one fewer. Each test then checks that
 * the server's stored records lost exactly one entry.
 */
package com.beltara.activity;

import static com.beltara.BeltaraTesting.ACCOUNT;
import static com.beltara.BeltaraTesting.beltara;
import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /** Opens the list, checks its first row and deletes it. */
    private void showsAndDeletes(Class<? extends Activity> screen, String title, int count, String firstTitle) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getAdapter().getItemCount() == count);
        // Idling the main looper lays out the rows, so getChildAt(0) is a real row once the
        // adapter count has been reached.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, text(activity, R.id.centerText));
        assertEquals(firstTitle, text(rows.getChildAt(0), R.id.commodityTitle));

        rows.getChildAt(0).findViewById(R.id.deleteLayout).performClick();
        TestServer.await(() -> rows.getAdapter().getItemCount() == count - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myCollectionListsTheGoodsCollectedOnTheirDetailAndDeletesOne() throws Exception {
        JsonArray collected = new JsonArray();
        collected.add("1001");
        collected.add("2002");
        // The collection is seeded straight into the server state for this account. The same
        // JsonArray is read back after the delete.
        ShopServer.state().getAsJsonObject("bralavik").getAsJsonObject("collections").add(ACCOUNT, collected);
        showsAndDeletes(MyCollectionActivity.class, "我的收藏", 2, "手工牛肉干");
        // Only 1001 is left, so the deleted first row was item 2002.
        assertEquals("[\"1001\"]", collected.toString());
    }

    @Test
    public void browseHistoryListsTheSeenGoodsAndDeletesOne() throws Exception {
        showsAndDeletes(BrowseRecordActivity.class, "浏览记录", 3, "蓝牙降噪耳机");
        // Three seen goods before the delete, two after.
        assertEquals(2, beltara().getAsJsonArray("browse").size());
    }
}
