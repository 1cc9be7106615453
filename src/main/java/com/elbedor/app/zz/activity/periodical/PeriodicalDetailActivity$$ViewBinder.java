/*
 * ButterKnife binder that copies six views from the activity's layout into its fields in bind and
 * clears the same fields in unbind. Each lookup goes through the Finder, which finds the view by
 * id as a required view and casts it to the field's declared type.
 */
package com.elbedor.app.zz.activity.periodical;

import android.view.View;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

public class PeriodicalDetailActivity$$ViewBinder<T extends com.elbedor.app.zz.activity.periodical.PeriodicalDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'topTitleTextView'");
    target.topTitleTextView = finder.castView(view, R.id.text_title_top_title, "field 'topTitleTextView'");
    // The view with id text_title_top_right goes into the ImageView field
    // storePeriodicalImageView.
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'storePeriodicalImageView'");
    target.storePeriodicalImageView = finder.castView(view, R.id.text_title_top_right, "field 'storePeriodicalImageView'");
    view = finder.findRequiredView(source, R.id.lv_periodical_detail, "field 'docListView'");
    target.docListView = finder.castView(view, R.id.lv_periodical_detail, "field 'docListView'");
    // halfBackground is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.half_view, "field 'halfBackground'");
    target.halfBackground = view;
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'noDataLinearLayout'");
    target.noDataLinearLayout = finder.castView(view, R.id.ll_no_data, "field 'noDataLinearLayout'");
  }

  /**
   * Nulling the fields drops the activity's view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.topTitleTextView = null;
    target.storePeriodicalImageView = null;
    target.docListView = null;
    target.halfBackground = null;
    target.mPtrFrame = null;
    target.noDataLinearLayout = null;
  }
}
