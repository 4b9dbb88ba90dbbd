/*
 * Robolectric tests of the merchant entry form, run against the local test server after signIn.
 * One test taps submit with fields still empty and checks that each toast names the next missing
 * field, in order: account, password, contact and phone. The other test fills the whole form: it
 * picks a category from a dialog, gets an address and coordinates back from the map screen, sets a
 * start time, picks a licence picture to upload, then submits and checks what the server stored.
 */
package com.beltara.activity;

import static com.beltara.BeltaraTesting.beltara;
import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nearbybusinesses.activity.MapActivity;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MerchantEntryActivityTest {

    private MerchantEntryActivity screen;

    @Before
    public void setUp() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(MerchantEntryActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast, so a check is only meaningful when this click shows a new toast.
     */
    private String submit() {
        screen.findViewById(R.id.confirmBtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFormAsksForAccountPasswordContactAndPhone() {
        assertEquals("商家入驻", text(screen, R.id.centerText));
        // Each step fills exactly the field the previous toast asked for, so the next toast has to
        // name the following field.
        assertEquals("请设置账号", submit());
        type(R.id.inputAccountText, "shop01");
        assertEquals("请输入密码", submit());
        type(R.id.pwdInputText, "888888");
        assertEquals("请输入联系人姓名", submit());
        type(R.id.inputContactsName, "王五");
        assertEquals("请输入电话", submit());
    }

    @Test
    public void aFilledFormWithCategoryAddressHoursAndLicenceIsSent() throws Exception {
        screen.findViewById(R.id.merchantClassificationLayout).performClick();
        // The category dialog fills its list only after the server answers, so the wait covers
        // both the dialog and its list view.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.grade_choice_list_view) != null);
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.grade_choice_list_view);
        assertEquals(4, categories.getCount());
        // Row 1 of the four categories. The submission checked at the end carries mz_class "2" for
        // this row.
        shadowOf(categories).performItemClick(1);
        assertEquals("休闲娱乐", text(screen, R.id.merchantClassificationText));

        screen.findViewById(R.id.shopAddressLayout).performClick();
        ShadowActivity.IntentForResult toMap = shadowOf(screen).getNextStartedActivityForResult();
        // The map screen is built from the very intent the form started. Its result is then fed
        // back to the form by hand, because Robolectric starts no activity by itself.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap.intent).setup().get();
        ((EditText) map.findViewById(R.id.mapAddressInput)).setText("人民路1号");
        ((EditText) map.findViewById(R.id.mapLatInput)).setText("30.25");
        ((EditText) map.findViewById(R.id.mapLngInput)).setText("120.16");
        map.findViewById(R.id.mapConfirm).performClick();
        shadowOf(screen).receiveResult(toMap.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("人民路1号", text(screen, R.id.shopAddress));

        screen.findViewById(R.id.startTimeLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.finishText).performClick();
        // Confirming the picker without turning it keeps whatever time it opened on, so only the
        // hh:mm shape is checked.
        assertTrue(text(screen, R.id.startTime).matches("\\d\\d:\\d\\d"));

        File licence = new File(screen.getCacheDir(), "licence.png");
        try (FileOutputStream out = new FileOutputStream(licence)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // These bytes are kept to show, after the upload, that the picked file is unchanged.
        byte[] original = Files.readAllBytes(licence.toPath());
        screen.findViewById(R.id.licenseImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Answers the picker as if the user had chosen this file.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        TestServer.await(() -> screen.findViewById(R.id.licenseImage).getTag() != null); // Glide shows the uploaded licence
        assertArrayEquals(original, Files.readAllBytes(licence.toPath())); // the picked picture stays as it was

        type(R.id.inputAccountText, "shop01");
        type(R.id.pwdInputText, "888888");
        type(R.id.inputContactsName, "王五");
        type(R.id.inputPhoneText, "13700001111");
        type(R.id.inputShopName, "王五小吃");
        screen.findViewById(R.id.confirmBtn).performClick();
        // The form finishes itself after a successful submit, and that is what the wait watches.
        TestServer.await(screen::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject sent = beltara().getAsJsonArray("merchants").get(0).getAsJsonObject();
        assertEquals("shop01", sent.get("seller_name").getAsString());
        assertEquals("2", sent.get("mz_class").getAsString());
        assertEquals("30.25", sent.get("lat").getAsString());
        assertEquals("120.16", sent.get("lng").getAsString());
        // The licence field must hold the exact name the server gave the upload, and that name
        // ends with the picked file's name after an underscore.
        assertEquals(beltara().getAsJsonArray("uploads").get(0).getAsString(), sent.get("license").getAsString());
        assertTrue(sent.get("license").getAsString().endsWith("_licence.png"));
    }
}
