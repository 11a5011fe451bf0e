/*
 * List adapter that shows logged locations as rows and can narrow them by place text. It keeps two
 * lists: allItems, a copy of the constructor's list that add and clear change, and visibleItems,
 * the rows the list view sees. visibleItems is either allItems itself or a list installed by
 * LocationListFilter. Every position-based method reads visibleItems, so a position is only valid
 * against the current filter result. Adding or clearing items drops any filter, because both reset
 * visibleItems to allItems.
 */
package com.drarodex.mylog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocationAdapter extends ArrayAdapter implements Filterable {

    final List<LocationEntry> allItems;
    List<LocationEntry> visibleItems;
    private final Context context;
    /**
     * Only LocationListFilter synchronizes on this, when it hands out allItems for an empty query.
     */
    Object lock = new Object();
    private LocationListFilter filter;
    /**
     * Holds the address of the row most recently bound in getView, so it follows drawing order,
     * not any selection.
     */
    String lastId;

    public LocationAdapter(Context context, List<LocationEntry> locationList) {
        super(context, R.layout.location_listlayout);
        this.context = context;
        // Copied so that later add and clear calls leave the caller's list untouched.
        allItems = new ArrayList<LocationEntry>(locationList);
        visibleItems = allItems;
        filter = new LocationListFilter(this);
    }

    public int indexOfItem(LocationEntry item) {
        return visibleItems.indexOf(item);
    }

    public LocationEntry getItemAt(int position) {
        return visibleItems.get(position);
    }

    public void showAll() {
        visibleItems = allItems;
        notifyDataSetChanged();
    }

    /**
     * New items go to the end of the full list, and any active filter is dropped because showAll
     * points visibleItems back at allItems.
     */
    public void addAllItems(Collection<? extends LocationEntry> items) {
        allItems.addAll(items);
        showAll();
    }

    /**
     * Empties the full list and shows it, so the list view ends up with zero rows whatever filter
     * was active.
     */
    @Override
    public void clear() {
        allItems.clear();
        showAll();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new LocationListFilter(this);

        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getPosition(Object item) {
        return indexOfItem((LocationEntry) item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LocationViewHolder holder = null;

        // A recycled row already carries its holder in its tag, so only freshly inflated rows pay
        // for the findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.location_listlayout, parent, false);

            holder = new LocationViewHolder();
            holder.dateText = (TextView) row.findViewById(R.id.txtDateTime);
            holder.addressText = (TextView) row.findViewById(R.id.txtAddress);
            holder.latText = (TextView) row.findViewById(R.id.txtLat);
            holder.longText = (TextView) row.findViewById(R.id.txtLong);
            holder.noteIcon = (ImageView) row.findViewById(R.id.txtNote);
            holder.mediaIcon = (ImageView) row.findViewById(R.id.media);
            row.setBackgroundColor(Color.parseColor("#f5f5f5"));
            row.setTag(holder);
        } else {
            holder = (LocationViewHolder) row.getTag();
        }

        // The position indexes visibleItems, matching getCount, so filtered rows bind the filtered
        // entry.
        LocationEntry entry = visibleItems.get(position);
        holder.dateText.setText(entry.getDateTime());
        holder.addressText.setText(entry.getPlace());
        // Coordinates show their first five characters, or all of a shorter one such as "52.0".
        String lat = entry.getLatitude();
        String lng = entry.getLongitude();
        holder.latText.setText(lat.substring(0,Math.min(5, lat.length())));
        holder.longText.setText(lng.substring(0,Math.min(5, lng.length())));
        lastId = entry.getAddress();
        String notes = entry.getNotes();

        // Rows carried over by a schema upgrade hold NULL notes.
        if (notes == null || notes.equalsIgnoreCase("")) {
            holder.noteIcon.setVisibility(View.INVISIBLE);
        }
        else {
            holder.noteIcon.setVisibility(View.VISIBLE);
        }

        String mediaPath = entry.getMediaPath();
        // An empty media path hides the media icon, and any other value shows it.
        if (mediaPath.equalsIgnoreCase("")) {
            holder.mediaIcon.setVisibility(View.INVISIBLE);
        }
        else {
            holder.mediaIcon.setVisibility(View.VISIBLE);
        }

        return row;
    }
}
