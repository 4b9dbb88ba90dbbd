/*
 * Robolectric tests of the personal data screen after signIn. setUp waits until the nickname from
 * the server is shown. One test checks that confirming without typing a nickname only shows a
 * toast, and that a new nickname reaches both the server and the screen. The other test picks a
 * red picture as the avatar. It checks that the upload reaches the user record under a name ending
 * in the file's name, that the image view shows the picture loaded back from the server, and that
 * the picked file is untouched.
 */
package com.beltara.activity;

import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static com.beltara.BeltaraTesting.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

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
public class PersonalDataActivityTest {

    private PersonalDataActivity screen;

    @Before
    public void setUp() throws Exception {
        signIn();
        screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        TestServer.await(() -> "小明".equals(text(screen, R.id.nickNameText)));
    }

    @Test
    public void theNicknameIsCheckedAndSaved() throws Exception {
        assertEquals("13800138000", text(screen, R.id.phoneNumberText));
        screen.findViewById(R.id.nickNameLayout).performClick();
        // Confirming without typing must be refused with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.nickNameLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("大明");
        dialog.findViewById(R.id.sure_text).performClick();
        // The toast appears after the server answers, so waiting for it puts the server and screen
        // checks after the save.
        TestServer.await(() -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("大明", user().get("nickname").getAsString());
        assertEquals("大明", text(screen, R.id.nickNameText));
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws Exception {
        File picked = new File(screen.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap red = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            // A solid red picture, so its colour can still be recognised after the round trip
            // through the server, whatever size it is shown at.
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] original = Files.readAllBytes(picked.toPath());
        screen.findViewById(R.id.headLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The screen starts the picker with request code 1.
        assertEquals(1, pick.requestCode);

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestServer.await(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user().get("header_img").getAsString().endsWith("_avatar.png"));
        ImageView avatar = screen.findViewById(R.id.headImage); // the picked picture, served back by the server
        // A BitmapDrawable is needed to read a pixel at all. A red channel above 200 at (28, 28)
        // tells the red picture apart from any other image.
        TestServer.await(() -> avatar.getDrawable() instanceof BitmapDrawable
                && Color.red(((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(28, 28)) > 200);
        assertArrayEquals(original, Files.readAllBytes(picked.toPath())); // the user's own picture stays as it was
    }
}
