/*
 * Connects FilterActivity's layout to its fields and click methods. The constructor finds the
 * required views, fills llTags and tvFilterResult, and attaches listeners to the result line and
 * the close button, keeping both views. unbind undoes each of these steps and works only once.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

/**
 * Binds the tag list and the result line of FilterActivity; the result line and the close button
 * get their click targets.
 */
public class FilterActivity_ViewBinding<T extends FilterActivity> implements Unbinder {
  protected T target;

  private View viewFilterResult;

  private View viewClose;

  public FilterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llTags = Utils.findRequiredViewAsType(source, R.id.llTags, "field 'llTags'", LinearLayout.class);
    // The result line is fetched once as a plain View for its listener and then cast to TextView
    // for the field; the message names both uses in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.tvFilterResult, "field 'tvFilterResult' and method 'tvFilterResultClicked'");
    target.tvFilterResult = Utils.castView(view, R.id.tvFilterResult, "field 'tvFilterResult'", TextView.class);
    viewFilterResult = view;
    view.setOnClickListener(new FilterResultClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.bClose, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new CloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTags = null;
    target.tvFilterResult = null;

    // The listeners are removed from the kept views, so those views no longer point back at this
    // binding.
    viewFilterResult.setOnClickListener(null);
    viewFilterResult = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    this.target = null;
  }
}
