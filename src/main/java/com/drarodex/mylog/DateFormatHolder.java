/*
 * Holds a shared formatter that renders dates as year-month-day text.
 */
package com.drarodex.mylog;

import java.text.SimpleDateFormat;

public class DateFormatHolder {

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

}
