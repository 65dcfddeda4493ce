package com.syroren.hairsim;

import io.realm.Realm;

/**
 * Realm transaction success callback that opens RegisterActivity's next screen once the write has
 * been committed.
 */
final class RegisterFinishCallback implements Realm.Transaction.OnSuccess {
	final RegisterActivity activity;
	RegisterFinishCallback(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onSuccess() {
		activity.openNextScreen();
	}
}
