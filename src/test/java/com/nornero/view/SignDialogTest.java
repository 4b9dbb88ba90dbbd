/*
 * Checks that SignDialog shows the message it is given and runs the callback once when its confirm
 * view is clicked.
 */
package com.nornero.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ntsshop.tts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignDialogTest {

    @Test
    public void showsItsMessageAndCallsBackOnConfirm() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A one-element array lets the lambda count calls, since it cannot assign a local
        // variable.
        final int[] affirmed = {0};
        SignDialog dialog = new SignDialog(activity);
        dialog.setMessage("签到成功，获得10积分");
        dialog.setCallResult(() -> affirmed[0]++);
        dialog.show();

        assertEquals("签到成功，获得10积分", ((TextView) dialog.findViewById(R.id.textdz)).getText().toString());
        dialog.findViewById(R.id.textwzdl).performClick();
        assertEquals(1, affirmed[0]);
    }
}
