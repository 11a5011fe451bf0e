/*
 * Click listener that does nothing; FavoritesAdapter attaches it to each row's place text.
 */
package com.drarodex.mylog;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	
	final FavoritesAdapter adapter;
	
	EmptyClickListener(FavoritesAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void onClick(View view) {
		// Nothing to do here
	}

}
