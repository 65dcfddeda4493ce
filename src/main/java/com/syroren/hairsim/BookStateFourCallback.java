/*
 * Realm transaction that sets the book column count in the fragment's current app state to 4 when
 * the transaction runs.
 */
package com.syroren.hairsim;

import io.realm.Realm;

final class BookStateFourCallback implements Realm.Transaction {
	final BookFragment fragment;
	BookStateFourCallback(BookFragment bookFragment) {
		fragment = bookFragment;
	}

	/**
	 * Sets the book to 4 columns.
	 */
	@Override
	public void execute(Realm realm) {
		fragment.getCurrentAppState().setBookColumns(4);
	}
}
