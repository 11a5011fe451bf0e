/*
 * Starts the pro purchase through the about screen's purchase helper when its view is tapped, and
 * swallows any exception the purchase throws.
 */
package com.drarodex.mylog;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onClick(View v) {
        try {
            activity.purchaseHelper.purchasePro(activity);
        } catch (Exception e){
            // purchase failures are ignored
        }
    }
}
