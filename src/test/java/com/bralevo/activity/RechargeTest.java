/*
 * Exercises the two recharge-card screens against the test server and checks both the screen's
 * reaction and the balance held in the server state. A payment goes through fill, then pay, then
 * an await on the dialog or toast the answer produces. pay returns only a toast shown during the
 * tap itself, which is how local form checks are told apart from server answers. Each test reads
 * account 0 as starting from 128.50, so each relies on TestServer.start in setUp leaving the data
 * file's balances in place.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
    }

    /**
     * Overwrites all three fields on each call, so a step that changes one field still repeats the
     * other two.
     */
    private static void fill(Activity screen, String phone, String card, String password) {
        ((EditText) screen.findViewById(R.id.card_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.card_number)).setText(card);
        ((EditText) screen.findViewById(R.id.card_password)).setText(password);
    }

    /** Taps pay and returns the toast it shows at once (null if none). */
    private static String pay(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes a tap once the one before is handled
        // Cleared first so that a toast from an earlier tap is never taken for this tap's toast.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_card_pay).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The balance of the data file's user at this index (0: the signed-in 13800138000). */
    private static String balance(int user) {
        // Reads the server's own state rather than the app's, so it shows what the server booked;
        // the balance comes back as its string, for example 128.50.
        return ShopServer.state().getAsJsonArray("users").get(user).getAsJsonObject().get("balance").getAsString();
    }

    @Test
    public void aRechargeCardTopsUpOnceAndTheAnswerIsShown() throws Exception {
        RechargeActivityDui screen = Robolectric.buildActivity(RechargeActivityDui.class).setup().get();
        // The phone field starts filled with the signed-in account.
        assertEquals("13800138000", ((TextView) screen.findViewById(R.id.card_phone)).getText().toString());
        // Ticks the agreement checkbox; the second test shows that without it, pay is refused with
        // a toast.
        screen.findViewById(R.id.recharge_checkbox).performClick();
        fill(screen, "13800138000", "80000001", "123456");
        // A null toast means the form passed every local check.
        assertNull(pay(screen));
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("充值成功，已到账50.00元", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        // 128.50 plus the card's 50.00 gives 178.50.
        assertEquals("178.50", balance(0));
        // Confirming the success answer finishes the recharge screen once the looper has run.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        RechargeActivityDui again = Robolectric.buildActivity(RechargeActivityDui.class).setup().get();
        again.findViewById(R.id.recharge_checkbox).performClick();
        fill(again, "13800138000", "80000001", "123456");
        pay(again);
        // Waits for a dialog other than the first answer, because that answer stays the latest
        // dialog until the second reply is shown.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != answer);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("该充值卡已被使用", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) refused).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming a refusal leaves the screen open, and the used card adds nothing, so the
        // balance stays at 178.50.
        assertFalse(again.isFinishing());
        assertEquals("178.50", balance(0));
    }

    @Test
    public void theFormIsCheckedInOrderBeforeAnythingIsSent() throws Exception {
        RechargeActivityDui screen = Robolectric.buildActivity(RechargeActivityDui.class).setup().get();
        fill(screen, "13800138000", "80000001", "123456");
        // The checkbox is tested before the fields: with it unticked, the agreement toast wins
        // even though the form is valid.
        assertEquals("您需要阅读并同意充值协议。", pay(screen));
        ((CheckBox) screen.findViewById(R.id.recharge_checkbox)).setChecked(true);
        // A blank phone counts as empty, not as a wrong number.
        fill(screen, " ", "80000001", "123456");
        assertEquals("请输入手机号", pay(screen));
        // Eleven digits with this prefix are still rejected as a wrong number.
        fill(screen, "12800138000", "80000001", "123456");
        assertEquals("请输入正确的手机号", pay(screen));
        // A three-digit card number fails the card check.
        fill(screen, "13800138000", "800", "123456");
        assertEquals("请输入正确的卡号。", pay(screen));
        fill(screen, "13800138000", "80000001", "");
        assertEquals("请输入充值密码", pay(screen));
        // A 21-character password fails the password check, which comes after the empty-password
        // check.
        fill(screen, "13800138000", "80000001", "123456789012345678901");
        assertEquals("请输入正确的卡号密码。", pay(screen));
        // An always-true wait gives any request that was sent a chance to be answered, before
        // checking that no dialog appeared and the balance is unchanged.
        TestServer.await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("128.50", balance(0));
    }

    @Test
    public void aCardTopsUpThePhoneTypedInNotTheSignedInAccount() throws Exception {
        RechargeActivityDui screen = Robolectric.buildActivity(RechargeActivityDui.class).setup().get();
        screen.findViewById(R.id.recharge_checkbox).performClick();
        // The phone typed in, not the signed-in account, receives the credit.
        fill(screen, "13900139000", "80000002", "234567");
        pay(screen);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("充值成功，已到账100.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // User 1 is the typed phone; 108.00 after a 100.00 card means it started at 8.00, while
        // account 0 keeps 128.50.
        assertEquals("108.00", balance(1));
        assertEquals("128.50", balance(0));
    }

    @Test
    public void theQuickRechargeScreenConfirmsAndReportsSuccess() throws Exception {
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        screen.findViewById(R.id.recharge_checkbox).performClick();
        // A five-digit password passes the local checks, and the server refuses it with a toast on
        // this screen.
        fill(screen, "13800138000", "80000002", "23456");
        pay(screen);
        TestServer.await(() -> "卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(screen, "13800138000", "80000002", "234567");
        pay(screen);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // This screen's success prompt uses its own dialog layout and is read through
        // rechargePromptContent rather than the alert's message view.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("充值成功，已到账100.00元", ((TextView) prompt.findViewById(R.id.rechargePromptContent)).getText().toString());
        prompt.findViewById(R.id.rechargePromptConfirm).performClick();
        // The confirm tap sets RESULT_OK with rechargeState set to success for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("success", shadowOf(screen).getResultIntent().getStringExtra("rechargeState"));
        // Only the second attempt is credited: 128.50 plus 100.00 gives 228.50.
        assertEquals("228.50", balance(0));
    }
}
