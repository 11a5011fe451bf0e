package com.drarodex.mylog;

import android.widget.TextView;

/*
 * We hold references to the views inside our layout to avoid repeating expensive findViewById calls
 */

class AggregatedViewHolder {
    // dateTime and place
    public TextView dateText;
    public TextView longText;
    public TextView place1Text;
    public TextView place2Text;
    public TextView place3Text;
}
