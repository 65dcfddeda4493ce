package com.syroren.hairsim;

import io.realm.ao;

final class RegisterFinishCallback implements ao {
	final RegisterActivity activity;
	RegisterFinishCallback(RegisterActivity registerActivity) {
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
