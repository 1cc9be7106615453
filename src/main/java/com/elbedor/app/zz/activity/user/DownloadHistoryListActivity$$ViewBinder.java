/*
 * Finds the four views of the download history screen in the source: the title, the list, the
 * pull-to-refresh frame and the empty-state layout. It casts each into the target activity's field
 * and clears the same four fields in unbind. No click listeners are bound here.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;


public class DownloadHistoryListActivity$$ViewBinder<T extends DownloadHistoryListActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * findRequiredView fails with an error naming the quoted field if the layout lacks that id.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.lv_normal_list, "field 'lvNormalList'");
    target.lvNormalList = finder.castView(view, R.id.lv_normal_list, "field 'lvNormalList'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
  }

  public void unbind(T target)
  {
    target.textTitleTopTitle = null;
    target.lvNormalList = null;
    target.mPtrFrame = null;
    target.llNoData = null;
  }
}
