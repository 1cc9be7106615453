/*
 * Connects SearchResultActivity's annotated view fields and its click handler to views in the
 * inflated layout. bind looks up each view by id through the Finder, casts it to the field's type
 * and stores it on the target. It also wires three buttons to target.onClick through debouncing
 * listeners. unbind clears the eight view fields. bind must run after the layout is set, because
 * findRequiredView fails with the quoted description when an id is absent.
 */
package com.elbedor.app.zz.activity.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.elbedor.ui.view.ClearEditText;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchResultActivity$$ViewBinder<T extends com.elbedor.app.zz.activity.search.SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up once and the same reference serves both its field and its listener. The
   * description strings only name the field or method in the error raised when a required id is
   * missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search_key, "field 'searchKeyEditText'");
    target.searchKeyEditText = finder.castView(view, R.id.et_search_key, "field 'searchKeyEditText'");
    view = finder.findRequiredView(source, R.id.tv_download_hint, "field 'downloadHintTextView'");
    target.downloadHintTextView = finder.castView(view, R.id.tv_download_hint, "field 'downloadHintTextView'");
    view = finder.findRequiredView(source, R.id.btn_download_cancel, "field 'downloadCancelTextView' and method 'onClick'");
    target.downloadCancelTextView = finder.castView(view, R.id.btn_download_cancel, "field 'downloadCancelTextView'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap on this button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_download_sure, "field 'downloadSureTextView' and method 'onClick'");
    target.downloadSureTextView = finder.castView(view, R.id.btn_download_sure, "field 'downloadSureTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_download_many, "field 'downloadManyLinearLayout'");
    target.downloadManyLinearLayout = finder.castView(view, R.id.ll_download_many, "field 'downloadManyLinearLayout'");
    view = finder.findRequiredView(source, R.id.lv_search_result, "field 'searchResultListView'");
    target.searchResultListView = finder.castView(view, R.id.lv_search_result, "field 'searchResultListView'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'noDataLinearLayout'");
    target.noDataLinearLayout = finder.castView(view, R.id.ll_no_data, "field 'noDataLinearLayout'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    // The back button has no field, and only its click is forwarded. onClick therefore tells the
    // three buttons apart by view id, not by listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared here. After this the target must not use them until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.searchKeyEditText = null;
    target.downloadHintTextView = null;
    target.downloadCancelTextView = null;
    target.downloadSureTextView = null;
    target.downloadManyLinearLayout = null;
    target.searchResultListView = null;
    target.noDataLinearLayout = null;
    target.mPtrFrame = null;
  }
}
