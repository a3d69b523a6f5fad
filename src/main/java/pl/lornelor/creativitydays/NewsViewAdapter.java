/*
 * Adapts a list of NewsModel posts to RecyclerView rows inflated from item_news, reusing the text
 * and image fields of RecyclerViewAdapter.ViewHolder. The adapter itself is the click listener of
 * every row it creates. onBindViewHolder tags each row with its post, and onClick passes that tag
 * to the listener given through setOnItemClickListener.
 */
package pl.lornelor.creativitydays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds NewsModel rows: the post's image and title, in RecyclerViewAdapter's holder. A tap on a
 * row calls the listener with its post.
 */
public class NewsViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    /**
     * Kept by reference, so the owner can add posts to this list and then notify the adapter.
     */
    private List<NewsModel> items;

    public NewsViewAdapter(List<NewsModel> models) {
        items = models;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        view.setOnClickListener(this);
        return new RecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {
        NewsModel item = items.get(position);
        holder.text.setText(item.getTitle());
        // Clears a recycled row's old picture so it is not shown while Picasso loads the new one.
        holder.image.setImageBitmap(null);
        Picasso.with(holder.image.getContext()).load(item.getImage()).into(holder.image);
        // The tag is how onClick finds the post; it is set again each time a view is rebound to
        // another position.
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // setOnItemClickListener must have been called before any row is tapped.
        onItemClickListener.onItemClick(v, (NewsModel) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NewsModel viewModel);
    }
}
