/*
 * Tests of the membership-upgrade screen against the test server, with a user signed in through
 * SignIn.user after the server starts. levels waits for the three levels to arrive and forces a
 * layout so that view holders exist at each position. The tests then click rows and buttons and
 * read back either the orders stored in the server's state or the share screen that was opened.
 */
package com.beltara.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bralavik.SignIn;
import com.bralevo.wongxd.AtyContainer;
import com.google.gson.JsonObject;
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
public class UpgradeActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before SignIn.user, which posts its login request to it.
        TestServer.start();
        SignIn.user();
    }

    /** The three levels from the server, laid out as the screen shows them. */
    private static RecyclerView levels(UpgradeActivity upgrade) throws Exception {
        RecyclerView levels = upgrade.findViewById(R.id.recyclerView);
        TestServer.await(() -> levels.getAdapter().getItemCount() == 3);
        // Without a measure and layout pass the RecyclerView has no children, and
        // findViewHolderForAdapterPosition would return null. 480 by 2000 pixels is tall enough to
        // hold all three rows.
        levels.measure(0, 0);
        levels.layout(0, 0, 480, 2000);
        return levels;
    }

    @Test
    public void aPickedLevelIsOrderedAndStaysUnpaid() throws Exception {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, new Intent()).setup().get();
        RecyclerView levels = levels(upgrade);
        assertEquals("完成人数3/10", ((TextView) levels.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.completeText)).getText().toString());

        // Paying with no level picked only shows a toast, and no order is expected from it.
        upgrade.findViewById(R.id.upgrade_pay).performClick();
        assertEquals("请选择会员等级", ShadowToast.getTextOfLatestToast());
        levels.findViewHolderForAdapterPosition(1).itemView.performClick();
        upgrade.findViewById(R.id.upgrade_pay).performClick();
        // Under Robolectric no WeChat app is installed, so the payment stops there. The order is
        // still stored, as unpaid and with level_id "2" from the row at position 1.
        TestServer.await(() -> "未安装微信，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = ShopServer.state().getAsJsonObject("bralavik").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("2", order.get("level_id").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void inviteFansOpensTheSharePageWithTheUsersCode() throws Exception {
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, new Intent()).setup().get();
        RecyclerView levels = levels(upgrade);
        levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.invitationBtn).performClick();
        TestServer.await(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
        // The captured intent is built into a real AtyContainer so that its extras reach the share
        // page that shows the user's code.
        AtyContainer share = Robolectric.buildActivity(AtyContainer.class, shadowOf(upgrade).getNextStartedActivity()).setup().get();
        assertEquals("激活码：A8K2Q9", ((TextView) share.findViewById(R.id.shareCodeText)).getText().toString());
    }
}
