/*
 * Shows a list of news posts downloaded as JSON, with a navigation drawer that opens the app's
 * other screens. onCreate starts a background task that fetches the feed, then builds the layout,
 * toolbar, drawer and one-column list. The list adapter is attached after the enter animation
 * ends, or straight away before Lollipop. The task's onPostExecute refills the shared items list
 * on the main thread and notifies the adapter. Tapping a post opens a detail screen, and the back
 * key navigates up to the parent activity.
 */
package pl.lornelor.creativitydays;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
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
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.lornelor.creativitydays.picasso.CircleTransform;

public class NewsActivity extends AppCompatActivity implements NewsViewAdapter.OnItemClickListener {

    /**
     * Picasso loads this image into the drawer header avatar, and CircleTransform crops it to a
     * circle.
     */
    public static final String AVATAR_URL = "http://lorempixel.com/200/200/people/1/";
    private RecyclerView recyclerView;
    private NewsViewAdapter adapter;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View content;
    private Context context;
    /**
     * onPostExecute clears and refills this same instance in place, and setRecyclerAdapter hands
     * that instance to each new adapter.
     */
    private List<NewsModel> items = new ArrayList<NewsModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept so the drawer listener's anonymous class can build Intents without writing
        // NewsActivity.this.
        context = this;

        // Facebook news
        new GetJSONTask().execute(getResources().getString(R.string.API_NEWS));

        // The download runs on a background thread. Its result is delivered on the main thread,
        // which cannot happen until onCreate returns, so the views set up below exist by then.
        setContentView(R.layout.activity_news);

        initRecyclerView();
        initFab();
        initToolbar();
        setupDrawerLayout();

        content = findViewById(R.id.content);
        // setupDrawerLayout must run first so that navigationView is set. The first header view of
        // the drawer must contain R.id.avatar.
        ImageView avatar = navigationView.getHeaderView(0).findViewById(R.id.avatar);
        Picasso.with(this).load(AVATAR_URL).transform(new CircleTransform()).into(avatar);
        // On Lollipop and later the adapter is attached in onEnterAnimationComplete instead, so
        // the list's layout animation plays after the activity transition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // No enter animation callback before Lollipop, so set the adapter right away.
            setRecyclerAdapter(recyclerView);
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Attaching the adapter here and then scheduling the layout animation makes the rows
        // animate in once the window transition has finished. Each call builds a new adapter over
        // the current items list.
        setRecyclerAdapter(recyclerView);
        recyclerView.scheduleLayoutAnimation();
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler);
        // A grid with one column, so posts stack as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    private void setRecyclerAdapter(RecyclerView recyclerView) {
        // Builds a fresh adapter over the shared items list and registers this activity for row
        // clicks.
        adapter = new NewsViewAdapter(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initFab() {
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a short snackbar anchored to the content view, which onCreate assigns
                // before any click can arrive.
                Snackbar.make(content, "FAB Clicked", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The Up button gets a menu icon, and onOptionsItemSelected makes it open the drawer
            // instead of navigating up.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupDrawerLayout(){
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Each id check is independent. A selected id that matches none of them
                        // still gets checked and closes the drawer below.
                        if (menuItem.getItemId() == R.id.drawer_home) {
                            Intent intent = new Intent(context, MainActivity.class);
                            // CLEAR_TOP finishes any activities that sit above an existing
                            // MainActivity in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Clean activity stack
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.drawer_presenters) {
                            Intent intent = new Intent(context, BandsActivity.class);
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.drawer_favs) {
                            Intent intent = new Intent(context, Calendar2Activity.class);
                            // The Calendar2Activity entries differ only in the integer dataType
                            // extra: 99, 1, 2, 3 and 8 for the favourites, film, music, finance
                            // and networking items.
                            intent.putExtra("dataType", 99);
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.drawer_film) {
                            Intent intent = new Intent(context, Calendar2Activity.class);
                            intent.putExtra("dataType", 1);
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.drawer_music) {
                            Intent intent = new Intent(context, Calendar2Activity.class);
                            intent.putExtra("dataType", 2);
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.drawer_finance) {
                            Intent intent = new Intent(context, Calendar2Activity.class);
                            intent.putExtra("dataType", 3);
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.drawer_sponsors) {
                            Intent intent = new Intent(context, SponsorsActivity.class);
                            startActivity(intent);
                        }
                        if (menuItem.getItemId() == R.id.drawer_networking) {
                            Intent intent = new Intent(context, Calendar2Activity.class);
                            intent.putExtra("dataType", 8);
                            startActivity(intent);
                        }
                        // Whichever item was picked is shown as checked and the drawer closes.
                        // Returning true keeps the selection displayed.
                        menuItem.setChecked(true);
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's Up button, which initToolbar shows as a menu
            // icon.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, NewsModel viewModel) {
        // The row's R.id.image view is passed to DetailActivity.navigateNews together with the
        // model.
        DetailActivity.navigateNews(this, view.findViewById(R.id.image), viewModel);
    }

    @Override
    public void onBackPressed() {
        // Navigates to the declared parent activity instead of only finishing this one.
        NavUtils.navigateUpFromSameTask(this);
    }

    // get Facebook news
    private class GetJSONTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... urls) {

            // urls[0] is the API_NEWS string resource passed in onCreate. 10000 ms is used for
            // both the connect and the read timeout. A null return means the request failed or got
            // a status other than 200 or 201.
            String json = getJSON(urls[0], 10000);
            if (json != null) {
                Log.d("JSON", json);
            }
            return json;
        }


        @Override
        protected void onPostExecute(String result) {

            // The list is cleared first, so a null or malformed result fails while parsing, is
            // only logged, and leaves the list empty.
            items.clear();
            try {
                JSONObject rootObject = new JSONObject(result);
                JSONArray dataArray = rootObject.getJSONArray("data");
                // Expected shape: a root object whose data array holds posts, each with a message
                // and attachments.data[0].media.image.src.
                for (int d = 0; d < dataArray.length(); d++) {
                    JSONObject jsonObject = dataArray.getJSONObject(d);
                    Log.v("JSON", jsonObject.toString());
                    // The inner try skips only a post that lacks one of these keys, such as a post
                    // without attachments, so the remaining posts are still added.
                    try {
                        String msg = jsonObject.getString("message");
                        JSONArray attArray = jsonObject.getJSONObject("attachments").getJSONArray("data");
                        JSONObject attChild = attArray.getJSONObject(0);
                        String imgUrl = attChild.getJSONObject("media").getJSONObject("image").getString("src");
                        // The title is the first 100 characters of the message and the full
                        // message becomes the text. For example, a 250-character message gives a
                        // 100-character title, while a 40-character message is used whole.
                        items.add(new NewsModel(msg.substring(0, Math.min(100, msg.length())), msg, imgUrl));
                    } catch (Exception e) {
                        Log.e("JSONIN", e.getLocalizedMessage());
                    }
                }
                // Runs once, after every post in the array has been tried.
                adapter.notifyDataSetChanged();
            }catch (Exception e) {
                Log.e("JSON", e.getLocalizedMessage());
            }
            super.onPostExecute(result);
        }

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

                // Only 200 and 201 read the body. Any other status leaves the switch and ends at
                // return null.
                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_CREATED:
                        BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine strips line endings, so each line, the last one included,
                            // gets a newline added back.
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
                // Runs on every path, whether the body was read or an exception was logged.
                if (c != null) {
                    try {
                        c.disconnect();
                    } catch (Exception ex) {
                        Logger.getLogger(getClass().getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            // Reached after an unhandled status or a logged exception.
            return null;
        }
    }
}
