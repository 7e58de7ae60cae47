/*
 * Shows a fixed layout with no other logic, and extends plain Activity rather than ActivityBase.
 */
package com.calriro.activity.entry;

import android.app.Activity;
import android.os.Bundle;

import com.shgapp.android.R;

public class ActivityLookBigPictures extends Activity{
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_look_big_pictures);

	}

}
