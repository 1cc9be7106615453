// Stand-in for the ultra-ptr load-more fork's PtrHandler (not served): the refresh callbacks of a PtrFrameLayout.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * 下拉刷新的回调
 */
public interface PtrHandler {

    /**
     * 现在能否开始下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新；完成后调用 frame.refreshComplete()
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
