/*
 * Wires the views of the PharmacopeiaListActivity layout into the activity's fields and clears
 * those same fields again on unbind. Each view is looked up by id in the source and cast to the
 * type of the field it fills. A click on the top-right title text goes to the activity's onClick
 * through a debouncing listener, so quick repeated taps do not each open the catalogue popup.
 */
package com.elbedor.app.zz.activity.pharma;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PharmacopeiaListActivity$$ViewBinder<T extends PharmacopeiaListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout, and
    // the quoted description names the field in that error.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'titleTopTextView'");
    target.titleTopTextView = finder.castView(view, R.id.text_title_top_title, "field 'titleTopTextView'");
    view = finder.findRequiredView(source, R.id.rv_periodical_list_letter, "field 'letterRecyclerView'");
    target.letterRecyclerView = finder.castView(view, R.id.rv_periodical_list_letter, "field 'letterRecyclerView'");
    view = finder.findRequiredView(source, R.id.lv_periodical_list, "field 'periodicalListView'");
    target.periodicalListView = finder.castView(view, R.id.lv_periodical_list, "field 'periodicalListView'");
    view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'catalogueTextView' and method 'onClick'");
    target.catalogueTextView = finder.castView(view, R.id.text_title_top_right, "field 'catalogueTextView'");
    // The listener ignores further clicks until the current click has been handled, then passes
    // the clicked view on to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_half_background, "field 'viewHalfBackground'");
    // viewHalfBackground is declared as a plain View, so it is assigned without a cast.
    target.viewHalfBackground = view;
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.tv_pharma_version, "field 'versionTextView'");
    target.versionTextView = finder.castView(view, R.id.tv_pharma_version, "field 'versionTextView'");
  }

  /**
   * Nulls exactly the seven fields that bind set, but leaves the click listener attached to its
   * view.
   */
  @Override public void unbind(T target) {
    target.titleTopTextView = null;
    target.letterRecyclerView = null;
    target.periodicalListView = null;
    target.catalogueTextView = null;
    target.viewHalfBackground = null;
    target.mPtrFrame = null;
    target.versionTextView = null;
  }
}
