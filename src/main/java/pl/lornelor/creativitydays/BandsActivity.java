/*
 * Fetches a JSON document from a URL string resource on a background thread and shows one of its
 * arrays as BandModel items in a RecyclerView. A tap on an item opens DetailActivity. onCreate
 * wires the adapter over the shared items list before it starts GetJSONTask. The task's
 * onPostExecute appends parsed items to that same list and then notifies the adapter. The four
 * protected hooks (createAdapter, getUrl, getKey and read) are what a subclass overrides to list
 * another feed with its own layout and item shape.
 */
package pl.lornelor.creativitydays;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenters in square tiles, read from API_BANDS. SponsorsActivity lists the sponsors the same
 * way. A tap on an item opens its detail.
 */
public class BandsActivity extends AppCompatActivity implements RecyclerViewAdapter.OnItemClickListener {

    /**
     * Shared with the adapter by reference and filled only by onPostExecute. A subclass's
     * createAdapter must hand this same list to its adapter, since the loaded items are added here
     * and nowhere else.
     */
    protected List<BandModel> items = new ArrayList<>();
    private RecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        RecyclerView recyclerView = findViewById(R.id.recycler);
        adapter = createAdapter(recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Started only after the adapter is set, because onPostExecute calls
        // adapter.notifyDataSetChanged. getUrl is overridable, so a subclass's URL is the one
        // fetched.
        new GetJSONTask().execute(getUrl());
    }

    protected RecyclerViewAdapter createAdapter(RecyclerView recyclerView) {
        // Two columns per row give the tile grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        return new RecyclerViewAdapter(items);
    }

    protected String getUrl() {
        return getResources().getString(R.string.API_BANDS);
    }

    /** The key of the document's list. */
    protected String getKey() {
        return "bands";
    }

    protected BandModel read(JSONObject jBand) throws JSONException {
        // Each item gets kind 0, and the image URL is UPLOADS_DIR with the item's "image" value
        // appended. Any missing key throws JSONException to the per-item catch.
        return new BandModel(jBand.getInt("id"), 0, jBand.getString("name"),
                getResources().getString(R.string.UPLOADS_DIR) + jBand.getString("image"), jBand.getString("category"));
    }

    @Override
    public void onItemClick(View view, BandModel obj) {
        // The tapped item's image view becomes the shared element of the transition into the
        // detail screen.
        DetailActivity.navigate(this, view.findViewById(R.id.image), obj);
    }

    @Override
    public void onAddFavClick(View view, BandModel obj) {
        // The tiles and rows here have no favourite icon.
    }

    private class GetJSONTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... urls) {
            try (Scanner scanner = new Scanner(new URL(urls[0]).openStream(), "UTF-8")) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // response body as one token.
                return scanner.useDelimiter("\\A").next();
            } catch (IOException ex) {
                Log.e("JSON", ex.toString());
                // The null result reaches onPostExecute, where parsing fails and is logged by the
                // outer catch.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Like the other screens, a failed download or parse leaves the list empty, and an
            // item missing a key is skipped.
            try {
                // getKey picks which array of the document is read, for example "bands" here or
                // "sponsors" in SponsorsActivity.
                JSONArray jItems = new JSONObject(result).getJSONArray(getKey());
                for (int i = 0; i < jItems.length(); i++) {
                    // A separate catch per item lets the loop go on past an item that fails to
                    // read.
                    try {
                        items.add(read(jItems.getJSONObject(i)));
                    } catch (JSONException e) {
                        Log.e("JSONIN", e.toString());
                    }
                }
                // One notification after the loop redraws the list once with all added items.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("JSON", e.toString());
            }
        }
    }
}
