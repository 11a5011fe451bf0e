package com.drarodex.mylog;

import java.lang.reflect.Field;

/**
 * Robolectric keeps one class loader for all tests, so the app's static state outlives a test:
 * this puts it back to a new process's.
 */
class FreshApp {

	static void reset() throws Exception {
		set(LogDatabase.class, "instance", null);
		set(BillingHelper.class, "instance", null);
		BillingHelper.billingService = null;
		AppUtils.connectivityManager = null;
		MyLifeLogApp.cachedLocations = null;
		MyLifeLogApp.refreshCache = false;
		MyLifeLogApp.selectedKey = null;
		MyLifeLogApp.selectedPosition = 0;
		MyLifeLogApp.lastLocation = null;
		MyLifeLogApp.geocodingPending = true;
		MyLifeLogApp.trackingEnabled = false;
		DaySummaryFragment.summaries = null;
		LocationListFavorites.selectedLocation = null;
		Backup.progressCount = 0;
	}

	static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
