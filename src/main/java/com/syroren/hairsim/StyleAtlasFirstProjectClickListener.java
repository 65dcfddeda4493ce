package com.syroren.hairsim;

import android.view.View;

final class StyleAtlasFirstProjectClickListener implements View.OnClickListener {
	final StyleAtlasFragment fragment;
	StyleAtlasFirstProjectClickListener(StyleAtlasFragment styleAtlasFragment) {
		fragment = styleAtlasFragment;
	}

	/**
	 * Opens project 11; the second listener opens 10.
	 */
	@Override
	public void onClick(View v) {
		fragment.openProject(11);
	}
}
