/*
 * Backs a ListView of day entries with two lists of its own instead of the ArrayAdapter's storage.
 * allItems holds every entry, and visibleItems is what getCount, getItem, getPosition and getView
 * read. showAll points visibleItems back at allItems and notifies observers, and both addAllItems
 * and clear end in it. Each row is a recycled location_aggregated_view whose holder caches five
 * text views, filled from the entry's date, label, note, source and status.
 */
package com.drarodex.mylog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DayAdapter extends ArrayAdapter implements Filterable {

    private final List<DayEntry> allItems;
    private List<DayEntry> visibleItems;
    private final Context context;
    private Object lock = new Object();

    public DayAdapter(Context context, List<DayEntry> locationList) {
        // The superclass gets no list, so its own storage stays empty; that is why count, item and
        // position lookups are overridden to read visibleItems.
        super(context, R.layout.location_aggregated_view);
        this.context = context;
        // Copies the caller's list, so later changes to that list do not reach the adapter.
        allItems = new ArrayList<DayEntry>(locationList);
        // Both fields start as the same list object, so anything added to allItems is visible at
        // once.
        visibleItems = allItems;
    }

    public int indexOfItem(DayEntry item) {
        // Returns -1 when the entry is not visible; matching uses DayEntry.equals.
        return visibleItems.indexOf(item);
    }

    public DayEntry getItemAt(int position) {
        return visibleItems.get(position);
    }

    public void showAll() {
        visibleItems = allItems;
        notifyDataSetChanged();
    }

    public void addAllItems(Collection<? extends DayEntry> items) {
        allItems.addAll(items);
        showAll();
    }

    @Override
    public void clear() {
        // ArrayAdapter.clear would empty the superclass's unused list, so allItems is emptied here
        // instead.
        allItems.clear();
        showAll();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getPosition(Object item) {
        return indexOfItem((DayEntry) item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AggregatedViewHolder holder = null;

        // A null convertView means there is no row to recycle: one is inflated and its text views
        // are cached in a holder kept as the row's tag; a recycled row reuses its holder.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.location_aggregated_view, parent, false);

            holder = new AggregatedViewHolder();
            holder.dateText = (TextView) row.findViewById(R.id.txtDate);
            holder.longText = (TextView) row.findViewById(R.id.txtLong);
            holder.place1Text = (TextView) row.findViewById(R.id.txtPlace1);
            holder.place2Text = (TextView) row.findViewById(R.id.txtPlace2);
            holder.place3Text = (TextView) row.findViewById(R.id.txtPlace3);

            row.setTag(holder);
        } else {
            holder = (AggregatedViewHolder) row.getTag();
        }

        DayEntry entry = visibleItems.get(position);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String theDate;
        try {
            // The stored date is read as yyyy-MM-dd; if it does not parse, the raw string is shown
            // unchanged.
            theDate = AppUtils.formatDate(getContext(), dateFormat.parse(entry.getDate()));
        } catch (ParseException e) {
            theDate = entry.getDate();
        }
        holder.dateText.setText(theDate);
        holder.longText.setText(entry.getLabel());
        holder.place1Text.setText(entry.getNote());
        holder.place2Text.setText(entry.getSource());
        holder.place3Text.setText(entry.getStatus());

        return row;
    }

}
