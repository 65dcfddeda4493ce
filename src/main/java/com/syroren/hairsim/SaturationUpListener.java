package com.syroren.hairsim;

import android.view.View;

/**
 * Raises the adjust target's saturation by 0.1 per tap.
 */
final class SaturationUpListener implements View.OnClickListener
{
	final CombinationView view;

	SaturationUpListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(final View v)
	{
		view.adjustTarget.adjustSaturation(0.1f);
	}
}
