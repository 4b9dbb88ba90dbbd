/*
 * Checks the personal page and nearby account screens against the test server: the page's account
 * texts and the entry each tap opens, the page before any user info exists, the task centre, the
 * three-level team counts and the customer service dial. setUp signs in and calls refreshData,
 * then waits until the cached user info has its set field, so most tests start with user info
 * already loaded; the second test clears it first. The open helper pairs each tap with the intent
 * it started, and getNextStartedActivity gives null when nothing was started.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltara.activity.SetActivity;
import com.bralavik.activity.OrderActivity;
import com.bralevo.data.cache.UserDataCache;
import com.braratra.activity.WebViewActivity;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
        UserDataCache.getSingle().refreshData(RuntimeEnvironment.getApplication());
        // The screens read this cache, so the test waits for the set field of the user info to be
        // filled before building any of them.
        TestServer.await(() -> UserDataCache.getSingle().getUserInfo().set != null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it opens. */
    private static Intent open(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap after this one is handled
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void thePersonalPageShowsTheAccountAndOpensItsEntries() throws Exception {
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        View video = screen.findViewById(R.id.vip_video);
        // The VIP video entry becoming visible shows the page has received its data.
        TestServer.await(() -> video.getVisibility() == View.VISIBLE);
        // Then runs main-looper tasks posted up to 2.5 seconds ahead, so any delayed updates to
        // the texts below have already happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("账号：13800138000", text(screen, R.id.account_tv));
        assertEquals("话币：128.50", text(screen, R.id.call_balance));
        assertEquals("（有效期:2027-12-31）", text(screen, R.id.useful_life));
        assertEquals("余额：20.00", text(screen, R.id.coupon_price));

        // ids and screens are parallel arrays: entry i must open screens[i], so both need the same
        // length and order; the message id comes from the library module's R class.
        int[] ids = {R.id.setting_btn, com.bralevo.lib.R.id.message, R.id.vip_video, R.id.balance_recharge, R.id.center_task,
                R.id.exchange_order, R.id.contact_ustomer};
        Class<?>[] screens = {SetActivity.class, MessageActivity.class, MoviesActivity.class, RechargeActivityDui.class,
                TaskCenterActivity.class, OrderActivity.class, ContactCSActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), open(screen, ids[i]).getComponent().getClassName());
        }
        // Compare the second test, where the same banner tap starts nothing because no user info
        // has been loaded.
        Intent banner = open(screen, R.id.go_bar);
        assertEquals("http://127.0.0.1:18080/wap/vip", banner.getStringExtra("url"));
        Intent orders = open(screen, R.id.tao_order);
        assertEquals(WebViewActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("淘宝订单", orders.getStringExtra("title"));
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html", orders.getStringExtra("url")); // no shop app here
        Intent guide = open(screen, R.id.coupon_guide);
        // The guide URL is GUIDEURL followed by 1 and the signed-in account as the username.
        assertEquals(PersonalActivity.GUIDEURL + "1&username=13800138000", guide.getStringExtra("url"));
    }

    @Test
    public void beforeAnyUserInfoThePageOpensAndItsBannerDoesNothing() throws Exception {
        // clearAll drops the user info loaded in setUp; only the account is put back, so the page
        // opens with an account but no user info.
        UserDataCache.getSingle().clearAll();
        UserDataCache.getSingle().setAccount("13800138000");
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // With no user info, the banner tap starts no screen, so open returns null.
        assertNull(open(screen, R.id.go_bar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("账号：13800138000", text(screen, R.id.account_tv));
    }

    @Test
    public void theTaskCentreOpensTheWeChatBinding() throws Exception {
        TaskCenterActivity screen = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        assertEquals("任务中心", text(screen, R.id.title_text));
        assertEquals(BindWeChatActivity.class.getName(), open(screen, R.id.bind_we_chat).getComponent().getClassName());
    }

    @Test
    public void myTeamCountsThreeLevelsOfRecommendedUsers() throws Exception {
        MyShareGroupAcitity screen = Robolectric.buildActivity(MyShareGroupAcitity.class).setup().get();
        // Waits on the first level count as the sign that the team data has arrived; the other
        // five texts are then read at once, giving 3, 2 and 1 on the tvLevel texts and 2, 1 and 0
        // on the tvPayLevel texts.
        TestServer.await(() -> text(screen, R.id.tvLevel1).equals("一级：3"));
        assertEquals("二级：2", text(screen, R.id.tvLevel2));
        assertEquals("三级：1", text(screen, R.id.tvLevel3));
        assertEquals("一级：2", text(screen, R.id.tvPayLevel1));
        assertEquals("二级：1", text(screen, R.id.tvPayLevel2));
        assertEquals("三级：0", text(screen, R.id.tvPayLevel3));
    }

    @Test
    public void contactingServiceDialsTheShopPhone() throws Exception {
        ContactCSActivity screen = Robolectric.buildActivity(ContactCSActivity.class).setup().get();
        // The plain_text tap starts an intent whose data is the shop phone as a tel URI.
        assertEquals("tel:4008800123", open(screen, R.id.plain_text).getDataString());
    }
}
