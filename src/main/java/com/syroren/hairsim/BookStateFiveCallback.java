package com.syroren.hairsim;

import io.realm.ah;
import io.realm.am;

final class BookStateFiveCallback implements am {
	final BookFragment fragment;
	BookStateFiveCallback(BookFragment bookFragment) {
		fragment = bookFragment;
	}

	/**
	 * Sets the fragment's current app state to 5.
	 */
	@Override
	public void a(ah realm) {
		fragment.getCurrentAppState().setState(5);
	}
}
