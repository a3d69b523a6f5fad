/*
 * Lists posts from the local server and checks that only posts with attachments appear, and that
 * each row's title is the post text cut to a hundred characters.
 */
package pl.lornelor.creativitydays;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void listsPostsWithAttachmentsTitledByTheirFirstHundredCharacters() throws Exception {
        Host.startStandIn();
        NewsActivity activity = Host.launch(NewsActivity.class, -1);
        // The second of the three posts has no attachments.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals("Ruszyła sprzedaż karnetów na tegoroczny festiwal. Karnet obejmuje wszystkie koncerty, warsztaty i po",
                Host.text(Host.row(activity, 0), R.id.text));
        // A text shorter than a hundred characters is shown whole.
        assertEquals("Znamy program LARP-u!", Host.text(Host.row(activity, 1), R.id.text));
    }
}
