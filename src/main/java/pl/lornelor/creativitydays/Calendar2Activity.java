/*
 * Shows one filtered list of festival events, downloaded as JSON, and keeps the user's favourite
 * event ids in shared preferences. onCreate reads the saved favourites and starts GetEventsTask
 * with the events URL, the category (dataType) and the group (dataGroup) taken from the intent.
 * The task fetches the JSON off the main thread, then rebuilds the shared items list and refreshes
 * the adapter. onEnterAnimationComplete attaches the adapter and scrolls to the first event still
 * to come. Heart clicks toggle ids in calendarFavs and write the whole set back, so a
 * favourites-mode screen (type 99) can filter on it.
 */
package pl.lornelor.creativitydays;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.lornelor.creativitydays.picasso.CircleTransform;

/**
 * Receives item and heart clicks from RecyclerViewAdapter through the OnItemClickListener
 * interface; the drawer relaunches this same class with other dataType extras.
 */
public class Calendar2Activity extends MainActivity implements RecyclerViewAdapter.OnItemClickListener {

    private Context context;
    public static final String AVATAR_URL = "http://lorempixel.com/200/200/people/1/";
    private View content;
    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * The list the adapter is built over; onPostExecute clears and refills this same instance, so
     * notifyDataSetChanged on the existing adapter shows the new events.
     */
    private List<BandModel> items = new ArrayList<>();
    private List<BandModel> allItems = new ArrayList<>();
    private SharedPreferences mSharedPreferences;
    /**
     * Lives only as long as this instance, so the add-favourite toast returns after the activity
     * is recreated.
     */
    private boolean favTextShown = false;
    /**
     * Event ids marked as favourites, loaded from and written back to the "calendarfavs"
     * preference.
     */
    private ArrayList<Integer> calendarFavs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        mSharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // Both default to -1 when the extra is absent; the drawer entries pass only dataType, so
        // their dGroup is -1.
        int dType = getIntent().getIntExtra("dataType", -1);
        int dGroup = getIntent().getIntExtra("dataGroup", -1);
        String dialogText = "";
        String dialogTitle = "";


        // Ids are stored as strings because preference sets hold only strings; the result is null
        // when nothing has been saved.
        final Set<String> favs = mSharedPreferences.getStringSet("calendarfavs", null);
        if (favs != null && !favs.isEmpty()) {
            calendarFavs.clear();
            for (String s : favs) {
                calendarFavs.add(Integer.valueOf(s));
            }
        }

        // onPostExecute is posted to the main thread, which is busy until onCreate returns, so the
        // views set up below exist before the result is handled.
        new GetEventsTask().execute(getResources().getString(R.string.API_EVENTS), Integer.toString(dType),Integer.toString(dGroup));

        // dType picks the title and text of the intro dialog; types not listed here keep the empty
        // title and text.
        if (dType == 0) {
            dialogTitle = "Instalacje";
            dialogText = "Dowiedz się więcej o instalacjach realizowanych w trakcie Festiwalu.";
        }
        if (dType == 1) {
            dialogTitle = "Noclegi";
            dialogText = "Tu znajdziesz informacje o bazie noclegowej.";

        }
        if (dType == 2) {
            dialogTitle = "Gastronomia";
            dialogText = "Poznaj lokalizacje punktów kulinarnych.";
        }
        if (dType == 3) {
            dialogTitle = "Atrakcje Chełmna";
            dialogText = "Sprawdź, czym jeszcze Chełmno może Cię zaskoczyć.";

        }
        if (dType == 4) {
            dialogTitle = "Bramy Czasu";
            dialogText = "Odkryj unikalną przestrzeń miejskich podwórek ukrytych za bramami chełmińskich kamienic.";
        }

        if (dType == 5) {
            dialogTitle = "Wydarzenia";
            dialogText = "Tu dowiesz się wszystkiego o wydarzeniach festiwalowych.";
        }
        if (dType == 6) {
            dialogTitle = "LARP";
            dialogText = "Zostań Agentem Czasu i zmień bieg historii, biorąc udział w grze miejskiej.";
        }
        if (dType == 99) {
            dialogTitle = "Ulubione";
            dialogText = "Stwórz własną przestrzeń festiwalową, klikając serduszka na kafelkach.";
        }

        setContentView(R.layout.activity_calendar2);

        initRecyclerView();
        initFab();
        initToolbar();

        setupDrawerLayout();
        content = findViewById(R.id.content);

        ImageView imgAvatar = navigationView.getHeaderView(0).findViewById(R.id.avatar);
        Picasso.with(this).load(AVATAR_URL).transform(new CircleTransform()).into(imgAvatar);

        // onEnterAnimationComplete is only called from Lollipop on, so older devices attach the
        // adapter here instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setRecyclerAdapter(recyclerView);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogText)
                .setTitle(dialogTitle)
                .setNeutralButton("Pokaż!", null);
        AlertDialog dialog = builder.create();


        // One flag per type, e.g. "dialog5" for type 5; the false default means the first visit to
        // a type shows the dialog.
        boolean showDialog = mSharedPreferences.getBoolean("dialog" + Integer.toString(dType), false);
        // Each category introduces itself once.
        if (!showDialog) {
            dialog.show();
            mSharedPreferences.edit().putBoolean("dialog" + Integer.toString(dType), true).apply();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // A new adapter over the current items replaces any earlier one; on Lollipop and later
        // this is where the list first gets one.
        setRecyclerAdapter(recyclerView);
        recyclerView.scheduleLayoutAnimation();
        // Finds the first item dated after now. With dates [past, past, future, future] the flag
        // is set at index 2 and later matches are ignored because upcomingItem is no longer -1.
        int upcomingItem = -1;

        for (BandModel item : items) {
            if (upcomingItem == -1 && item.getDate() != null && item.getDate().after(Calendar.getInstance().getTime())) {
                Log.v("UPCOMING", "Found: " + item.getText());
                upcomingItem = items.indexOf(item);
            }

        }

        // Index 0 is already at the top and -1 means no item is still to come, so only a positive
        // index scrolls.
        if (upcomingItem > 0) {

            recyclerView.scrollToPosition(upcomingItem);

        }

        Log.v("UPCOMING", "First upcoming: " + Integer.toString(upcomingItem));

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler);
        // A span count of 1 lays the grid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void setRecyclerAdapter(RecyclerView recyclerView) {
        adapter = new RecyclerViewAdapter(items, R.layout.item_calendar);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    private void initFab() {
        // The snackbar is anchored to the content view found in onCreate.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(content, "FAB Clicked", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // The menu icon stands in for the up arrow; onOptionsItemSelected turns the home press
            // into opening the drawer.
            actionbar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupDrawerLayout() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // A null tint list keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.drawer_home) {
                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                    // above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                if (menuItem.getItemId() == R.id.drawer_presenters) {
                    Intent intent = new Intent(context, BandsActivity.class);
                    startActivity(intent);
                }

                if (menuItem.getItemId() == R.id.drawer_favs) {
                    // Finishing first makes category screens replace one another instead of
                    // stacking on the back stack.
                    finish();
                    Intent intent = new Intent(context, Calendar2Activity.class);
                    intent.putExtra("dataType", 99);
                    startActivity(intent);
                }
                if (menuItem.getItemId() == R.id.drawer_film) {
                    finish();
                    Intent intent = new Intent(context, Calendar2Activity.class);
                    intent.putExtra("dataType", 1);
                    startActivity(intent);
                }
                if (menuItem.getItemId() == R.id.drawer_music) {
                    finish();
                    Intent intent = new Intent(context, Calendar2Activity.class);
                    intent.putExtra("dataType", 2);
                    startActivity(intent);
                }
                if (menuItem.getItemId() == R.id.drawer_finance) {
                    finish();
                    Intent intent = new Intent(context, Calendar2Activity.class);
                    intent.putExtra("dataType", 3);
                    startActivity(intent);
                }

                if (menuItem.getItemId() == R.id.drawer_sponsors) {
                    Intent intent = new Intent(context, SponsorsActivity.class);
                    startActivity(intent);
                }
                if (menuItem.getItemId() == R.id.drawer_networking) {
                    finish();
                    Intent intent = new Intent(context, Calendar2Activity.class);
                    intent.putExtra("dataType", 8);
                    startActivity(intent);
                }

                // Marks the chosen entry and closes the drawer; returning true tells the view the
                // selection was handled.
                menuItem.setChecked(true);

                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // The home button, which shows the menu icon set in initToolbar, opens the drawer.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onItemClick(View view, BandModel obj) {
        // Passes the tile's image view along with the clicked model.
        DetailActivity.navigate(this, view.findViewById(R.id.image), obj);
    }

    @Override
    public void onAddFavClick(View view, BandModel obj) {
        // Toggles the clicked id: an existing favourite is removed and its icon cleared, otherwise
        // it is added and the icon filled.
        if (calendarFavs.contains(obj.getId())) {
            // removeAll with a singleton drops every copy of the id, so duplicates cannot leave it
            // marked.
            calendarFavs.removeAll(Collections.singleton(obj.getId()));
            ((ImageView) view).setImageResource(R.drawable.ic_favorite_transparent_24dp);
        } else {
            // The hint toast appears only for the first favourite added during this instance.
            if (!favTextShown) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.addFavorite), Toast.LENGTH_LONG).show();
                favTextShown = true;
            }
            calendarFavs.add(obj.getId());
            ((ImageView) view).setImageResource(R.drawable.ic_favorite_black_24dp);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The whole list is rewritten as a string set each time; an empty list removes the key, so
        // onCreate later reads null and starts with no favourites.
        if (calendarFavs.size() > 0) {
            Set<String> set = new HashSet<>();
            for (Integer s : calendarFavs) {
                set.add(String.valueOf(s));
            }
            editor.putStringSet("calendarfavs", set);
        } else {
            editor.remove("calendarfavs");
        }
        // commit writes synchronously, so the stored set is up to date before the click returns.
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Goes to the declared parent activity instead of the previous screen, so screens
        // relaunched from the drawer are skipped.
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Expects three string parameters in order: the events URL, the dataType and the dataGroup,
     * with the two numbers passed as decimal text.
     */
    private class GetEventsTask extends AsyncTask<String, Integer, String> {

        int dType = -1;
        int dGroup = -1;

        /**
         * Runs off the main thread; the parsed type and group are kept in fields for the filter in
         * onPostExecute.
         */
        protected String doInBackground(String... urls) {
            dType = Integer.parseInt(urls[1]);
            dGroup = Integer.parseInt(urls[2]);

            // 10000 ms is used as both the connect timeout and the read timeout; a null return
            // means no usable body.
            String jsonDownloaded = getJSON(urls[0], 10000);
            Log.d("JSON", String.valueOf(jsonDownloaded));
            return jsonDownloaded;
        }

        protected void onPostExecute(String result) {

            // Events from any earlier load are dropped before parsing. A null or malformed
            // response throws into the outer catch and leaves the list empty.
            items.clear();
            try {
                JSONObject response = new JSONObject(result);
                JSONArray jEvents = response.getJSONArray("events");

                for (int i = 0; i < jEvents.length(); i++) {
                    JSONObject jEvent = jEvents.getJSONObject(i);
                    Log.v("JSON", jEvent.toString());

                    // A failure anywhere in an event, its markers included, skips that event
                    try {
                        int id = jEvent.getInt("id");
                        int type = jEvent.getInt("type");
                        int group = jEvent.getInt("group");
                        // fromHtml turns markup and entities in these fields into plain display
                        // text.
                        String name = Html.fromHtml(jEvent.getString("name")).toString();
                        String image;
                        String date = jEvent.getString("date");
                        String date2 = jEvent.getString("date2");
                        String short1 = Html.fromHtml(jEvent.getString("short1")).toString();
                        String short2 = Html.fromHtml(jEvent.getString("short2")).toString();
                        String short3 = Html.fromHtml(jEvent.getString("short3")).toString();
                        String desc = Html.fromHtml(jEvent.getString("desc")).toString();
                        String link = Html.fromHtml(jEvent.getString("link")).toString();
                        String lat = jEvent.getString("lat");
                        String lng = jEvent.getString("lng");

                        // The image is a file name; the UPLOADS_DIR string resource is put in
                        // front of it when the model is built.
                        image = jEvent.getString("image");
                        Date jDate2 = null;

                        // Expects text such as "2019-06-21 18:00:00", read in the device's default
                        // time zone. Only date2 becomes the model's date, which the upcoming-event
                        // search compares with now.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            jDate2 = formatter.parse(date2);
                        } catch (ParseException e) {
                            // an unparseable date leaves the event without a date
                        }

                        List<HFMarker> hfmarkers = new ArrayList<>();

                        // Each marker needs all four fields; a missing field throws, which the
                        // catch around the event handles.
                        JSONArray jMarkers = jEvent.getJSONArray("markers");

                        for (int j = 0; j < jMarkers.length(); j++) {
                            Log.v("HFMARKER", "found for: " + Integer.toString(id));
                            JSONObject jMarker = jMarkers.getJSONObject(j);
                            String marker_title = jMarker.getString("marker_title");
                            String marker_subtitle = jMarker.getString("marker_subtitle");
                            String marker_lat = jMarker.getString("marker_lat");
                            String marker_lng = jMarker.getString("marker_lng");

                            hfmarkers.add(new HFMarker(marker_title, marker_subtitle, marker_lat, marker_lng));


                        }

                        // With dType 2 and dGroup -1, an event of type 2 and group 5 is kept by
                        // type, and one of type 3 and group -1 is kept by group. In mode 99, type
                        // is ignored and only ids in calendarFavs, or a matching group, are kept.
                        if ((dType != 99 && type == dType) || (dType == 99 && calendarFavs.contains(id)) || group == dGroup) {
                            items.add(
                                    new BandModel(
                                            id,
                                            type,
                                            group,
                                            name,
                                            getResources().getString(R.string.UPLOADS_DIR) + image,
                                            short1,
                                            short2,
                                            short3,
                                            desc,
                                            link,
                                            lat,
                                            lng,
                                            jDate2,
                                            hfmarkers
                                    )
                            );
                        }
                    } catch (Exception ex) {
                        // Logs why this event was skipped; parsing goes on with the next event.
                        Log.e("JSONIN", ex.getLocalizedMessage());

                    }

                }

                // Redraws the list from the refilled items.
                adapter.notifyDataSetChanged();
                // The adapter exists already, so the enter transition has ended before the data
                // came; the search for the first upcoming event runs again on it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    onEnterAnimationComplete();
                }


            } catch (Exception e) {

                Log.e("JSON", e.getLocalizedMessage());

            }

            super.onPostExecute(result);
        }

        /**
         * Opens a GET request with caching and user interaction off, and returns the body only for
         * 200 or 201 responses.
         */
        public String getJSON(String url, int timeout) {
            HttpURLConnection c = null;
            try {
                URL u = new URL(url);
                c = (HttpURLConnection) u.openConnection();
                c.setRequestMethod("GET");
                c.setRequestProperty("Content-length", "0");
                c.setUseCaches(false);
                c.setAllowUserInteraction(false);
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                c.connect();
                int status = c.getResponseCode();

                // Any other status falls through to the null return after the finally block.
                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_CREATED:
                        BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine strips line endings, so a newline is added after each line;
                            // the body always ends with one.
                            sb.append(line + "\n");
                        }
                        br.close();
                        return sb.toString();
                }

            } catch (MalformedURLException ex) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
            } finally {
                // Runs on every path, including the early return of the body, so the connection is
                // always released.
                if (c != null) {
                    try {
                        c.disconnect();
                    } catch (Exception ex) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            // Reached on a non-2xx status, a malformed URL or an I/O error; onPostExecute then
            // fails to parse and leaves the list empty.
            return null;
        }

    }

}
