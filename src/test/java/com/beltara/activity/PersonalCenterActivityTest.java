/*
 * Robolectric tests of the personal centre screen on a window 480dp wide and 4000dp tall, so every
 * menu label is laid out and shown. setUp signs in, builds the screen and waits for the server
 * data. The tests check the header values and the screens the header opens. They check that every
 * menu button starts the named screen with the right extras, URL or data. They also check that
 * check-in earns points only once a day, and that cancelling the account removes the user and
 * returns to login.
 */
package com.beltara.activity;

import static com.beltara.BeltaraTesting.nextTap;
import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static com.beltara.BeltaraTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.agent.activity.ToAgentActivity;
import com.beltara.fragment.FgtBindWithdrawalAccount;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.CommodityGridActivity;
import com.bralavik.activity.FeedBackActivity;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.activity.OrderActivity;
import com.bralevo.activity.LoginActivity;
import com.bralevo.activity.LotteryActivity;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.wongxd.AtyContainer;
import com.braratra.activity.WebViewActivity;
import com.evtenia.activity.EvteNiaActivity;
import com.evtenia.activity.EvteNiaReportFormActivity;
import com.fennetia.activity.ExchangeZonesActivity;
import com.member.activity.OpenMemberActivity;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;
import com.shake_coupon.AtyShakeCoupon;
import com.torbedex.activity.BrandActivity;
import com.zentalio.activity.ZentaLioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class PersonalCenterActivityTest {

    private PersonalCenterActivity screen;

    @Before
    public void setUp() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The wait covers three answers at once: the menu with four items, the value in
        // evteNiaDataOne, and the balance line starting with 余额：.
        TestServer.await(() -> list.getAdapter().getItemCount() == 4 && !text(screen, R.id.evteNiaDataOne).isEmpty()
                && text(screen, R.id.userBalance).startsWith("余额："));
    }

    /** Taps the menu button with this label and returns the screen it started. */
    private Intent tap(String label) throws Exception {
        // Each tap first lets the fast-click interval pass. Otherwise a tap that comes soon after
        // the previous one would be ignored.
        nextTap();
        View button = find(screen.findViewById(R.id.recyclerView), label);
        // Climbs from the label to the view whose parent is the nearest RecyclerView, and clicks
        // that row rather than the label itself.
        while (!(button.getParent() instanceof RecyclerView)) {
            button = (View) button.getParent();
        }
        button.performClick();
        // Returns null when the click started no screen, as with the balance dialog below.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static View find(View view, String label) {
        // Only shown views count, so a label inside a hidden view is skipped. The search is
        // depth-first and returns the first match.
        if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a view that is not a group ends the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theHeaderShowsTheUserAndOpensItsPages() throws Exception {
        assertEquals("13800138000", text(screen, R.id.userName));
        assertEquals("激活码：A8K2Q9", text(screen, R.id.recommendCodeText));
        assertEquals("普通会员", text(screen, R.id.gradeText));
        assertEquals("128.50", text(screen, R.id.withdrawBalance));
        assertEquals("¥1.20", text(screen, R.id.predictDataOne));
        assertEquals("¥420.75", text(screen, R.id.predictDataThree));
        assertEquals("积分：350", text(screen, R.id.userGold));

        screen.findViewById(R.id.copyRecommendCode).performClick();
        assertEquals("A8K2Q9", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // Each pair is a header view and the screen it should start. getNextStartedActivity takes
        // the started intents in order, so each click is checked against its own start.
        Object[][] opens = {{R.id.headImage, PersonalDataActivity.class}, {R.id.gradeText, UpgradeActivity.class},
                {R.id.lookEvteNiaOrder, EvteNiaReportFormActivity.class}, {R.id.merchantEntryImage, MerchantEntryActivity.class},
                {R.id.viewReportLayout, AtyContainer.class}};
        for (Object[] open : opens) {
            screen.findViewById((Integer) open[0]).performClick();
            assertEquals(((Class<?>) open[1]).getName(), screenOf(shadowOf(screen).getNextStartedActivity()));
        }

        screen.findViewById(R.id.withdrawLayout).performClick();
        // The withdraw screen is built from the started intent so that its balance texts can be
        // read.
        AtyContainer withdraw = Robolectric.buildActivity(AtyContainer.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("可提现余额：128.50", text(withdraw, R.id.withdrawBankBalance));
        assertEquals("会员余额：36.00", text(withdraw, R.id.withdrawMemberBalance));
    }

    @Test
    public void everyMenuButtonOpensWhatItNames() throws Exception {
        // Entries given as a string are compared to that class name exactly as written.
        Object[][] opens = {{"我的团队", "com.bralevo.activity.MyShareGroupAcitity"}, {"分享好友", AtyContainer.class},
                {"我的收藏", MyCollectionActivity.class}, {"浏览记录", BrowseRecordActivity.class}, {"我的订单", OrderActivity.class},
                {"我的优惠券", "com.bralevo.activity.MyCouponActivity"}, {"抽奖", LotteryActivity.class}, {"升级会员", UpgradeActivity.class},
                {"拼购", EvteNiaActivity.class}, {"兑购馆", ExchangeZonesActivity.class}, {"限时抢购", LimitSaleActivity.class},
                {"品牌", BrandActivity.class}, {"社区精选", ZentaLioActivity.class}, {"抖券", AtyShakeCoupon.class},
                {"商家入驻", MerchantEntryActivity.class}, {"开通VIP", OpenMemberActivity.class}, {"申请代理", ToAgentActivity.class},
                {"代理登录", "com.bralevo.activity.manager.ManagerStoreLoginActivity"}, {"意见反馈", FeedBackActivity.class}, {"设置", SetActivity.class}};
        for (Object[] open : opens) {
            String name = open[1] instanceof Class ? ((Class<?>) open[1]).getName() : (String) open[1];
            // The label is the assertion message, so a failure names the menu button.
            assertEquals((String) open[0], name, screenOf(tap((String) open[0])));
        }

        // Menu items backed by server data carry extras. A category opens the goods grid with its
        // title and cid, a tag carries its tag, and a recommended good opens its detail by
        // item_id.
        Intent grid = tap("女装");
        assertEquals(CommodityGridActivity.class.getName(), screenOf(grid));
        assertEquals("女装", grid.getStringExtra("title"));
        assertEquals("1", grid.getStringExtra("cid"));
        assertEquals("hot", tap("爆款").getStringExtra("tag"));
        Intent detail = tap("今日推荐");
        assertEquals(CommodityDetailActivity.class.getName(), screenOf(detail));
        assertEquals("1001", detail.getStringExtra("item_id"));

        // Expected URLs are built from the app's own base URL strings, so only paths and queries
        // are pinned. The token is read from what signIn stored, and the sign is recomputed as the
        // MD5 of the comma-joined text.
        String tk = screen.getString(R.string.tk_url), home = screen.getString(R.string.home_url);
        String[][] pages = {{"活动专区", "http://127.0.0.1:18080/wap/activity"}, {"充值记录", "http://127.0.0.1:18080/wap/pay"},
                {"品牌学院", tk + "mdschools/index.html?app_id=10001"},
                {"邻信服务号", tk + "laxin/sync?appid=10001&token=" + PreferenceUtils.getPrefString(screen, "token", "")},
                {"用户协议", home + "wap/rule/aid/1/type/login"}, {"隐私保护政策", home + "wap/rule/aid/1/type/private"},
                {"用户中心", home + "sync/personInfo/aid/1/username/13800138000/sign/" + EncryptionUtil.md5Encode("1,13800138000,managerkey")},
                {"淘宝订单", "https://h5.m.taobao.com/mlapp/olist.html"}};
        for (String[] page : pages) {
            Intent web = tap(page[0]);
            assertEquals(page[0], WebViewActivity.class.getName(), screenOf(web));
            assertEquals(page[1], web.getStringExtra("url"));
        }
        // These two items start intents that carry their target as data, not as a url extra: a web
        // page and a tel: number.
        assertEquals("http://127.0.0.1:18080/wap/notice", tap("平台公告").getDataString());
        assertEquals("tel:4008800123", tap("客服电话").getDataString());

        // The balance item opens a dialog rather than a screen, so no intent is started.
        assertNull(tap("余额查询"));
        Dialog balance = ShadowDialog.getLatestDialog();
        assertEquals("128.50", text(balance.findViewById(android.R.id.content), R.id.userBalance));
        assertEquals("2027-12-31", text(balance.findViewById(android.R.id.content), R.id.balanceTime));
        balance.findViewById(R.id.balanceRecharge).performClick();
        // The recharge button closes the dialog.
        assertTrue(!balance.isShowing());
    }

    @Test
    public void signingInCountsOnceADay() throws Exception {
        // The first check-in adds 5 points, so 350 becomes 355. The second check-in on the same
        // day only shows a toast and leaves 355.
        tap("签到");
        TestServer.await(() -> "签到成功，积分+5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("355", user().get("point").getAsString());
        tap("签到");
        TestServer.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("355", user().get("point").getAsString());
    }

    @Test
    public void cancellingTheAccountFromTheMenuGoesBackToLogin() throws Exception {
        // Confirming in the dialog the menu opened makes the server drop the user. The screen then
        // finishes and starts the login screen.
        tap("注销账号");
        ShadowDialog.getLatestDialog().findViewById(R.id.cancellationUserConfirm).performClick();
        TestServer.await(screen::isFinishing);
        assertNull(user());
        assertEquals(LoginActivity.class.getName(), screenOf(shadowOf(screen).getNextStartedActivity()));
    }
}
