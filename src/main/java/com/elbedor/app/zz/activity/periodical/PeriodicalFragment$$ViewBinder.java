/*
 * Connects PeriodicalFragment to its layout. bind looks up each required view in source by id,
 * casts it and stores it in the fragment's matching field, then attaches listeners that forward
 * taps on two buttons to target.onClick. unbind clears the stored view fields.
 */
package com.elbedor.app.zz.activity.periodical;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.android.yd.R;

public class PeriodicalFragment$$ViewBinder<T extends PeriodicalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view has
    // another type, so a layout mismatch fails at bind time instead of as a later null field.
    view = finder.findRequiredView(source, R.id.rv_periodical_recommend, "field 'recommendRecyclerView'");
    target.recommendRecyclerView = finder.<RecyclerView>castView(view, R.id.rv_periodical_recommend, "field 'recommendRecyclerView'");
    view = finder.findRequiredView(source, R.id.rv_periodical_collect, "field 'collectRecyclerView'");
    target.collectRecyclerView = finder.<RecyclerView>castView(view, R.id.rv_periodical_collect, "field 'collectRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'noDataCollectionTextView'");
    target.noDataCollectionTextView = finder.<TextView>castView(view, R.id.tv_no_data, "field 'noDataCollectionTextView'");
    view = finder.findRequiredView(source, R.id.tv_no_data_recommend, "field 'noDataRecommendTextView'");
    target.noDataRecommendTextView = finder.<TextView>castView(view, R.id.tv_no_data_recommend, "field 'noDataRecommendTextView'");
    view = finder.findRequiredView(source, R.id.text_title_top_right, "method 'onClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable step, so a quick double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_periodical_all, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the four view fields are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.recommendRecyclerView = null;
    target.collectRecyclerView = null;
    target.noDataCollectionTextView = null;
    target.noDataRecommendTextView = null;
  }
}
