package pl.lornelor.creativitydays;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds NewsModel rows: the post's image and title. A tap on a row calls the listener with its
 * post.
 */
public class NewsViewAdapter extends RecyclerView.Adapter<NewsViewAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private List<NewsModel> items;

    public NewsViewAdapter(List<NewsModel> models) {
        items = models;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsModel item = items.get(position);
        holder.text.setText(item.getTitle());
        holder.image.setImageBitmap(null);
        Picasso.with(holder.image.getContext()).load(item.getImage()).into(holder.image);
        holder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        onItemClickListener.onItemClick(v, (NewsModel) v.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NewsModel viewModel);
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
