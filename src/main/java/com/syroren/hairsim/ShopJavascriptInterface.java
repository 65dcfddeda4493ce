/*
 * Bridge object whose annotated methods the shop page's JavaScript can call to open
 * RegisterActivity, either to download hairstyles or to buy credits.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * Just open the next activity
 */
final class ShopJavascriptInterface {
	final ShopFragment fragment;
	ShopJavascriptInterface(ShopFragment shopFragment) {
		fragment = shopFragment;
	}

	@JavascriptInterface
	public void myLog(String text) {
	}

	@JavascriptInterface
	public void downloadHairstyles() {
		Intent registerIntent = new Intent(fragment.getActivity(),
				RegisterActivity.class);
		// The reload flag is set before the activity starts, so the preference is already in place
		// when RegisterActivity opens without a mode extra.
		HairzappApplication.getInstance().setBoolPref(
				"reloadHairstylesNecessary", true);
		fragment.startActivity(registerIntent);
	}

	@JavascriptInterface
	public void buyCredits() {
		Intent registerIntent = new Intent(fragment.getActivity(),
				RegisterActivity.class);
		// Unlike downloadHairstyles, this passes mode 4 and leaves the reload flag untouched.
		registerIntent.putExtra("mode",
				4);
		fragment.startActivity(registerIntent);
	}
}
