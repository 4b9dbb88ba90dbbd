package com.bralevo.wongxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ntsshop.tts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AtyContainerTest {

    public static class SignFragment extends FgtTemp {
        @Override
        public int layoutRes() {
            return R.layout.sign_layout;
        }
    }

    @Test
    public void showsTheFragmentItIsHanded() {
        Activity from = Robolectric.setupActivity(Activity.class);
        SignFragment fragment = new SignFragment();
        AtyContainer.startFgt(from, fragment);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(AtyContainer.class.getName(), started.getComponent().getClassName());

        AtyContainer container = Robolectric.buildActivity(AtyContainer.class, started).setup().get();
        assertTrue(fragment.isAdded());
        assertTrue(container.findViewById(R.id.textwzdl).isShown());
    }
}
