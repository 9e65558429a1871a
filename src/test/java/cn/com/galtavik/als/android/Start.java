/*
 * Runs the app from its real entry point. It resolves the activity this package registers for MAIN
 * with the LAUNCHER category and builds it with that same intent. It then follows the activity
 * that one opens and prints the texts found under its window. The shown window is drawn into a
 * bitmap and saved as a PNG. Native graphics mode and the fixed qualifiers make that drawing real
 * and give it a known size.
 */
package cn.com.galtavik.als.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Start example (README: mvn -q test -Dtest=Start): starts the stand-in server, launches the
 * manifest's launcher activity as Android would, follows the activity it opens, prints the texts on
 * screen and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; with no launcher entry the list is empty and this throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        Activity shown = follow(first);
        waitFor(() -> true);

        System.out.println("Started " + launcher.getSimpleName() + " > " + shown.getClass().getSimpleName());
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }

        View decor = shown.getWindow().getDecorView();
        // The decor view was laid out by setup(), so its size follows the qualifiers: 360x640dp at
        // xhdpi (2x) is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // mkdirs creates the folder on the first run; its result is ignored because on later runs
        // the folder already exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
