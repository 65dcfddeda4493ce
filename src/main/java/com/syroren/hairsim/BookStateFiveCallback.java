/*
 * Realm transaction that sets the book column count in the fragment's current app state to 5 when
 * the transaction runs.
 */
package com.syroren.hairsim;

import io.realm.Realm;

final class BookStateFiveCallback implements Realm.Transaction {
	final BookFragment fragment;
	BookStateFiveCallback(BookFragment bookFragment) {
		fragment = bookFragment;
	}

	/**
	 * Sets the book to 5 columns.
	 */
	@Override
	public void execute(Realm realm) {
		fragment.getCurrentAppState().setBookColumns(5);
	}
}
