package com.syroren.hairsim;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.syroren.hairzapp.R;

/**
 * ButterKnife.bind finds this class by the target's class name plus _ViewBinding, so renaming
 * either one breaks the binding.
 */
public class BookFragment$BookItemVH_ViewBinding<T extends BookFragment.BookItemVH> implements Unbinder {
  protected T target;

  public BookFragment$BookItemVH_ViewBinding(T target, View source) {
    this.target = target;

    target.content = butterknife.a.c.b(source, R.id.content, "field 'content'", FrameLayout.class);
    target.combinationView = butterknife.a.c.b(source, R.id.cvFavorite, "field 'combinationView'", CombinationView.class);
    target.ivFavorite = butterknife.a.c.b(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
  }
}
