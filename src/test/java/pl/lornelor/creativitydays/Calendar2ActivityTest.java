/*
 * Checks Calendar2Activity's lists, chosen by dataType, against the local server. It covers the
 * item count, the row text, and the text2 colour of past and upcoming events. It also covers the
 * scroll to the first upcoming event, the empty list when the server is down, the intro dialog
 * shown only on first opening, and favourites toggled from the heart icons and kept in shared
 * preferences.
 */
package pl.lornelor.creativitydays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Calendar2ActivityTest {

    @Before
    public void startStandIn() throws Exception {
        // Runs fetches on the calling thread and makes sure the server answers before any screen
        // is launched.
        Host.startStandIn();
    }

    private static RecyclerView list(Calendar2Activity activity) {
        return activity.findViewById(R.id.recycler);
    }

    @Test
    public void categoryListsItsEventsGreysPastOnesAndScrollsToTheFirstUpcoming() {
        // Category 5 holds nine items, and the expected 8 rows mean the one lacking "desc" is not
        // listed.
        Calendar2Activity activity = Host.launch(Calendar2Activity.class, 5);
        RecyclerView recycler = list(activity);
        // Type 5 holds six past events, one that lacks "desc" and two upcoming ones.
        assertEquals(8, recycler.getAdapter().getItemCount());
        LinearLayoutManager layout = (LinearLayoutManager) recycler.getLayoutManager();
        // A first visible position above 0 shows that the list was scrolled past the past events.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        // Position 6 is the first upcoming event, right after the six past ones at positions 0 to
        // 5.
        View upcoming = layout.findViewByPosition(6);
        assertEquals("Otwarcie festiwalu", Host.text(upcoming, R.id.text));
        assertEquals("Wydarzenia", Host.text(upcoming, R.id.categoryTxt));
        // text2 joins the place and the time with a newline.
        assertEquals("Scena główna\n13 czerwca, 20:00", Host.text(upcoming, R.id.text2));
        // Upcoming rows use this purple for text2; past rows use the grey checked below.
        assertEquals(Color.rgb(172, 117, 224), ((TextView) upcoming.findViewById(R.id.text2)).getCurrentTextColor());

        View past = layout.findViewByPosition(5);
        assertEquals("Koncert & pokaz 6", Host.text(past, R.id.text));
        assertEquals(Color.rgb(100, 100, 100), ((TextView) past.findViewById(R.id.text2)).getCurrentTextColor());
    }

    @Test
    public void listScrollsToTheFirstUpcomingEventAlsoWhenItsDataArrivesAfterTheEnterTransition() {
        List<Runnable> fetches = new ArrayList<>();
        // Queues each fetch instead of running it, so the data arrives only after launch has
        // already called onEnterAnimationComplete.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Calendar2Activity activity = Host.launch(Calendar2Activity.class, 5);
        fetches.forEach(Runnable::run);
        // Running the queued fetches and then idling the main looper delivers their results to the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LinearLayoutManager) list(activity).getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void eventWithoutAReadableDateIsListedAsNotPast() {
        // Category 3's first row is an event whose date can't be read; the test expects the
        // upcoming colour for it.
        Calendar2Activity activity = Host.launch(Calendar2Activity.class, 3);
        View undated = Host.row(activity, 0);
        assertEquals("Spacer po murach", Host.text(undated, R.id.text));
        assertEquals(Color.rgb(172, 117, 224), ((TextView) undated.findViewById(R.id.text2)).getCurrentTextColor());
    }

    @Test
    public void unreachableServerLeavesTheListEmpty() throws Exception {
        // Stops the server process that Host started, so this launch's fetch cannot connect.
        Host.stopStandIn();
        Calendar2Activity activity = Host.launch(Calendar2Activity.class, 5);
        assertEquals(0, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void categoryIntroducesItselfOnFirstOpeningOnly() {
        Host.launch(Calendar2Activity.class, 6);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals("LARP", ((TextView) intro.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // Opening the same category again shows no new dialog, so the latest one is still the
        // first.
        Host.launch(Calendar2Activity.class, 6);
        assertSame(intro, ShadowDialog.getLatestDialog());
    }

    @Test
    public void heartsMarkAndUnmarkFavouritesThatTheFavouritesListShows() {
        Calendar2Activity activity = Host.launch(Calendar2Activity.class, 0);
        ImageView first = Host.row(activity, 0).findViewById(R.id.addfav);
        ImageView second = Host.row(activity, 1).findViewById(R.id.addfav);
        // Marks the first two events of category 0.
        first.performClick();
        second.performClick();
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(second.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.addFavorite), ShadowToast.getTextOfLatestToast());
        // Two marks produced a single toast.
        assertEquals(1, ShadowToast.shownToastCount());

        // A second click on the first heart unmarks it, leaving only the second event's id "2" in
        // the calendarfavs set.
        first.performClick();
        assertEquals(R.drawable.ic_favorite_transparent_24dp, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(Collections.singleton("2"), activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getStringSet("calendarfavs", null));

        // dataType 99 is the favourites list, the same id that MainActivity gives its Ulubione
        // tile.
        Calendar2Activity favourites = Host.launch(Calendar2Activity.class, 99);
        assertEquals(1, list(favourites).getAdapter().getItemCount());
        assertEquals("Instalacja dźwiękowa", Host.text(Host.row(favourites, 0), R.id.text));

        ((ImageView) Host.row(favourites, 0).findViewById(R.id.addfav)).performClick();
        // Forces a rebind so the row's heart is drawn afresh after the unmark above.
        list(favourites).getAdapter().notifyDataSetChanged();
        ImageView unmarked = Host.row(favourites, 0).findViewById(R.id.addfav);
        assertEquals(R.drawable.ic_favorite_transparent_24dp, shadowOf(unmarked.getDrawable()).getCreatedFromResId());
    }
}
