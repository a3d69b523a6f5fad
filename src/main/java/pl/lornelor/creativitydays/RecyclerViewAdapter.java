/*
 * Binds a list of BandModel items to rows whose layout is chosen per adapter. Binding fills
 * whichever text views the layout has, loads images with Picasso, marks favourites from shared
 * preferences and greys out past events. Clicks on rows and on favourite buttons both come back to
 * this adapter's onClick. onClick reads the BandModel stored as the view's tag during binding and
 * forwards it to the listener, so setOnItemClickListener must be called before any click.
 */
package pl.lornelor.creativitydays;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private SharedPreferences mSharedPreferences;
    private OnItemClickListener onItemClickListener;
    private List<BandModel> items;
    /**
     * The constructors set these flags to choose the row layout. A positive layoutID takes
     * precedence over nonsquare.
     */
    private boolean nonsquare = false;
    private int layoutID = 0;
    /**
     * Rebuilt from preferences on every bind whose layout has a favourite button.
     */
    private ArrayList<Integer> calendarFavs = new ArrayList<>();


    public RecyclerViewAdapter(List<BandModel> models) {
        items = models;
    }

    public RecyclerViewAdapter(List<BandModel> models, int layoutId) {
        items = models;
        layoutID = layoutId;
    }

    public RecyclerViewAdapter(List<BandModel> models,  boolean rect) {
        items = models;
        nonsquare = rect;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Order of choice: a positive custom layout first, then the non-square layout, then the
        // default item_recycler.
        if(layoutID>0) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutID, parent, false);
        } else if(nonsquare) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_nonsq, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler, parent, false);
        }


        // This adapter is the listener for every row and every favourite button, and onClick tells
        // them apart.
        view.setOnClickListener(this);
        ImageView favView = view.findViewById(R.id.addfav);
        if(favView!=null) { // not every item layout has a favourite button
            favView.setOnClickListener(this);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BandModel item = items.get(position);
        // getText must not return null here, since equals is called on it directly. An empty text
        // hides the view so it takes no space.
        if(item.getText().equals("")) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(item.getText());
        }
        if(holder.catText!=null) {
            if (item.getCategory().equals("")) {
                holder.catText.setVisibility(View.GONE);
            } else {
                holder.catText.setVisibility(View.VISIBLE);
                holder.catText.setText(item.getCategory());
            }
        }
        if(holder.line1Text!=null) {
            // The view is hidden only when line1 is an empty string; a null line1 still shows it.
            // A non-empty line2 goes on a second line, so "Hall A" and "18:00" show as Hall A
            // above 18:00.
            if ((item.getLine1()!=null && item.getLine1().equals(""))) {
                holder.line1Text.setVisibility(View.GONE);
            } else {
                holder.line1Text.setVisibility(View.VISIBLE);
                if(item.getLine2()!=null) {
                    if (item.getLine2().equals("")) {
                        holder.line1Text.setText(item.getLine1());
                    } else {
                        holder.line1Text.setText(item.getLine1() + "\n" + item.getLine2());
                    }
                } else {
                    holder.line1Text.setText(item.getLine1());
                }
            }
        }
        // Clears the picture left in a recycled holder so it is not shown while Picasso loads the
        // new one.
        holder.image.setImageBitmap(null);
        Picasso.with(holder.image.getContext()).load(item.getImage()).into(holder.image);
        // The tags carry the model to onClick, for the row here and for the favourite button
        // below.
        holder.itemView.setTag(item);

        ImageView favView = holder.itemView.findViewById(R.id.addfav);
        if(favView!=null) { // not every item layout has a favourite button
            favView.setTag(item);
            mSharedPreferences = holder.image.getContext().getSharedPreferences(holder.image.getContext().getPackageName(), Context.MODE_PRIVATE);
            // Favourites are stored as a set of numeric id strings under calendarfavs, in the
            // preferences file named after the package. A missing set leaves calendarFavs empty.
            Set<String> favs = mSharedPreferences.getStringSet("calendarfavs", null);
            calendarFavs.clear();
            if (favs != null && !favs.isEmpty()) {
                for (String id : favs) {
                    calendarFavs.add(Integer.valueOf(id));
                }
            }
            // A filled heart marks a favourite and a transparent one any other item. Both branches
            // set the icon, so a recycled holder is always reset.
            if (calendarFavs.contains(item.getId())) {
                favView.setImageResource(R.drawable.ic_favorite_black_24dp);
            } else {
                favView.setImageResource(R.drawable.ic_favorite_transparent_24dp);
            }
        }


        // Greying applies only to layouts with text2, and only to items with a date.
        if(holder.line1Text!=null) {
            // past events are shown greyed out
            if (item.getDate() != null && item.getDate().before(Calendar.getInstance().getTime())) {
                if(holder.line1Text!=null) {
                    holder.line1Text.setTextColor(Color.rgb(100, 100, 100));
                }
                if(holder.catText!=null) {
                    holder.catText.setTextColor(Color.BLACK);
                }
                if(holder.text!=null) {
                    holder.text.setTextColor(Color.rgb(100, 100, 100));
                }
                // Saturation 0 turns the image grey, and an alpha of 200 out of 255 dims it
                // slightly.
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                if(holder.image!=null) {
                    holder.image.setColorFilter(filter);
                    holder.image.setAlpha(200);
                }
            } else {
                // This branch restores the colours, clears the filter and sets full alpha. It is
                // needed because a holder last used for a past event may be reused for an upcoming
                // one.
                if(holder.line1Text!=null) {
                    holder.line1Text.setTextColor(Color.rgb(172, 117, 224));
                }
                if(holder.catText!=null) {
                    holder.catText.setTextColor(Color.BLACK);
                }
                if(holder.text!=null) {
                    holder.text.setTextColor(Color.rgb(172, 117, 224));
                }
                if(holder.image!=null) {
                    holder.image.setColorFilter(null);
                    holder.image.setAlpha(255);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

        if(v instanceof ImageView) {
            // A click on an ImageView is taken as the favourite button and any other view as the
            // row. Both read the BandModel that onBindViewHolder stored as the tag.
            onItemClickListener.onAddFavClick(v, (BandModel) v.getTag());
        } else {
            onItemClickListener.onItemClick(v, (BandModel) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, BandModel viewModel);
        void onAddFavClick(View view, BandModel viewModel);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView catText;
        public TextView line1Text;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null for ids a layout lacks, which is why binding checks
            // catText and line1Text. Binding uses text and image without a check, so every row
            // layout needs them.
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            catText = itemView.findViewById(R.id.categoryTxt);
            line1Text = itemView.findViewById(R.id.text2);
        }
    }
}
