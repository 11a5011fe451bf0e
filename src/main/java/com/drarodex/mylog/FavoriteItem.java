/*
 * Holds one favorite location's place name, latitude, longitude and date-time, all as strings.
 * dateTime can be set but has no getter.
 */
package com.drarodex.mylog;

public class FavoriteItem {
	String place;
	String lat;
	String lng;
	String dateTime;
	
	public String getPlace(){
		return place;
	}
	public void setPlace(String place){
		this.place = place;
	}
	public String getLat(){
		return lat;
	}
	public void setLat(String lat){
		this.lat = lat;
	}
	public String getLng(){
		return lng;
	}
	public void setLng(String lng){
		this.lng = lng;
	}
	public void setDateTime(String dt){
		this.dateTime = dt;
	}
}
