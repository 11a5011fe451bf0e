// Stand-in for the Mobile Ads SDK's AdView (an ad service, not rebuilt here): an empty view that
// can be inflated from a layout; loading a request shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
