/*
 * Opens a detail screen and fills it from one of two Intent shapes: a serialized BandModel under
 * "band", or a news post's title, text and image strings. Both navigate methods build the Intent
 * and hand it to start, which runs a scene transition keyed on the "image" transition name.
 * onCreate sets that same name on its image view so the shared element matches. It then looks for
 * a BandModel first and falls back to the post's string extras.
 */
package pl.lornelor.creativitydays;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.squareup.picasso.Picasso;

/**
 * Shows one event, presenter, sponsor or news post: its image, name and, where it has them, its two
 * lines, description and link.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * Used both as the Intent key of a post's image URL and as the shared-element transition name.
     */
    private static final String EXTRA_IMAGE = "image";
    private static final String EXTRA_BAND = "band";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";

    public static void navigate(Activity activity, View transitionImage, BandModel model) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra(EXTRA_BAND, model);
        start(activity, transitionImage, intent);
    }

    // NewsModel is not Serializable, so the post travels as its title, text and image.
    public static void navigateNews(Activity activity, View transitionImage, NewsModel model) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra(EXTRA_TITLE, model.getTitle());
        intent.putExtra(EXTRA_TEXT, model.getText());
        intent.putExtra(EXTRA_IMAGE, model.getImage());
        start(activity, transitionImage, intent);
    }

    private static void start(Activity activity, View transitionImage, Intent intent) {
        // The transition name given here must equal the one onCreate sets on the destination image
        // view for the shared element to pair up.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionImage, EXTRA_IMAGE);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ImageView image = findViewById(R.id.image);
        ViewCompat.setTransitionName(image, EXTRA_IMAGE);

        Intent intent = getIntent();
        // A post's Intent carries no "band" extra, so this is null and the else branch reads the
        // string extras.
        BandModel band = (BandModel) intent.getSerializableExtra(EXTRA_BAND);
        if (band != null) {
            Picasso.with(this).load(band.getImage()).into(image);
            ((TextView) findViewById(R.id.text)).setText(band.getText());
            ((TextView) findViewById(R.id.line1)).setText(band.getLine1());
            ((TextView) findViewById(R.id.line2)).setText(band.getLine2());
            ((TextView) findViewById(R.id.description)).setText(band.getDescription());
            ((TextView) findViewById(R.id.link)).setText(band.getLink());
        } else {
            // A post only fills the image, text and description; line1, line2 and link are left
            // unset.
            Picasso.with(this).load(intent.getStringExtra(EXTRA_IMAGE)).into(image);
            ((TextView) findViewById(R.id.text)).setText(intent.getStringExtra(EXTRA_TITLE));
            ((TextView) findViewById(R.id.description)).setText(intent.getStringExtra(EXTRA_TEXT));
        }
    }
}
