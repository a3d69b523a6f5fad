/*
 * Taps a row in a list screen and checks that the Intent goes to DetailActivity. It then builds
 * DetailActivity from that Intent and reads its text views. This covers both the BandModel path
 * for an event and the string-extras path for a news post.
 */
package pl.lornelor.creativitydays;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void startStandIn() throws Exception {
        Host.startStandIn();
    }

    /** The screen of the detail that a tap on the row at that position opens. */
    private static View openDetailOfRow(Activity list, int position) {
        Intent started = Host.tapRow(list, position);
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records startActivity, so the detail screen is built here from the
        // captured Intent.
        return Robolectric.buildActivity(DetailActivity.class, started).setup().get().getWindow().getDecorView();
    }

    @Test
    public void tappedEventOpensItsDetail() {
        // Row 1 of category 0 is the same event that Calendar2ActivityTest keeps as a favourite.
        View detail = openDetailOfRow(Host.launch(Calendar2Activity.class, 0), 1);
        assertEquals("Instalacja dźwiękowa", Host.text(detail, R.id.text));
        assertEquals("Baszta", Host.text(detail, R.id.line1));
        assertEquals("14 czerwca, 18:00", Host.text(detail, R.id.line2));
        assertEquals("Dźwięki miasta w baszcie.", Host.text(detail, R.id.description));
        assertEquals("http://localhost:8765/", Host.text(detail, R.id.link));
    }

    @Test
    public void tappedPostOpensItsDetail() {
        View detail = openDetailOfRow(Host.launch(NewsActivity.class, -1), 0);
        // The title is the post text cut to its first hundred characters, while the description
        // holds the whole text.
        assertEquals("Ruszyła sprzedaż karnetów na tegoroczny festiwal. Karnet obejmuje wszystkie koncerty, warsztaty i po",
                Host.text(detail, R.id.text));
        assertEquals("Ruszyła sprzedaż karnetów na tegoroczny festiwal. Karnet obejmuje wszystkie koncerty, warsztaty i pokazy, a także wstęp do instalacji na Rynku.",
                Host.text(detail, R.id.description));
    }
}
