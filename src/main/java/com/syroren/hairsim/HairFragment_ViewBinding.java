/*
 * Binds a HairFragment's views. The constructor stores three required views in the fragment's
 * fields and attaches click listeners to the next, previous and favourite buttons. It keeps those
 * button views so that unbind can detach their listeners later. unbind clears all of this and may
 * run only once; a second call throws.
 */
package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

/**
 * ButterKnife locates this class by name from HairFragment: it fills the views and wires the
 * next, previous and favourite buttons.
 */
public class HairFragment_ViewBinding<T extends HairFragment> implements Unbinder {
  /**
   * Set to null by unbind, which checks it so that a second call is refused.
   */
  protected T target;

  private View nextView;
  private View prefView;
  private View favoriteView;

  public HairFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.combinationView = Utils.findRequiredViewAsType(source, R.id.combinationView, "field 'combinationView'", CombinationView.class);
    target.rvHairstyles = Utils.findRequiredViewAsType(source, R.id.rvHairstyles, "field 'rvHairstyles'", RecyclerView.class);
    target.butBeforePicture = Utils.findRequiredViewAsType(source, R.id.butBeforePicture, "field 'butBeforePicture'", Button.class);
    // The string names the bound method and appears in the error that Utils raises when the layout
    // has no view with this id.
    nextView = Utils.findRequiredView(source, R.id.butNext, "method 'butNextClicked'");
    nextView.setOnClickListener(new NextButtonClickListener(this, target));
    prefView = Utils.findRequiredView(source, R.id.butPref, "method 'butPrefClicked'");
    prefView.setOnClickListener(new PrefButtonClickListener(this, target));
    favoriteView = Utils.findRequiredView(source, R.id.butFavorite, "method 'butFavoriteClicked'");
    // Unlike next and previous, which use named listener classes, this is an anonymous debounced
    // listener that captures the final target parameter.
    favoriteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.butFavoriteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, which would otherwise dereference the already-nulled button
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.combinationView = null;
    target.rvHairstyles = null;
    target.butBeforePicture = null;
    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    nextView.setOnClickListener(null);
    nextView = null;
    prefView.setOnClickListener(null);
    prefView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    this.target = null;
  }
}
