package com.drarodex.mylog;

public class FavoriteItem {
	String place;
	String lat;
	String lng;
	String dateTime;
	
	public String a(){
		return place;
	}
	public void a(String place){
		this.place = place;
	}
	public String b(){
		return lat;
	}
	public void b(String lat){
		this.lat = lat;
	}
	public String c(){
		return lng;
	}
	public void c(String lng){
		this.lng = lng;
	}
	public void d(String dt){
		this.dateTime = dt;
	}
}
