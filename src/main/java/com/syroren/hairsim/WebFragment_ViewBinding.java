/*
 * ButterKnife view binding for WebFragment: the constructor looks up the web view and progress
 * layout by id and fails if either is missing or of the wrong type, and unbind clears both fields.
 */
package com.syroren.hairsim;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

public class WebFragment_ViewBinding<T extends WebFragment> implements Unbinder
{
	protected T target;

	public WebFragment_ViewBinding(final T target, View source)
	{
		this.target = target;

		target.wvShop = Utils.findRequiredViewAsType(source, R.id.wvCommunity, "field 'wvShop'", WebView.class);
		target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
	}

	@Override
	public void unbind()
	{
		// A second unbind throws because target is set to null on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.wvShop = null;
		target.llProgress = null;
		target = null;
	}
}
