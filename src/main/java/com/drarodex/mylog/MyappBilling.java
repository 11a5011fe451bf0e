/*
 * Activity that binds the in-app billing service and records the outcome of a purchase flow.
 * onCreate stores the BillingHelper singleton in a static field and binds it only if an installed
 * service answers the billing bind intent. onDestroy unbinds it. onActivityResult handles request
 * code 1001 and sets the app-wide trackingEnabled flag, which MyMapActivity checks before loading
 * ads.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyappBilling extends Activity
{
    static BillingHelper billingHelper;

    public boolean isBillingAvailable(Context context)
    {
        // Checks whether any service can handle the in-app billing bind intent
        List receiversList = context.getPackageManager().queryIntentServices(new Intent("com.android.vending.billing.InAppBillingService.BIND"), 0);
        // Zero matching services means billing is unavailable, and onCreate then skips binding.
        return receiversList.size() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for any request code other than 1001 are ignored entirely.
        int responseCode = 0;
        String purchaseData = null;
        String dataSignature = null;
        String sku = null;

        if (requestCode == 1001)
        {
            responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // A RESULT_OK result with parseable purchase JSON turns trackingEnabled on. A JSON
            // error leaves the flag unchanged, and any other result turns it off.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject purchase = new JSONObject(purchaseData);
                    sku = purchase.getString("productId");
                    MyLifeLogApp.trackingEnabled = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                MyLifeLogApp.trackingEnabled = false;
                // Purchase canceled or failed
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        billingHelper = BillingHelper.getInstance(getApplicationContext());
        if (isBillingAvailable(getApplicationContext()))
        billingHelper.bindBillingActivity(this);

    }

    protected void onDestroy() {
        super.onDestroy();
        billingHelper.unbindBillingService(this);
    }
}
