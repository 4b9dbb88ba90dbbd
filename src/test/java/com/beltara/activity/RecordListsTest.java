package com.beltara.activity;

import static com.beltara.BeltaraTesting.beltara;
import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /** Opens the list, checks its first row and deletes it; returns what the server still holds. */
    private int showsAndDeletes(Class<? extends Activity> screen, String title, String firstTitle, String list) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, text(activity, R.id.centerText));
        assertEquals(firstTitle, text(rows.getChildAt(0), R.id.commodityTitle));

        rows.getChildAt(0).findViewById(R.id.deleteLayout).performClick();
        TestServer.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        return beltara().getAsJsonArray(list).size();
    }

    @Test
    public void myCollectionListsTheCollectedGoodsAndDeletesOne() throws Exception {
        assertEquals(2, showsAndDeletes(MyCollectionActivity.class, "我的收藏", "夏季纯棉短袖T恤", "collect"));
    }

    @Test
    public void browseHistoryListsTheSeenGoodsAndDeletesOne() throws Exception {
        assertEquals(2, showsAndDeletes(BrowseRecordActivity.class, "浏览记录", "家用保温杯500ml", "browse"));
    }
}
