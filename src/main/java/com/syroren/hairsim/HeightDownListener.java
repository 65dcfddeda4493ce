/*
 * Shrinks the hairstyle vertically by dividing its Y scale by 1.02 per tap, e.g. 1.0 becomes about
 * 0.980, then reapplies the transform.
 */
package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.Transform;

final class HeightDownListener implements View.OnClickListener
{
	final CombinationView view;

	HeightDownListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(final View v)
	{
		Transform transform = view.wivHairstyle.transform;
		transform.setScaleY((float) (transform.getScaleY() / 1.02));
		view.wivHairstyle.applyTransform();
	}
}
