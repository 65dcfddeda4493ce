/*
 * Runs an activity based on LocationActivity that locks the screen to sensor-driven portrait and
 * shows the embedded community layout.
 */
package com.syroren.hairsim;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.syroren.hairzapp.R;

public class CommunityActivity extends LocationActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(R.layout.community_activity_embed);
	}
}
