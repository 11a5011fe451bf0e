/*
 * Caches a favorites row's three text views so getView can skip repeated lookups.
 */
package com.drarodex.mylog;

import android.widget.TextView;

class FavoriteViewHolder
{
	public TextView placeText;
	public TextView latText;
    public TextView lngText;
}
