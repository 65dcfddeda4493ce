/*
 * Shows a modal progress dialog while a WaitingScreenCallback's work runs. showWaitingScreen adds
 * the fragment with its callback. onCreate marks it retained and starts a WaitingScreenAsyncTask,
 * which calls onWaitStarted, then runWork, then onWaitFinished, and finally dismisses the
 * fragment. hostActivity tracks attach and detach, so the task skips the finish step while no
 * activity is attached.
 */
package com.syroren.hairsim;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.syroren.hairzapp.R;

public final class WaitingScreenDialogFragment extends DialogFragment {

	/**
	 * Set on attach and cleared on detach. The task reads it to decide whether finishing is
	 * possible.
	 */
	FragmentActivity hostActivity;

	public WaitingScreenCallback callback;

	static void showWaitingScreen(FragmentActivity activity, WaitingScreenCallback c) {
		// For a null or finishing activity nothing is shown and the callback never runs.
		if (activity == null) return;
		if (activity.isFinishing()) return;
		WaitingScreenDialogFragment dialogFrag = new WaitingScreenDialogFragment();
		dialogFrag.callback = c;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Nothing checks for an existing waiting screen, so each call adds a new fragment and
		// starts its own run.
		ft.add(dialogFrag, "WaitingScreenAsyncTask");
		ft.commitAllowingStateLoss();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both attach overloads set the host, and both throw when it is not a FragmentActivity.
		if (activity instanceof FragmentActivity)
			hostActivity = (FragmentActivity) activity;
		else
			throw new RuntimeException("Can only work with FragmentActivities");
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof FragmentActivity)
			hostActivity = (FragmentActivity) context;
		else
			throw new RuntimeException("Can only work with FragmentActivities");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hostActivity = null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		String message = HairzappApplication.getInstance().getString(R.string.waitShortMoment);
		progressDialog.setMessage(message);
		progressDialog.setOnKeyListener(new WaitingScreenKeyListener(this));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment survives configuration changes without a new onCreate, so the task
		// starts once and keeps referring to this same instance.
		this.setRetainInstance(true);
		WaitingScreenAsyncTask task = new WaitingScreenAsyncTask(this);
		task.execute(new Void[0]);
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			// Clearing the dismiss message keeps the dialog's teardown during a configuration
			// change from dismissing this retained fragment.
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}
}
