/*
 * Filters a shared list in place. start copies the list into allItems unless a search is already
 * narrowing it; performFiltering builds the matches from that copy on a worker thread;
 * publishResults rewrites the shared list on the main thread and refreshes the adapter. start must
 * run before filter, so that allItems exists.
 */
package com.DalteVo.oras_sattarsongs;

import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search of both lists: it refills the list object that the activity gave its adapter with
 * the songs whose title holds the query, so positions stay the activity's; an empty query brings
 * back the whole list, ads included.
 */
class TitleFilter<T> extends Filter {
    private final List<T> items;
    private final RecyclerView.Adapter<?> adapter;
    /**
     * The whole list, taken when a search starts.
     */
    private List<T> allItems;
    /**
     * True while a non-empty query is shown; it stops start from copying the already narrowed list
     * as if it were the whole one.
     */
    private boolean filtered = false;

    TitleFilter(List<T> items, RecyclerView.Adapter<?> adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    /**
     * Called on each search, before the query is filtered.
     */
    TitleFilter<T> start() {
        if (!filtered) {
            allItems = new ArrayList<>(items);
        }
        return this;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<T> found = new ArrayList<>();
        for (T item : allItems) {
            // An empty query keeps every element, ads included; otherwise only songsItem titles
            // are tested, with a case-sensitive contains, so ads drop out of any search.
            if (constraint.length() == 0 || item instanceof songsItem && ((songsItem) item).getTitle().contains(constraint)) {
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
        // Clearing and refilling, rather than swapping the reference, keeps the one object that
        // the activity and the adapter both hold.
        items.clear();
        items.addAll((List<T>) results.values);
        filtered = constraint.length() > 0;
        adapter.notifyDataSetChanged();
    }
}
