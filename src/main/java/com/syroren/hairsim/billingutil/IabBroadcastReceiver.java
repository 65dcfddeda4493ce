/*
 * A broadcast receiver whose onReceive does nothing with any intent it gets.
 */
package com.syroren.hairsim.billingutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {}
}
