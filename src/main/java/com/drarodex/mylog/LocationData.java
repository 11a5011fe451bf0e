package com.drarodex.mylog;

public class LocationData {

	String logId;
	String dateTime;
	String deviceId;
	String lat;
	String lng;
	String place;
	String speed;
	String mediaPath;
	String notes;
	
	public String a(){
		return logId;
	}
	public void a(String logId){
		this.logId = logId;
	}
	public String b(){
		return dateTime;
	}
	public void b(String dateTime){
		this.dateTime = dateTime;
	}
	public String c(){
		return mediaPath;
	}
	public void c(String mediaPath){
		this.mediaPath = mediaPath;
	}
	public String d(){
		return deviceId;
	}
	public void d(String deviceId){
		this.deviceId = deviceId;
	}
	public String e(){
		return lat;
	}
	public void e(String lat){
		this.lat = lat;
	}
	public String f(){
		return lng;
	}
	public void f(String lng){
		this.lng = lng;
	}
	public String g(){
		return place;
	}
	public void g(String place){
		this.place = place;
	}
	public String h(){
		return speed;
	}
	public void h(String speed){
		this.speed = speed;
	}
	public String i(){
		return notes;
	}
	public void i(String notes){
		this.notes = notes;
	}
}
