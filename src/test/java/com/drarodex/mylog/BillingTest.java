/*
 * Robolectric tests of the pro version flag MyLifeLogApp.trackingEnabled and of the day pager's ad
 * view. Each test starts from FreshApp.reset. By default the bound billing service owns nothing,
 * and one test binds a stub whose purchases list the pro product. Purchase results are fed
 * straight to onActivityResult to check that only a readable paid result turns pro on and a cancel
 * turns it off.
 */
package com.drarodex.mylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	Application app;

	@Before
	public void setUp() throws Exception {
		FreshApp.reset();
		app = RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// Runs pending main looper work, letting the billing connection and its purchase query
		// complete before assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int adVisibility() {
		// Builds a new day pager on each call, so the visibility reflects the current pro state.
		return Robolectric.buildActivity(DayPageFragment.class).setup().get().findViewById(R.id.adView).getVisibility();
	}

	@Test
	public void dayPagerAsksTheBillingStandInWhichOwnsNothing() {
		// Ads show both before and after billing answers, since nothing is owned.
		assertEquals(View.VISIBLE, adVisibility());
		idle();
		// billingService is set only once the connection completes, which is why idle runs first.
		assertTrue(BillingHelper.billingService instanceof IInAppBillingService.Stub);
		assertFalse(MyLifeLogApp.trackingEnabled);
		assertEquals(View.VISIBLE, adVisibility());
	}

	@Test
	public void aboutShowsProTextAndBuyingFromTheStandInBuysNothing() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		// The about screen shows the pro text whether or not pro is owned.
		assertTrue(((TextView) about.findViewById(R.id.tv2)).getText().toString().startsWith("In Pro version"));
		about.findViewById(R.id.imageView2).performClick();
		assertFalse(MyLifeLogApp.trackingEnabled);
		// Clicking buy starts no activity for a result.
		assertEquals(null, shadowOf(about).getNextStartedActivityForResult());
	}

	@Test
	public void ownedProHidesAdsAndIsNotSoldAgain() {
		// getPurchases reports the pro product as owned, and getBuyIntent fails the test if it is
		// ever called, so an owner is never sent to buy again.
		IInAppBillingService.Stub paid = new IInAppBillingService.Stub() {
			public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
				Bundle owned = new Bundle();
				owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(Arrays.asList("mylife_logger_pro_ver")));
				owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(Arrays.asList(
						"{\"orderId\":\"1\",\"packageName\":\"com.drarodex.mylog\",\"productId\":\"mylife_logger_pro_ver\",\"purchaseState\":0}")));
				return owned;
			}

			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
				throw new AssertionError("pro is sold once");
			}
		};
		// Binding the billing service component now yields this stub instead of the default.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, InAppBillingService.class), paid);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		idle();
		assertTrue(MyLifeLogApp.trackingEnabled);
		about.findViewById(R.id.imageView2).performClick();
		// An owner clicking buy gets this toast instead of a purchase flow.
		assertEquals("You have already purchased the pro verion!!", ShadowToast.getTextOfLatestToast());
		// Owning pro hides the ad view as INVISIBLE.
		assertEquals(View.INVISIBLE, adVisibility());
	}

	@Test
	public void purchaseResultTurnsProOnOnlyWhenPaid() {
		// The paid data is JSON naming the pro product; the unreadable data is not JSON.
		Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"mylife_logger_pro_ver\"}");
		Intent unreadable = new Intent().putExtra("INAPP_PURCHASE_DATA", "paid");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		MyappBilling billing = Robolectric.buildActivity(MyappBilling.class).setup().get();
		// Request code 1001 goes to both the about screen and MyappBilling; unreadable data must
		// leave pro off for each.
		about.onActivityResult(1001, Activity.RESULT_OK, unreadable);
		billing.onActivityResult(1001, Activity.RESULT_OK, unreadable);
		assertFalse(MyLifeLogApp.trackingEnabled);
		about.onActivityResult(1001, Activity.RESULT_OK, paid);
		assertTrue(MyLifeLogApp.trackingEnabled);
		// A cancelled result turns pro off again, even right after a paid one.
		about.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
		assertFalse(MyLifeLogApp.trackingEnabled);
		billing.onActivityResult(1001, Activity.RESULT_OK, paid);
		assertTrue(MyLifeLogApp.trackingEnabled);
		billing.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
		assertFalse(MyLifeLogApp.trackingEnabled);
	}

	@Test
	public void helpShowsManualAndTips() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Both help text views must be filled from the layout's resources when the activity
		// starts.
		assertTrue(((TextView) help.findViewById(R.id.tv2)).getText().toString().startsWith(" User manual:"));
		assertTrue(((TextView) help.findViewById(R.id.tv3)).getText().toString().startsWith("Following are the Tips"));
	}
}
