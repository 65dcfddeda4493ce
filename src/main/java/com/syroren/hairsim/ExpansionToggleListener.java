package com.syroren.hairsim;

import android.view.View;

/**
 * Calls requestContinueDownload() when paused and requestPauseDownload() otherwise, then flips the activity's paused flag to match.
 */
final class ExpansionToggleListener implements View.OnClickListener
{
	final ApkExpansionFileDownloadActivity activity;

	ExpansionToggleListener(ApkExpansionFileDownloadActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.paused)
		{
			activity.downloaderService.requestContinueDownload();
		}
		else
		{
			activity.downloaderService.requestPauseDownload();
		}
		activity.setPaused(!activity.paused);
	}
}
