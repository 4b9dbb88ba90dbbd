/*
 * Starts the shop's test server, grants the permissions the app's manifest requests, then launches
 * the package's launcher activity under Robolectric on a 360×640dp xhdpi screen. The first
 * activity gets up to the 10 seconds of TestServer.await to finish. If it does, the activity it
 * asked to start is built and becomes the screen to capture. The visible TextViews of that screen
 * are printed depth-first. Its decor view is drawn into an ARGB bitmap and saved as a PNG at the
 * path in the launch.png system property.
 */
package com.ntsshop.tts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a regular test (surefire's default includes skip the name): starts the server stand-in and
 * the manifest's launcher activity under Robolectric, with the permissions it asks for granted,
 * follows it to the screen it routes to, prints that screen's visible texts and saves a screenshot.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        TestServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants exactly the permissions the manifest lists, so checks for them in the launched
        // screens pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity a = start(intent);
        System.out.println("LaunchApp: started " + a.getClass().getName() + " (launcher of " + ctx.getPackageName() + ")");
        final Activity splash = a;
        try {
            // Runs the main looper until the first activity finishes. If it never does within the
            // wait limit, the AssertionError is swallowed and that activity stays the screen to
            // capture.
            TestServer.await(splash::isFinishing);
        } catch (AssertionError stays) { // e.g. a forced update prompt: the splash is the screen
        }
        // Takes the next activity start recorded on the application, which this call also
        // consumes; null means the first activity launched nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            a = start(next);
            System.out.println("LaunchApp: routed to " + a.getClass().getName());
        }
        View decor = a.getWindow().getDecorView();
        dump(decor);
        // The decor view has a size only because setup() laid it out; a zero width or height would
        // make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
        // getAbsoluteFile keeps getParentFile from giving null when the property is a bare file
        // name; mkdirs creates any missing folders.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("LaunchApp: screenshot " + out.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws Exception {
        // The intent must carry an explicit component, or getComponent() gives null and this
        // throws; loading the class by name lets any Activity subclass be built.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // A condition that is already true still idles the main looper once, so work posted during
        // setup runs before the activity is used.
        TestServer.await(() -> true);
        return a;
    }

    private static void dump(View v) {
        // isShown() also requires every ancestor to be visible, so texts inside hidden containers
        // are skipped even though the recursion below still walks into them.
        if (v instanceof TextView && v.isShown()) {
            System.out.println("LaunchApp:   " + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
        }
    }
}
