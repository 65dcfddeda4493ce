/*
 * Click listener of the style atlas that passes the fixed number 11 to
 * StyleAtlasFragment.openProject and keeps no other state.
 */
package com.syroren.hairsim;

import android.view.View;

final class StyleAtlasFemaleClickListener implements View.OnClickListener {
	final StyleAtlasFragment fragment;
	StyleAtlasFemaleClickListener(StyleAtlasFragment styleAtlasFragment) {
		fragment = styleAtlasFragment;
	}

	/**
	 * Opens project 11; the male listener opens 10.
	 */
	@Override
	public void onClick(View v) {
		fragment.openProject(11);
	}
}
