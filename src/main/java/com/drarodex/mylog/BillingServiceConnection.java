/*
 * Service connection created by BillingHelper's constructor. On connect it stores the billing
 * interface, issues another bind through the application context and writes pro ownership into
 * MyLifeLogApp.trackingEnabled. Disconnect clears both the interface and the connected flag.
 */
package com.drarodex.mylog;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * 
 * ServiceConnection interface for the Billing service.
 *
 */
class BillingServiceConnection implements ServiceConnection {
	
	final BillingHelper billing;
	
	BillingServiceConnection(BillingHelper billing) {
		this.billing = billing;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BillingHelper.billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
		billing.bindBillingService(BillingHelper.context.getApplicationContext());
		try {
			MyLifeLogApp.trackingEnabled = billing.isProPurchased(BillingHelper.billingService);
			// Reached only after the ownership check returns without throwing; a RemoteException
			// leaves connected as the bind call set it.
			BillingHelper.connected = true;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		BillingHelper.billingService = null;
		BillingHelper.connected = false;
	}

}
