// Stand-in for the ultra-ptr load-more fork's PtrDefaultHandler (not served): refresh allowed when the content is at its top.
package in.srain.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

/**
 * 内容不能再向上滚动（已在顶部）时允许下拉刷新
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    /**
     * 内容能否再向上滚动（即没到顶部）
     */
    static boolean canScrollUp(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() > 0
                    && (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return view.canScrollVertically(-1);
    }

    /**
     * 内容能否再向下滚动（即没到底部）
     */
    static boolean canScrollDown(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            int count = list.getChildCount();
            return count > 0
                    && (list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom());
        }
        return view.canScrollVertically(1);
    }
}
