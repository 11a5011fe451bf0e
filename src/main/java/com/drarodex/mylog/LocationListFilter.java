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
        FilterResults httpResultsToReturn = new FilterResults();

        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                httpResultsToReturn.values = adapter.allItems;
                httpResultsToReturn.count = adapter.allItems.size();
            }
        } else {
            String prefixString = prefix.toString().toLowerCase();
            final List<LocationEntry> values = adapter.allItems;
            final int count = values.size();
            final List<LocationEntry> newValues = new ArrayList<LocationEntry>(count);

            for (int i = 0; i < count; i++) {
                final LocationEntry item = values.get(i);
                final String entryText = item.getPlace().toLowerCase();
                if (entryText.contains(prefixString)) {
                    newValues.add(item);
                }
            }
            httpResultsToReturn.values = newValues;
            httpResultsToReturn.count = newValues.size();
        }
        return httpResultsToReturn;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        adapter.visibleItems = (ArrayList<LocationEntry>) filterResults.values;
        if (filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();

        }
    }
}
