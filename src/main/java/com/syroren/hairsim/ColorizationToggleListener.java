/*
 * Toggles the clicked view's selected state, shows or hides the colorization plus/minus buttons to
 * match, then has the hairstyle view refresh its colorization.
 */
package com.syroren.hairsim;

import android.view.View;

final class ColorizationToggleListener implements View.OnClickListener
{
	final CombinationView view;

	ColorizationToggleListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(final View v)
	{
		v.setSelected(!v.isSelected());
		int visibility = v.isSelected() ? View.VISIBLE : View.GONE;
		view.colorizationPlusMinusButtons.setVisibility(visibility);

		view.wivHairstyle.refreshColorization();
	}
}
