/*
 * Exposes one method to the upgrade page's JavaScript. A vote reported by the page is passed to
 * the application's countVote.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Interface class for the webview
 */
public final class UpgradeVoteJavascriptInterface {
	final UpgradeStyleAtlasWebFragment fragment;

	Context context;

	UpgradeVoteJavascriptInterface(UpgradeStyleAtlasWebFragment frag,
			Context c) {
		fragment = frag;
		context = c;
	}

	@JavascriptInterface
	public void voteCasted(String candidateId) {
		HairzappApplication.getInstance().countVote();
	}
}
