/*
 * Binds a plain list of songsItem objects to RecyclerView rows whose whole view is a TextView, and
 * reports taps as positions to one listener. The list object is shared, not copied: the activity
 * and TitleFilter both change it in place, and the filter refreshes this adapter after each
 * change.
 */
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

import java.util.List;

/**
 * The favourites list: a row per stored favourite, showing its title. A tap reports the row's
 * position, which is the position in the activity's own list.
 */
public class FavoriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context context;
    /**
     * The caller's own list; binding and getItemCount read it live, so whoever changes it must
     * also notify the adapter.
     */
    private final List<songsItem> items;
    /**
     * Must be set before the first tap, since the row's onClick calls it directly.
     */
    private OnItemClickListener listener;
    private final TitleFilter<songsItem> filter;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FavoriteListAdapter(Context context, List<songsItem> items) {
        this.context = context;
        this.items = items;
        filter = new TitleFilter<>(items, this);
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
                // The position is read at tap time rather than captured at bind time, so a row
                // that moved after a swipe or a filter still reports where it stands now.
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
        // start takes a copy of the whole list before the first search, so a later empty query can
        // bring every row back.
        return filter.start();
    }
}
