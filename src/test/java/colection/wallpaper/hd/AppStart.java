/*
 * Can run outside a test runner: main runs this class through JUnitCore and exits with 0 when
 * every test passes, 1 otherwise. The test hands Global to a RingtoneServer reading
 * stubs/catalogue, finds the launcher, and waits for the list before printing and drawing.
 */
package colection.wallpaper.hd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import ringtoneserver.RingtoneServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the ringtone-server replacement serves stubs/catalogue, the
 * manifest's launcher activity is built and set up, and once its catalogue has loaded the title
 * and the ringtones listed are printed and the window is saved to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        RingtoneServer server = new RingtoneServer(new File("stubs/catalogue"));
        server.pointAt(Global.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is found from the package's launch intent, so the test follows whichever
        // activity the manifest marks.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = activity.findViewById(R.id.list);
        // Waits at most 100 rounds of 50 ms, about five seconds, while the adapter is missing or
        // no row view is laid out. Each round runs the main looper's queued work so a finished
        // load can reach the list. If rows never come, the loop just ends and no titles print.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        // Each row is built with getView and no recycled view, so rows off-screen are listed too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText());
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws when the target directory does not exist, which ends the test;
        // the stream is closed either way.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
        server.stop();
    }
}
