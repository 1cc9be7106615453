/*
 * Uses ButterKnife to find the fragment's recycler view and search hint text in the inflated view
 * and assign them to its fields. It also routes clicks on the top search bar to the fragment's
 * onClick through a debouncing listener. unbind nulls the two fields but leaves the click listener
 * on the search bar view.
 */
package com.elbedor.app.zz.activity.pharma;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.android.yd.R;

public class PharmaFragment$$ViewBinder<T extends PharmaFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field, so a layout without this id fails with a
    // message that says which binding broke.
    view = finder.findRequiredView(source, R.id.rv_periodical_recommend, "field 'recommendRecyclerView'");
    target.recommendRecyclerView = finder.castView(view, R.id.rv_periodical_recommend, "field 'recommendRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_hint_textView, "field 'searchHintTextView'");
    target.searchHintTextView = finder.castView(view, R.id.search_hint_textView, "field 'searchHintTextView'");
    view = finder.findRequiredView(source, R.id.ll_top_search, "method 'onClick'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // quick double tap opens the search screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recommendRecyclerView = null;
    target.searchHintTextView = null;
  }
}
