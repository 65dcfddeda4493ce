package com.syroren.hairsim;

import io.realm.Realm;

final class BookStateFourCallback implements Realm.Transaction {
	final BookFragment fragment;
	BookStateFourCallback(BookFragment bookFragment) {
		fragment = bookFragment;
	}

	/**
	 * Sets the fragment's current app state to 4.
	 */
	@Override
	public void execute(Realm realm) {
		fragment.getCurrentAppState().setState(4);
	}
}
