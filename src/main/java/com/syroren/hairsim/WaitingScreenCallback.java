/*
 * Contract for work run behind the waiting screen. runWork does the job, and onWaitStarted and
 * onWaitFinished bracket it.
 */
package com.syroren.hairsim;

import android.support.v4.app.FragmentActivity;

public interface WaitingScreenCallback {
	boolean runWork();
	void onWaitStarted();
	void onWaitFinished(FragmentActivity activity);
}
