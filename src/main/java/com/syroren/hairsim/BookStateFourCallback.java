package com.syroren.hairsim;

import io.realm.ah;
import io.realm.am;

final class BookStateFourCallback implements am {
	final BookFragment fragment;
	BookStateFourCallback(BookFragment bookFragment) {
		fragment = bookFragment;
	}

	/**
	 * Sets the fragment's current app state to 4.
	 */
	@Override
	public void a(ah realm) {
		fragment.getCurrentAppState().setState(4);
	}
}
