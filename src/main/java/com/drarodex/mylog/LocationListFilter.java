/*
 * Backs LocationAdapter's search. performFiltering picks the entries of the adapter's full list
 * whose place contains the query, ignoring case. publishResults then installs that list as the
 * adapter's visible rows. A null or empty query yields the full list itself rather than a copy, so
 * the adapter shows allItems again.
 */
package com.drarodex.mylog;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class LocationListFilter extends Filter {
    final LocationAdapter adapter;

    LocationListFilter(LocationAdapter locationAdapter) {
        adapter = locationAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                results.values = adapter.allItems;
                results.count = adapter.allItems.size();
            }
        } else {
            String prefixString = prefix.toString().toLowerCase();
            final List<LocationEntry> values = adapter.allItems;
            final int count = values.size();
            final List<LocationEntry> newValues = new ArrayList<LocationEntry>(count);

            for (int i = 0; i < count; i++) {
                final LocationEntry item = values.get(i);
                final String entryText = item.getPlace().toLowerCase();
                // Matches anywhere in the place, not only at its start: the query "park" keeps an
                // entry whose place is "Central Park".
                if (entryText.contains(prefixString)) {
                    newValues.add(item);
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        adapter.visibleItems = (ArrayList<LocationEntry>) filterResults.values;
        // An empty result invalidates the data set; any non-empty result only signals a change so
        // the list redraws its rows.
        if (filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();

        }
    }
}
