/*
 * Service connection installed by BillingHelper.initConnection. Once the billing service binds, it
 * stores the service interface in BillingHelper's static field and sets
 * MyLifeLogApp.trackingEnabled to whether the pro item is owned. Any exception from that check is
 * printed and leaves trackingEnabled unchanged.
 */
package com.drarodex.mylog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 
 * ServiceConnection interface for the Billing service.
 *
 */
class BillingConnectionCheck implements ServiceConnection {
	
	final BillingHelper billing;
	
	BillingConnectionCheck(BillingHelper billing) {
		this.billing = billing;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BillingHelper.billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
		try {
			MyLifeLogApp.trackingEnabled = billing.isProPurchased(BillingHelper.billingService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
			// Clearing the shared interface lets code that tests billingService for null see the
			// disconnect.
			BillingHelper.billingService = null;
	}

}
