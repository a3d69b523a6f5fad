/*
 * Runs the same checks for both Calendar2Activity and NewsActivity. It checks the parent activity
 * declared for Back and that the home menu item opens the navigation drawer. It then checks that
 * each drawer item starts the expected screen with the expected dataType, and that the FAB shows a
 * Snackbar.
 */
package pl.lornelor.creativitydays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame that the two list screens share: drawer, menu button, FAB and the parent of Back. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * ITEMS, SCREENS and DATA_TYPES are parallel arrays read at the same index; for example, index
     * 2, drawer_favs, must start Calendar2Activity with dataType 99.
     */
    private static final int[] ITEMS = {R.id.drawer_home, R.id.drawer_presenters, R.id.drawer_favs, R.id.drawer_film,
            R.id.drawer_music, R.id.drawer_finance, R.id.drawer_sponsors, R.id.drawer_networking};
    private static final Class<?>[] SCREENS = {MainActivity.class, BandsActivity.class, Calendar2Activity.class,
            Calendar2Activity.class, Calendar2Activity.class, Calendar2Activity.class, SponsorsActivity.class, Calendar2Activity.class};
    /**
     * -1 means the Intent carries no dataType, because -1 is the default passed to getIntExtra
     * below.
     */
    private static final int[] DATA_TYPES = {-1, -1, 99, 1, 2, 3, -1, 8};

    @Before
    public void startStandIn() throws Exception {
        Host.startStandIn();
    }

    @Test
    public void drawerItemsStartTheirScreensMenuButtonOpensDrawerFabShowsSnackbar() {
        for (Class<? extends AppCompatActivity> screen : List.of(Calendar2Activity.class, NewsActivity.class)) {
            AppCompatActivity activity = Host.launch(screen, 5);
            assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(activity));

            shadowOf(activity).clickMenuItem(android.R.id.home);
            // The drawer opens by animation, so the looper is advanced a second and computeScroll
            // settles the drawer before isDrawerOpen is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));

            NavigationView navigation = activity.findViewById(R.id.navigation_view);
            for (int i = 0; i < ITEMS.length; i++) {
                navigation.getMenu().performIdentifierAction(ITEMS[i], 0);
                // getNextStartedActivity takes the recorded starts one at a time, so each item
                // must start exactly one screen for the arrays to line up.
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
                assertEquals(DATA_TYPES[i], started.getIntExtra("dataType", -1));
            }

            activity.findViewById(R.id.fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = activity.findViewById(R.id.content);
            // Snackbar adds its layout as the last child of the content view group.
            assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof Snackbar.SnackbarLayout);
        }
    }
}
