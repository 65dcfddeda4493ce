/*
 * Stretches the hairstyle vertically by multiplying its Y scale by 1.02 per tap, e.g. 1.0 becomes
 * 1.02; one HeightDown tap undoes it, up to float rounding.
 */
package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.Transform;

final class HeightUpListener implements View.OnClickListener
{
	final CombinationView view;

	HeightUpListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(final View v)
	{
		Transform transform = view.wivHairstyle.transform;
		transform.setScaleY((float) (transform.getScaleY() * 1.02));
		view.wivHairstyle.applyTransform();
	}
}
