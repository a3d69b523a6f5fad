/*
 * Checks that the package's launch Intent names MainActivity and that tapping its tiles starts the
 * right screens.
 */
package pl.lornelor.creativitydays;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensHomeWhoseTilesOpenTheirScreens() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pl.lornelor.creativitydays");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Tile 2 is the third category, kind 0, so Calendar2Activity receives its id 2 as
        // dataType.
        Intent started = Host.tapRow(activity, 2);
        assertEquals(Calendar2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("dataType", -1));

        // Tile 8 comes after the seven categories and Ulubione, so it is the kind-1 Aktualności
        // tile, which maps to NewsActivity.
        started = Host.tapRow(activity, 8);
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
    }
}
