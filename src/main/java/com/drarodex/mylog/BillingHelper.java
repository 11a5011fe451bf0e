/*
 * Process-wide singleton around the in-app billing service. It checks whether an installed service
 * answers the billing bind action and binds to it through one of two ServiceConnection classes. It
 * then decides from owned purchases whether the pro item is owned and launches the purchase flow.
 * Shared state lives in static fields: the connection callbacks set and clear billingService, and
 * the bind calls record their result in connected. A connection must be chosen and bound, and
 * billingService must be non-null, before isProPurchased or purchasePro can run.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
	
	/**
	 * Set by the connection callbacks when the service connects; null before that and after a
	 * disconnect.
	 */
	static IInAppBillingService billingService;
	/**
	 * Replaced on every getInstance call, so the latest caller's context is the one used.
	 */
	static Context context;
	static ServiceConnection mServiceConn;
	/**
	 * Holds the latest bind result; unbindBillingService requires it to be true.
	 */
	static boolean connected = false;
	static BillingHelper instance;
	
	/**
	 * The first call creates the instance; later calls only swap the static context.
	 */
	public static BillingHelper getInstance(Context context){
		BillingHelper.context = context;
		if(instance == null){
			instance = new BillingHelper(context);
		}
		return instance;
	}
	
	/**
	 * When no service handles the billing bind action, no connection object is created here.
	 */
	private BillingHelper(Context context){
		BillingHelper.context = context;
		if(isBillingAvailable(context)){
			mServiceConn = new BillingServiceConnection(this);
		}
	}
	
	/**
	 * Replaces the constructor's connection with one that only checks ownership; it affects only
	 * binds made after this call.
	 */
	public void initConnection(){
		mServiceConn = new BillingConnectionCheck(this);
	}
	
	/**
	 * Binds through the activity's context. connected records whether the bind request was
	 * accepted, not whether the service has connected yet.
	 */
	public void bindBillingActivity(Activity purchaseActivity){
		if(isBillingAvailable(context)){
			connected = purchaseActivity.bindService(new 
	                Intent("com.android.vending.billing.InAppBillingService.BIND"), 
	                mServiceConn, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * Reads the owned in-app items and keeps only the last purchase-data string in the list. It
	 * splits that string on commas, takes the third piece, splits it on colons and drops the first
	 * and last characters of the second part. For
	 * {"orderId":"a","packageName":"b","productId":"mylife_logger_pro_ver","purchaseTime":1} this
	 * gives mylife_logger_pro_ver, which matches case-insensitively and returns true. A short or
	 * malformed string throws inside the try and gives false. A non-zero response code or an empty
	 * list also gives false.
	 */
	public boolean isProPurchased(IInAppBillingService mService) throws RemoteException {
		boolean res = false;
		Bundle ownedItems = mService.getPurchases(3, context.getPackageName(), "inapp", (String) null);
		int response = ownedItems.getInt("RESPONSE_CODE");
		if (response == 0) {
		   ArrayList<String> ownedSkus =
		   ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		   ArrayList<String>  purchaseDataList =
		   ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		   String purchaseData = null;
		   for (int i = 0; i < purchaseDataList.size(); ++i) {
	         purchaseData = purchaseDataList.get(i);
		   }
		   
		   if(purchaseData!=null){
			   try{
		         String[] arr = purchaseData.split("\\,");
		         String[] arr2 = arr[2].split("\\:");
		         String productId = arr2[1].substring(1, arr2[1].length()-1);
		         
		         if(productId.equalsIgnoreCase("mylife_logger_pro_ver")){
		        	 res = true;
	         	}
		         else
		        	 res = false;
		         
			   }
			   catch(NullPointerException e){
				   res = false;
			   }catch(Exception e){
				   res = false;
			   }
		   }
		}
		
		return res; 
	}
	
	/**
	 * Unbinds only when the last bind succeeded and the service is still connected. It unbinds
	 * through the application context and does not use the activity argument.
	 */
	public void unbindBillingService(Activity purchaseActivity){
		// Unbind from service
        if (mServiceConn != null) {
        	if(connected && billingService != null)
        		context.getApplicationContext().unbindService(mServiceConn);
        }
	}
	
	/**
	 * Performs the same bind as bindBillingActivity on the given context; BillingServiceConnection
	 * calls this from its own connect callback.
	 */
	public void bindBillingService(Context context){
		if(isBillingAvailable(context)){
			connected = context.bindService(new 
	                Intent("com.android.vending.billing.InAppBillingService.BIND"), 
	                mServiceConn, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * If pro is already flagged, shows a toast and stops. Otherwise it asks the connected service
	 * for a buy intent for the pro item and starts it for result with request code 1001, so the
	 * activity's onActivityResult receives the outcome under that code.
	 */
	public void purchasePro(Activity PurchaseActivity) throws IntentSender.SendIntentException, RemoteException{
		if (MyLifeLogApp.trackingEnabled == true) {
        	MyLifeLogApp.trackingEnabled = true;
        	Log.i("MyLifeLog", "pro_active-> " + MyLifeLogApp.trackingEnabled);
        	Toast.makeText(context, "You have already purchased the pro verion!!", Toast.LENGTH_SHORT).show();
        }
		else{
	         Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(),
	         "mylife_logger_pro_ver", "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
	         
	         PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
	         PurchaseActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
             1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		}
	}
	
	/**
	 * Returns true when at least one installed service resolves the billing bind action.
	 */
	public boolean isBillingAvailable(Context context){
		PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
        
        if(list.size()>0)
        	return true;
        else
        	return false;
	}
}
