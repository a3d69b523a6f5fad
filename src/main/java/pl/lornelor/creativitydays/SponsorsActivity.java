/*
 * Reuses BandsActivity's fetch-and-parse flow for sponsors by overriding its four hooks. It uses a
 * one-column grid with the adapter's two-argument constructor, another URL, the "sponsors" array
 * key, and a reader that also takes each item's link.
 */
package pl.lornelor.creativitydays;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sponsors in rows, read from API_SPONSORS the way BandsActivity reads the presenters; each
 * sponsor has a link.
 */
public class SponsorsActivity extends BandsActivity {

    @Override
    protected RecyclerViewAdapter createAdapter(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Must pass the inherited items list, since onPostExecute fills that list and nothing
        // else.
        return new RecyclerViewAdapter(items, true);
    }

    @Override
    protected String getUrl() {
        return getResources().getString(R.string.API_SPONSORS);
    }

    @Override
    protected String getKey() {
        return "sponsors";
    }

    @Override
    protected BandModel read(JSONObject jSponsor) throws JSONException {
        // A sponsor lacking "link" throws here and is skipped by the per-item catch in
        // onPostExecute.
        return new BandModel(jSponsor.getInt("id"), 0, jSponsor.getString("name"),
                getResources().getString(R.string.UPLOADS_DIR) + jSponsor.getString("image"),
                jSponsor.getString("link"), jSponsor.getString("category"));
    }
}
