/*
 * Holds one logged location record with getters and setters for its id, date-time, device id,
 * latitude, longitude, place, speed, notes and media path, all kept as strings. These nine fields
 * match one-to-one the values that AppUtils.insertLogRecord writes, so a record can be passed into
 * it field by field.
 */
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
	
	public String getLogId(){
		return logId;
	}
	public void setLogId(String logId){
		this.logId = logId;
	}
	public String getDateTime(){
		return dateTime;
	}
	public void setDateTime(String dateTime){
		this.dateTime = dateTime;
	}
	public String getMediaPath(){
		return mediaPath;
	}
	public void setMediaPath(String mediaPath){
		this.mediaPath = mediaPath;
	}
	public String getDeviceId(){
		return deviceId;
	}
	public void setDeviceId(String deviceId){
		this.deviceId = deviceId;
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
	public String getPlace(){
		return place;
	}
	public void setPlace(String place){
		this.place = place;
	}
	public String getSpeed(){
		return speed;
	}
	public void setSpeed(String speed){
		this.speed = speed;
	}
	public String getNotes(){
		return notes;
	}
	public void setNotes(String notes){
		this.notes = notes;
	}
}
