// Stand-in for RecyclerTreeView's LayoutItemType (not served): a tree node's content names its row layout.
package tellh.com.recyclertreeview_lib;

/**
 * 节点内容用哪个布局显示
 */
public interface LayoutItemType {

    int getLayoutId();
}
