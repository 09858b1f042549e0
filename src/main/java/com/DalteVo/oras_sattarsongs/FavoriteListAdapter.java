package com.DalteVo.oras_sattarsongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites list: a row per stored favourite, showing its title. A tap reports the row's
 * position, which is the position in the activity's own list.
 */
public class FavoriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context context;
    private final List<songsItem> items;
    private OnItemClickListener listener;
    /**
     * The whole list, taken when a search starts; the filter refills items from it.
     */
    private List<songsItem> allItems;
    private boolean filtered = false;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FavoriteListAdapter(Context context, List<songsItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (!filtered) {
            allItems = new ArrayList<>(items);
        }
        return filter;
    }

    /**
     * Keeps the favourites whose title holds the query, in the list object the activity gave, so
     * the positions stay the activity's.
     */
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<songsItem> found = new ArrayList<>();
            for (songsItem item : allItems) {
                if (item.getTitle().contains(constraint)) {
                    found.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = found;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            items.clear();
            items.addAll((List<songsItem>) results.values);
            filtered = constraint.length() > 0;
            notifyDataSetChanged();
        }
    };
}
