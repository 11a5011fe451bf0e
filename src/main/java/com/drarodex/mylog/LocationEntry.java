/*
 * Holds one logged location as plain strings filled through setters, and is read by the list's
 * click and long-click handling.
 */
package com.drarodex.mylog;

public class LocationEntry {

	String name;

	String address;

	String place;

	/**
	 * Latitude and longitude are kept exactly as set, as text; nothing is rounded or parsed here,
	 * so callers that need shortened coordinates cut them themselves.
	 */
	String latitude;

	String longitude;

	String dateTime;

	String notes;

	String mediaPath;

	public String getNotes() {
		return notes;
	}

	public void setMediaPath(String path) {
		mediaPath = path;
	}

	/**
	 * Turns a missing path into an empty string so callers can pass it on without a null check; a
	 * path never set and one set to "" look the same.
	 */
	public String getMediaPath() {
		return mediaPath == null ? "" : mediaPath;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
