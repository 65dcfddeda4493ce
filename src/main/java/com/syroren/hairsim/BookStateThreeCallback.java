package com.syroren.hairsim;

import io.realm.Realm;

/**
 * Sets the book to 3 columns, like BookStateFourCallback and BookStateFiveCallback do for 4 and 5.
 */
final class BookStateThreeCallback implements Realm.Transaction {
	final BookFragment fragment;
	BookStateThreeCallback(BookFragment bookFragment) {
		fragment = bookFragment;
	}

	@Override
	public void execute(Realm realm) {
		fragment.getCurrentAppState().setBookColumns(3);
	}
}
