/*
 * Checks that systemCall opens the dialer with a tel: URI for a number and, for an empty number,
 * starts nothing and shows a toast instead.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntentHelperTest {

    @Test
    public void systemCallDialsTheNumberAndToastsOnAnEmptyOne() {
        Activity app = Robolectric.setupActivity(Activity.class);
        IntentHelper.INSTANCE.systemCall(app, "4008001234");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        IntentHelper.INSTANCE.systemCall(app, "");
        // The call above already consumed the dial intent, so null here means the empty number
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("号码为空！", ShadowToast.getTextOfLatestToast());
    }
}
