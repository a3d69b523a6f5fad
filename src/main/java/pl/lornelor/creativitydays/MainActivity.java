package pl.lornelor.creativitydays;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a grid of tiles, one per section. A tile's kind picks the screen it opens, and
 * a category tile's id is the "dataType" that Calendar2Activity lists.
 */
public class MainActivity extends AppCompatActivity implements RecyclerViewAdapter.OnItemClickListener {

    private static final Class<?>[] SCREENS = {Calendar2Activity.class, NewsActivity.class, BandsActivity.class, SponsorsActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calendar2Activity extends this screen and sets its own layout after this call.
        if (getClass() != MainActivity.class) {
            return;
        }
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        List<BandModel> tiles = new ArrayList<>();
        String[] categories = {"Instalacje", "Noclegi", "Gastronomia", "Atrakcje Chełmna", "Bramy Czasu", "Wydarzenia", "LARP"};
        for (int i = 0; i < categories.length; i++) {
            tiles.add(new BandModel(i, 0, categories[i], null, ""));
        }
        tiles.add(new BandModel(99, 0, "Ulubione", null, ""));
        tiles.add(new BandModel(0, 1, "Aktualności", null, ""));
        tiles.add(new BandModel(0, 2, "Prelegenci", null, ""));
        tiles.add(new BandModel(0, 3, "Sponsorzy", null, ""));

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(tiles);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, BandModel tile) {
        Intent intent = new Intent(this, SCREENS[tile.getKind()]);
        if (tile.getKind() == 0) {
            intent.putExtra("dataType", tile.getId());
        }
        startActivity(intent);
    }

    @Override
    public void onAddFavClick(View view, BandModel tile) {
        // The tiles have no favourite icon.
    }
}
