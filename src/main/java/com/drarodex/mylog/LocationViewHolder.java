package com.drarodex.mylog;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * We hold references to the views inside our layout to avoid repeating expensive findViewById calls on every getView()
 */

class LocationViewHolder {
    // dateTime and place
    public TextView dateText;
    public TextView addressText;
    public TextView latText;
    public TextView longText;
    public ImageView noteIcon;
    public ImageView mediaIcon;
}
