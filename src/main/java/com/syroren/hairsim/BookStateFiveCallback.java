package com.syroren.hairsim;

import io.realm.Realm;

final class BookStateFiveCallback implements Realm.Transaction {
	final BookFragment fragment;
	BookStateFiveCallback(BookFragment bookFragment) {
		fragment = bookFragment;
	}

	/**
	 * Sets the fragment's current app state to 5.
	 */
	@Override
	public void execute(Realm realm) {
		fragment.getCurrentAppState().setState(5);
	}
}
