package com.syroren.hairsim;

import io.realm.an;

final class RegisterCompleteCallback implements an {
	final RegisterActivity activity;
	RegisterCompleteCallback(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	/**
	 * The only effect is opening the next screen.
	 */
	@Override
	public void a() {
		activity.openNextScreen();
	}
}
