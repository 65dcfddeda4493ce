/*
 * Refits the hairstyle transform, applies it to the hairstyle view, then invalidates the
 * combination view so it redraws.
 */
package com.syroren.hairsim;

import android.view.View;

final class ResetZoomListener implements View.OnClickListener
{
	final CombinationView view;

	ResetZoomListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(final View v)
	{
		view.wivHairstyle.transform.refit();
		view.wivHairstyle.applyTransform();
		view.invalidate();
	}
}
