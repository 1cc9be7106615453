// Stand-in for RecyclerTreeView's TreeViewBinder (not served): makes and fills the row of one layout for TreeViewAdapter.
package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 一种行布局（getLayoutId）的 ViewHolder 创建和数据绑定
 */
public abstract class TreeViewBinder<VH extends TreeViewBinder.ViewHolder> implements LayoutItemType {

    public abstract VH provideViewHolder(View itemView);

    /**
     * @param position 该行在可见列表中的位置
     */
    public abstract void bindView(VH holder, int position, TreeNode node);

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
