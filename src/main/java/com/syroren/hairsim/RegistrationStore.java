package com.syroren.hairsim;

/**
 * The licence registration, kept in the app's preferences: the serial (licence key), whether the
 * server accepted it, and whether a Play subscription is owned (temporary registration).
 */
public final class RegistrationStore {
	private static RegistrationStore instance;

	public static RegistrationStore getInstance() {
		if (instance == null) {
			instance = new RegistrationStore();
		}
		return instance;
	}

	/** Never null: "" while no key was accepted. */
	public String getSerial() {
		return HairzappApplication.getInstance().getStringPref("serial");
	}

	public void setSerial(String serial) {
		HairzappApplication.getInstance().setStringPref("serial", serial);
	}

	/** Registered by an accepted key or by an owned subscription. */
	public boolean isRegistered() {
		return isRegistrationStored() || isTempRegistered();
	}

	public void setRegistered(boolean registered) {
		HairzappApplication.getInstance().setBoolPref("registered", registered);
	}

	/** A registration by key is stored. */
	public boolean isRegistrationStored() {
		return HairzappApplication.getInstance().getBoolPref("registered", false);
	}

	public boolean isTempRegistered() {
		return HairzappApplication.getInstance().getBoolPref("tempRegistered", false);
	}

	public void setTempRegistered(boolean tempRegistered) {
		HairzappApplication.getInstance().setBoolPref("tempRegistered", tempRegistered);
	}
}
