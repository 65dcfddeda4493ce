package com.syroren.hairsim;

import android.view.View;

final class StyleAtlasSecondProjectClickListener implements View.OnClickListener {
	final StyleAtlasFragment fragment;
	StyleAtlasSecondProjectClickListener(StyleAtlasFragment styleAtlasFragment) {
		fragment = styleAtlasFragment;
	}

	/**
	 * Opens project 10; the first listener opens 11.
	 */
	@Override
	public void onClick(View v) {
		fragment.openProject(10);
	}
}
