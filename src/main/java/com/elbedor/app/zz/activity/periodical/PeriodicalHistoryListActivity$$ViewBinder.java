/*
 * Connects PeriodicalHistoryListActivity to its layout. bind finds each of four required views by
 * id in source, casts it to the field's type and assigns it, failing at once if a view is missing
 * or of another type. unbind clears the same four fields.
 */
package com.elbedor.app.zz.activity.periodical;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PeriodicalHistoryListActivity$$ViewBinder<T extends PeriodicalHistoryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'titleTopTextView'");
    target.titleTopTextView = finder.<TextView>castView(view, R.id.text_title_top_title, "field 'titleTopTextView'");
    view = finder.findRequiredView(source, R.id.lv_normal_list, "field 'normalListView'");
    target.normalListView = finder.<ListView>castView(view, R.id.lv_normal_list, "field 'normalListView'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.<PtrClassicFrameLayout>castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.<LinearLayout>castView(view, R.id.ll_no_data, "field 'llNoData'");
  }

  /**
   * No listeners are bound here; the activity sets the list's item-click and delete callbacks
   * itself in setUpView.
   */
  @Override public void unbind(T target) {
    target.titleTopTextView = null;
    target.normalListView = null;
    target.mPtrFrame = null;
    target.llNoData = null;
  }
}
