// Stand-in for Google Play's in-app billing service (a billing service, not rebuilt here), bound with
// the action com.android.vending.billing.InAppBillingService.BIND. It answers unpaid: no item is
// owned, and a purchase can't be made (billing unavailable, no buy intent).
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class InAppBillingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {

			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				Bundle owned = new Bundle();
				owned.putInt("RESPONSE_CODE", 0);
				owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
				owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
				return owned;
			}

			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				Bundle answer = new Bundle();
				answer.putInt("RESPONSE_CODE", 3);
				return answer;
			}
		};
	}
}
