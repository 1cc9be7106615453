// Stand-in for the ultra-ptr load-more fork's PtrHandler2 (not served): adds the load-more callbacks.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * 下拉刷新加上拉加载的回调
 */
public interface PtrHandler2 extends PtrHandler {

    /**
     * 现在能否开始上拉加载
     */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /**
     * 开始加载；完成后调用 frame.refreshComplete()
     */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
