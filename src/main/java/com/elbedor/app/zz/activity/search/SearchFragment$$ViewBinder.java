/*
 * Binds SearchFragment's search-row list and its top-right title text from a view root into the
 * target's fields, and nulls both fields again on unbind.
 */
package com.elbedor.app.zz.activity.search;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

public class SearchFragment$$ViewBinder<T extends com.elbedor.app.zz.activity.search.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent, so a layout
    // missing either view stops binding here.
    view = finder.findRequiredView(source, R.id.lv_home_search, "field 'searchListView'");
    target.searchListView = finder.castView(view, R.id.lv_home_search, "field 'searchListView'");
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'clearTextView'");
    target.clearTextView = finder.castView(view, R.id.text_title_top_right, "field 'clearTextView'");
  }

  @Override public void unbind(T target) {
    target.searchListView = null;
    target.clearTextView = null;
  }
}
