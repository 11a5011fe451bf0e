/*
 * Shows the Pro upgrade screen: fixed feature text, a blank discount label and a buy image whose
 * taps go to AboutClickListener. It hands itself to the BillingHelper singleton on create. When a
 * result arrives under request code 1001, it sets the app-wide MyLifeLogApp.trackingEnabled flag,
 * which DayPageFragment reads to decide whether to load an ad. Analytics start and stop calls
 * bracket the activity's visible life.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity{
	BillingHelper purchaseHelper;
	AlertDialog.Builder infoDialogBuilder = null;
	AlertDialog infoDialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code of the purchase flow
        if (requestCode == 1001) {
            // The extras are read before the result code is checked; a missing RESPONSE_CODE reads
            // as 0.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            
            if (resultCode == RESULT_OK) {
                try {
                    // The flag is turned on only if the purchase data parses as JSON and has a
                    // productId field; a JSONException leaves the flag as it was.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    MyLifeLogApp.trackingEnabled = true;
                }
               catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // Any result other than RESULT_OK, such as a cancel, turns the flag off, so the
                // next DayPageFragment created loads an ad.
                MyLifeLogApp.trackingEnabled = false;
            }
        }
    }	

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);	    
        // Paired with the activityStop call in onStop.
        com.google.analytics.tracking.android.EasyTracker tracker = com.google.analytics.tracking.android.EasyTracker.getInstance(this);
        tracker.activityStart(this);

    	setContentView(R.layout.about);
        purchaseHelper = BillingHelper.getInstance(this.getApplicationContext());
        purchaseHelper.bindBillingActivity(this);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setText("In Pro version following additional features are available: \n1) No advertisements \n2) Performance improvements \n3) Free version can search only last 2 months of data, with paid version search will run till the day one. \nFor example: If user start using the app from 1st Jan, and current date is 15th Aug then location search will search only from current date back till 15th Jun. \n4) All Future enhancements will be on Pro version only. \n");
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        tv3.setText("\n If you need all these buy now, tap on the buy button below:");
        ImageView ivBuy = (ImageView) findViewById(R.id.imageView2);
        TextView tvPrice = (TextView) findViewById(R.id.tv99);   
        TextView tvDiscount = (TextView) findViewById(R.id.tv98);  
        tvDiscount.setText("");
        ivBuy.setOnClickListener(new AboutClickListener(this));
    }

	@Override
	protected void onStop()
	{            
	    super.onStop();
	    com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	}    
}
