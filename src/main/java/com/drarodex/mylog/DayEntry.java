/*
 * Plain holder for one per-day list row: nine text fields, each with a getter and setter, none
 * checked or converted.
 */
package com.drarodex.mylog;

public class DayEntry {

	/**
	 * The date text that a tap on this row passes to searchLocations.
	 */
	String date;
	String label;
	/**
	 * Stored as text, so the count is shown exactly as given and never summed here.
	 */
	String count;
	String source;
	String status;
	String note;
	String summary;
	String extra;
	String detail;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Like every field here, this stays null until its setter is called.
	 */
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
