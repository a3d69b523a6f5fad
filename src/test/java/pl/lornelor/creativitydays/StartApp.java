/*
 * Launches this package's launcher activity under Robolectric, prints its title and the text of
 * each recycler child, then draws the decor view into a bitmap saved as PNG; the views only have
 * children and a size after setup().
 */
package pl.lornelor.creativitydays;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app under Robolectric as the launcher does, with the stand-in running,
 * prints what the home screen shows and writes its screenshot to target/home.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before the activity is built, so it is already active when setup() drives the
        // activity's lifecycle.
        Host.startStandIn();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pl.lornelor.creativitydays");
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launch).setup().get();

        System.out.println(activity.getTitle());
        ViewGroup tiles = activity.findViewById(R.id.recycler);
        // Only children currently attached are counted, so items the list has not laid out are not
        // printed.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            System.out.println("  [" + Host.text(tiles.getChildAt(i), R.id.text) + "]");
        }

        View screen = activity.getWindow().getDecorView();
        // A zero width or height here makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
