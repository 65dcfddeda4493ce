/*
 * Fills BookItemVH's three view fields by ID from the row view and fails if a required view is
 * missing or has the wrong type. unbind clears those fields and the target.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.syroren.hairzapp.R;

public class BookFragment$BookItemVH_ViewBinding<T extends BookFragment.BookItemVH> implements Unbinder {
  protected T target;

  public BookFragment$BookItemVH_ViewBinding(T target, View source) {
    this.target = target;

    target.content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.combinationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cvFavorite, "field 'combinationView'", CombinationView.class);
    target.ivFavorite = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content = null;
    target.combinationView = null;
    target.ivFavorite = null;

    this.target = null;
  }
}
