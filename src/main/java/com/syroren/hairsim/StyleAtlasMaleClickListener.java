/*
 * Click listener of the style atlas that passes the fixed number 10 to
 * StyleAtlasFragment.openProject and keeps no other state.
 */
package com.syroren.hairsim;

import android.view.View;

final class StyleAtlasMaleClickListener implements View.OnClickListener {
	final StyleAtlasFragment fragment;
	StyleAtlasMaleClickListener(StyleAtlasFragment styleAtlasFragment) {
		fragment = styleAtlasFragment;
	}

	/**
	 * Opens project 10; the female listener opens 11.
	 */
	@Override
	public void onClick(View v) {
		fragment.openProject(10);
	}
}
