/*
 * Runs BandsActivity and SponsorsActivity against the local server. It checks the item count, the
 * text shown in a row, and the BandModel that a tap puts into the Intent for DetailActivity.
 */
package pl.lornelor.creativitydays;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BandsActivityTest {

    @Before
    public void startStandIn() throws Exception {
        // Must run before each launch so the screen's fetch finds a server on port 8765 and runs
        // at once rather than on a pool thread.
        Host.startStandIn();
    }

    /** The item that a tap on the row at that position hands to DetailActivity. */
    private static BandModel tapped(Activity activity, int position) {
        Intent started = Host.tapRow(activity, position);
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // The key must match DetailActivity's private "band" constant for the item to be found.
        return (BandModel) started.getSerializableExtra("band");
    }

    @Test
    public void presentersAreListedAsTilesThatOpenTheirDetail() {
        BandsActivity activity = Host.launch(BandsActivity.class, -1);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Muzyka", Host.text(Host.row(activity, 1), R.id.categoryTxt));
        BandModel presenter = tapped(activity, 1);
        assertEquals("Piotr Nowak", presenter.getText());
        // Shows read joining UPLOADS_DIR with the item's "image" value "event-blue.png".
        assertEquals("http://localhost:8765/uploads/event-blue.png", presenter.getImage());
    }

    @Test
    public void sponsorsAreListedAsRowsThatOpenTheirDetail() {
        SponsorsActivity activity = Host.launch(SponsorsActivity.class, -1);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Drukarnia Rynek", Host.text(Host.row(activity, 1), R.id.text));
        // Only the sponsors' read takes a link, so this checks the override rather than the base
        // reader.
        assertEquals("http://localhost:8765/", tapped(activity, 1).getLink());
    }
}
