/*
 * Connects each view field that PeriodicalListActivity marks with @Bind to the matching view in
 * the inflated layout, and releases them again. bind looks up every id as a required view and
 * casts it to the field's type; unbind sets the same fields back to null.
 */
package com.elbedor.app.zz.activity.periodical;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type bound lets bind and unbind write the activity's package-private view fields directly.
 */
public class PeriodicalListActivity$$ViewBinder<T extends com.elbedor.app.zz.activity.periodical.PeriodicalListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, so a missing id stops binding at that field; the
   * quoted field name labels the failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'titleTopTextView'");
    target.titleTopTextView = finder.castView(view, R.id.text_title_top_title, "field 'titleTopTextView'");
    view = finder.findRequiredView(source, R.id.rv_periodical_list_letter, "field 'letterRecyclerView'");
    target.letterRecyclerView = finder.castView(view, R.id.rv_periodical_list_letter, "field 'letterRecyclerView'");
    view = finder.findRequiredView(source, R.id.lv_periodical_list, "field 'periodicalListView'");
    target.periodicalListView = finder.castView(view, R.id.lv_periodical_list, "field 'periodicalListView'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'noDataLinearLayout'");
    target.noDataLinearLayout = finder.castView(view, R.id.ll_no_data, "field 'noDataLinearLayout'");
  }

  /**
   * Clears exactly the fields bind sets, so the activity no longer holds on to those views.
   */
  @Override public void unbind(T target) {
    target.titleTopTextView = null;
    target.letterRecyclerView = null;
    target.periodicalListView = null;
    target.mPtrFrame = null;
    target.noDataLinearLayout = null;
  }
}
