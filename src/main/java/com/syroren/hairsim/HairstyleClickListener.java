/*
 * Selects the colorization whose color id equals the clicked view's id; colorIds and
 * colorizationList share indexes, and a view whose id is not in colorIds is ignored.
 */
package com.syroren.hairsim;

import android.view.View;


final class HairstyleClickListener implements View.OnClickListener
{
	final CombinationView view;

	HairstyleClickListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(final View v)
	{
		int index = view.colorIds.indexOf(v.getId());
		if (index < 0)
			return;

		view.setCombination(view.colorizationList.get(index));
	}
}
