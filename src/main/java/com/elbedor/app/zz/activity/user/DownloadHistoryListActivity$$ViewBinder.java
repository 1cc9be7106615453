package com.elbedor.app.zz.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the four views of DownloadHistoryListActivity. No click handlers are attached here.
 */
public class DownloadHistoryListActivity$$ViewBinder<T extends DownloadHistoryListActivity>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup throws if the id is absent from the bound layout, and the message names the
    // field.
    View view = (View)finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = ((TextView)finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'"));
    view = (View)finder.findRequiredView(source, R.id.lv_normal_list, "field 'lvNormalList'");
    target.lvNormalList = ((ListView)finder.castView(view, R.id.lv_normal_list, "field 'lvNormalList'"));
    view = (View)finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = ((PtrClassicFrameLayout)finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'"));
    view = (View)finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = ((LinearLayout)finder.castView(view, R.id.ll_no_data, "field 'llNoData'"));
  }

  /**
   * Clears the references so the target no longer holds the views after unbinding.
   */
  public void unbind(T target)
  {
    target.textTitleTopTitle = null;
    target.lvNormalList = null;
    target.mPtrFrame = null;
    target.llNoData = null;
  }
}
