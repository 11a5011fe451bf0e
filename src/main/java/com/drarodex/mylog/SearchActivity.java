/*
 * Activity that only runs the base onCreate and sets no layout or behaviour of its own.
 */
package com.drarodex.mylog;

import android.app.Activity;
import android.os.Bundle;

public class SearchActivity extends Activity{
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
