package com.syroren.hairsim;

import io.realm.Realm;

/**
 * Realm transaction error callback. A failed write still moves RegisterActivity on to its next
 * screen, exactly as success does.
 */
final class RegisterCompleteCallback implements Realm.Transaction.OnError {
	final RegisterActivity activity;
	RegisterCompleteCallback(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onError(Throwable error) {
		activity.openNextScreen();
	}
}
