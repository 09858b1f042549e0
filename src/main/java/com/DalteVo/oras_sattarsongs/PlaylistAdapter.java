/*
 * Renders one mixed list of songsItem and UnifiedNativeAd objects, choosing a layout for each
 * position from the element's runtime type. A row tap hands the songsItem itself to the listener,
 * and the favourite control writes straight to this adapter's own FavoriteStorage. The list object
 * is shared with the activity and TitleFilter, which both change it in place, and TitleFilter
 * calls notifyDataSetChanged here afterwards.
 */
package com.DalteVo.oras_sattarsongs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

/**
 * The song list: a row per songsItem (number, title and a favourite control) and a row per
 * UnifiedNativeAd that the activity splices into the same list.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final int SONG_VIEW_TYPE = 0;
    private static final int AD_VIEW_TYPE = 1;
    private final Context context;
    /**
     * Every element that is not a UnifiedNativeAd is cast to songsItem when bound.
     */
    private final List<Object> items;
    private final OnItemClickListener listener;
    /**
     * Opened once per adapter; every favourite tap writes through it.
     */
    private final FavoriteStorage favoriteStorage;
    private final TitleFilter<Object> filter;

    public interface OnItemClickListener {
        void onItemClick(songsItem item);
    }

    public PlaylistAdapter(Context context, List<Object> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        favoriteStorage = new FavoriteStorage(context);
        filter = new TitleFilter<>(items, this);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by the element, not by the position, so after ads are spliced in or
        // a filter runs, the same position can change between song and ad.
        return items.get(position) instanceof UnifiedNativeAd ? AD_VIEW_TYPE : SONG_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == AD_VIEW_TYPE ? R.layout.item_ad : R.layout.item_song;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == AD_VIEW_TYPE) {
            ((TextView) holder.itemView).setText(((UnifiedNativeAd) items.get(position)).getHeadline());
            return;
        }
        // Captured as final for the two handlers below; each rebind installs new handlers, so they
        // always act on the song that row shows.
        final songsItem item = (songsItem) items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.song_number)).setText(item.getKey_id());
        ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        holder.itemView.findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping again for the same song inserts nothing new, because the key is ignored
                // on conflict, but the toast still shows.
                favoriteStorage.add_fav(item.getKey_id(), item.getTitle());
                Toast.makeText(context, "تمت الإضافة إلى المفضلة", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter.start();
    }
}
