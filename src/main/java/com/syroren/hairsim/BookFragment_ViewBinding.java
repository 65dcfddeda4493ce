package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.syroren.hairzapp.R;

/**
 * ButterKnife locates this class by name from BookFragment, and it fills recyclerView.
 */
public class BookFragment_ViewBinding<T extends BookFragment> implements Unbinder {
  protected T target;

  public BookFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = butterknife.a.c.b(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }
}
