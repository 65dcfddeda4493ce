package com.syroren.hairsim;

import com.syroren.hairsim.imageloader.BackgroundTask;

final class WaitingScreenAsyncTask extends BackgroundTask {
	final WaitingScreenDialogFragment fragment;
	WaitingScreenAsyncTask(WaitingScreenDialogFragment waitingScreenDialogFragment) {
		fragment = waitingScreenDialogFragment;
	}

	@Override
	protected Boolean doInBackground(Object[] params) {
		return fragment.callback.runWork();
	}

	/**
	 * Skipped while detached or without a callback.
	 */
	@Override
	protected void onPreExecute() {
		if (fragment.hostActivity == null || fragment.callback == null)
		{
			return;
		}
		fragment.callback.onWaitStarted();
	}

	@Override
	protected void onPostExecute(Object result) {
		// When detached at the end, onWaitFinished is never called and dismiss() is not run.
		if (fragment.hostActivity == null || fragment.callback == null)
		{
			return;
		}
		fragment.callback.onWaitFinished(fragment.hostActivity);
		// Dismissed even after the host saved its state; an IllegalStateException is only printed,
		// so ending the wait cannot crash.
		try {
			fragment.dismissAllowingStateLoss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
