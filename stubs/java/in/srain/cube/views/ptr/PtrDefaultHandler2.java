// Stand-in for the ultra-ptr load-more fork's PtrDefaultHandler2 (not served): also allows load-more when the content is at its bottom.
package in.srain.cube.views.ptr;

import android.view.View;

/**
 * 顶部允许下拉刷新，底部（内容不能再向下滚动）允许上拉加载；onRefreshBegin、onLoadMoreBegin 由子类实现
 */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !canScrollDown(content);
    }
}
