/*
 * Exercises the address list and the add/edit form against ShopServer, whose in-memory JSON state
 * the tests read back through address() to confirm that each change reached the server. Each test
 * signs in, builds a screen with Robolectric, then alternates clicks with TestServer.await on a
 * condition, because list loads, saves and region lookups finish asynchronously. openPicker opens
 * the region dialog and waits for its default region, so later row taps hit loaded lists. The edit
 * test also cancels the picker right after a province tap and checks that the saved region is
 * still the original one.
 */
package com.evtenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtenia.activity.EvteNiaReceiveAddressActivity;
import com.evtenia.activity.EvteNiaReceiveAddressDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
public class EvteNiaAddressTest {

    @Before
    public void setUp() throws Exception {
        EvteNiaScreens.signIn();
    }

    @Test
    public void listMakesAnotherAddressDefaultDeletesOneAndHandsTheChosenBack() throws Exception {
        EvteNiaReceiveAddressActivity screen = Robolectric.buildActivity(EvteNiaReceiveAddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list starts empty and fills when the server answers; the starting state holds two
        // addresses.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        int mainColor = screen.getResources().getColor(R.color.main_color);
        // The default address is marked by main_color on its defaultText, and row 0 starts as the
        // default.
        assertEquals(mainColor, defaultTextColor(list, 0));

        EvteNiaScreens.row(list, 1).findViewById(R.id.defaultLayout).performClick();
        // The first wait shows the new default reached the server; the later wait covers the list
        // reloading and recolouring.
        TestServer.await(() -> "1".equals(address("2").get("is_default").getAsString()));
        assertEquals("0", address("1").get("is_default").getAsString());
        TestServer.await(() -> list.getAdapter().getItemCount() == 2 && defaultTextColor(list, 1) == mainColor);
        assertFalse(defaultTextColor(list, 0) == mainColor);

        EvteNiaScreens.row(list, 0).findViewById(R.id.delLayout).performClick();
        // Deleting row 0, address 1, leaves only address 2, which becomes row 0.
        TestServer.await(() -> address("1") == null && list.getAdapter().getItemCount() == 1);

        EvteNiaScreens.row(list, 0).performClick();
        // Tapping a row finishes the list as a chooser, returning the id and the region plus
        // street as one text.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent chosen = shadowOf(screen).getResultIntent();
        assertEquals("2", chosen.getStringExtra("addressId"));
        assertEquals("北京市北京市朝阳区建国路8号", chosen.getStringExtra("addressName"));
    }

    @Test
    public void addingCatchesEmptyFieldsAndSavesThePickedRegion() throws Exception {
        EvteNiaReceiveAddressDetailActivity form = Robolectric.buildActivity(EvteNiaReceiveAddressDetailActivity.class,
                new Intent().putExtra("from", "add")).setup().get();
        assertEquals("新增收货地址", ((TextView) form.findViewById(R.id.centerText)).getText().toString());
        // rightLayout is the save control; checks run name first, then phone, and each empty field
        // stops the save with its own toast.
        form.findViewById(R.id.rightLayout).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inputUserName)).setText("小芳");
        form.findViewById(R.id.rightLayout).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inputPhoneNumber)).setText("13700137000");
        ((EditText) form.findViewById(R.id.inputAddressDetail)).setText("体育西路9号");

        // The picker opens on the first province, city and county.
        Dialog picker = openPicker(form, "北京市北京市东城区");
        EvteNiaScreens.row(picker.findViewById(R.id.provinceRecyclerView), 1).performClick();
        TextView header = picker.findViewById(R.id.addressText);
        // Tapping province row 1 loads its cities and counties, and the header shows the first of
        // each until another county is picked.
        TestServer.await(() -> "广东省广州市荔湾区".equals(header.getText().toString()));
        EvteNiaScreens.row(picker.findViewById(R.id.countyRecyclerView), 1).performClick();
        picker.findViewById(R.id.confirmText).performClick();
        // Confirm copies the chosen region back to the form.
        assertEquals("广东省广州市天河区", ((TextView) form.findViewById(R.id.addressName)).getText().toString());

        form.findViewById(R.id.rightLayout).performClick();
        TestServer.await(form::isFinishing);
        JsonObject added = address("3");
        assertEquals("小芳", added.get("name").getAsString());
        // The region is stored as three codes, province, city and area, joined here for one
        // comparison.
        assertEquals("440000/440100/440106", added.get("province").getAsString() + "/" + added.get("city").getAsString()
                + "/" + added.get("area").getAsString());
        assertEquals("1", added.get("is_default").getAsString());
        // The new address is saved as default and address 1 loses its flag.
        assertEquals("0", address("1").get("is_default").getAsString());
    }

    @Test
    public void cancellingThePickerKeepsTheRegionShownWhenEditing() throws Exception {
        EvteNiaReceiveAddressDetailActivity form = Robolectric.buildActivity(EvteNiaReceiveAddressDetailActivity.class,
                new Intent().putExtra("from", "edit").putExtra("id", "1")).setup().get();
        TextView region = form.findViewById(R.id.addressName);
        // In edit mode the form loads address 1 and fills in the region asynchronously.
        TestServer.await(() -> region.getText().length() > 0);
        assertEquals("广东省深圳市南山区", region.getText().toString());

        Dialog picker = openPicker(form, "北京市北京市东城区");
        picker.findViewById(R.id.cancelText).performClick();
        assertEquals("广东省深圳市南山区", region.getText().toString());
        Dialog again = openPicker(form, "北京市北京市东城区"); // a province tapped, then cancel before its cities come in
        EvteNiaScreens.row(again.findViewById(R.id.provinceRecyclerView), 1).performClick();
        again.findViewById(R.id.cancelText).performClick();
        // Waits a full second after cancelling so that a city response still in flight has time to
        // arrive before saving.
        long late = System.currentTimeMillis() + 1000;
        TestServer.await(() -> System.currentTimeMillis() > late);
        ((EditText) form.findViewById(R.id.inputAddressDetail)).setText("科技园路2号");
        form.findViewById(R.id.rightLayout).performClick();
        TestServer.await(form::isFinishing);
        JsonObject saved = address("1");
        assertEquals("科技园路2号", saved.get("address").getAsString());
        assertEquals("440000/440300/440305", saved.get("province").getAsString() + "/" + saved.get("city").getAsString()
                + "/" + saved.get("area").getAsString());
    }

    /** Taps the region field and waits for the picker to settle on its first region. */
    private static Dialog openPicker(Activity form, String firstRegion) throws Exception {
        // Resets EvteNiaScreens' record of the previous tap before tapping the region field.
        EvteNiaScreens.forgetLastTap();
        form.findViewById(R.id.addressName).performClick();
        // The dialog must be showing, not just created, before its views are read.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        TextView header = picker.findViewById(R.id.addressText);
        TestServer.await(() -> firstRegion.equals(header.getText().toString()));
        return picker;
    }

    private static int defaultTextColor(RecyclerView list, int position) {
        return ((TextView) EvteNiaScreens.row(list, position).findViewById(R.id.defaultText)).getCurrentTextColor();
    }

    private static JsonObject address(String id) {
        // Scans the server's addresses by id; null means the address is gone, which the delete
        // check relies on.
        for (JsonElement e : ShopServer.state().getAsJsonObject("evtenia").getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
