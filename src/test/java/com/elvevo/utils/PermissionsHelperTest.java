/*
 * Checks that PermissionsHelper's phone prompt names one missing permission group at a time,
 * moving from device info to location to contacts as Robolectric grants each group. It also checks
 * that isHasPermission turns true only after the call and contact permissions are granted as well.
 */
package com.elvevo.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ntsshop.tts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsHelperTest {

    @Test
    public void phonePromptNamesTheFirstMissingGroup() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(prompt(activity).contains("读取设备信息"));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(prompt(activity).contains("定位"));

        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(prompt(activity).contains("通讯录"));
        // Phone state and location alone are not enough; the four call and contact permissions
        // granted below are also required.
        assertFalse(PermissionsHelper.INSTANCE.isHasPermission(activity));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        assertTrue(PermissionsHelper.INSTANCE.isHasPermission(activity));
    }

    /** Opens the prompt, reads its text and closes it with its confirm button. */
    private static String prompt(Activity activity) {
        PermissionsHelper.INSTANCE.phonePromptDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.phonePromptContent)).getText().toString();
        dialog.findViewById(R.id.phonePromptConfirm).performClick();
        // Confirms the button dismisses the prompt, so the next call reads a newly opened dialog.
        assertFalse(dialog.isShowing());
        return text;
    }
}
