/*
 * List adapter for favorite locations that keeps its own lists in place of ArrayAdapter's storage.
 * allItems is a copy of the constructor list, and visibleItems is the list shown, which is always
 * assigned the allItems object. Count, item lookup and position all read visibleItems, and every
 * change to allItems goes through showAll so the list view is notified. Rows are inflated from
 * favorites_list and reuse a FavoriteViewHolder kept in the view's tag.
 */
package com.drarodex.mylog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavoritesAdapter extends ArrayAdapter implements Filterable {
	
	final private Context context;
	private Object lock;
	private final List<FavoriteItem> allItems;
	private List<FavoriteItem> visibleItems;
	LogDatabase db;
	
	public FavoritesAdapter(Context context, List<FavoriteItem> list){
		super(context, R.layout.favorites_list);
		lock = new Object();
		this.context = context;
		// The copy means later changes to the caller's list do not reach the adapter.
		allItems = new ArrayList<FavoriteItem>(list);
		visibleItems = allItems;
		db = LogDatabase.getInstance(context);
	}
	
	public int indexOfItem(FavoriteItem item){
		return visibleItems.indexOf(item);
	}
	
	public FavoriteItem getFavorite(int position){
		return visibleItems.get(position);
	}
	
	public void showAll(){
		visibleItems = allItems;
		notifyDataSetChanged();
	}
	
	public void addAllItems(Collection<? extends FavoriteItem> collection){
		allItems.addAll(collection);
		showAll();
	}
	
	/**
	 * Overrides ArrayAdapter.clear to empty this adapter's own list and refresh the view.
	 */
	public void clear(){
		allItems.clear();
		showAll();
	}
	
	@Override
	public int getCount(){
		return visibleItems.size();
	}
	
	@Override
	public Object getItem(int position){
		return getFavorite(position);
	}
	
	@Override
	public int getPosition(Object o){
		return indexOfItem((FavoriteItem)o);
	}
	
	/**
	 * The place text is set only when the place is non-empty. Latitude and longitude are cut to at
	 * most five characters, so "12.34567" shows as "12.34" and "7.1" stays whole.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		FavoriteViewHolder fViewHolder;
		
		if(convertView == null){
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.favorites_list, parent, false);
			
			fViewHolder = new FavoriteViewHolder();
			fViewHolder.placeText = (TextView) convertView.findViewById(R.id.txtPlace);
			fViewHolder.latText = (TextView) convertView.findViewById(R.id.txtLat);
			fViewHolder.lngText = (TextView) convertView.findViewById(R.id.txtLong);
			
			convertView.setTag(fViewHolder);
		}
		
		FavoriteViewHolder viewHolder = (FavoriteViewHolder)convertView.getTag();
		FavoriteItem item = visibleItems.get(position);
		if(!item.getPlace().equalsIgnoreCase("")){
			viewHolder.placeText.setText(item.getPlace());
		}
		String lat = item.getLat();
		String lng = item.getLng();
		viewHolder.latText.setText(lat.substring(0,Math.min(5, lat.length())));
		viewHolder.lngText.setText(lng.substring(0,Math.min(5, lng.length())));
		// A new listener that does nothing is attached on every call; setting it still makes the
		// place text clickable.
		viewHolder.placeText.setOnClickListener(new EmptyClickListener(this));
		return convertView;
	}
}
