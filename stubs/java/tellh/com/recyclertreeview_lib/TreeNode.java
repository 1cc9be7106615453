// Stand-in for RecyclerTreeView's TreeNode (not served): one node of the tree shown by TreeViewAdapter.
package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：内容、子节点、是否展开
 */
public class TreeNode<T extends LayoutItemType> {

    private T content;
    private List<TreeNode> childList = new ArrayList<>();
    private boolean isExpand;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    /**
     * Only the child list changes here, unlike the library's TreeNode, whose addChild also records
     * this node as the child's parent.
     */
    public TreeNode<T> addChild(TreeNode node) {
        childList.add(node);
        return this;
    }

    /**
     * 切换展开、收起，返回切换后是否展开
     */
    public boolean toggle() {
        isExpand = !isExpand;
        return isExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 没有子节点即为叶子
     */
    public boolean isLeaf() {
        return childList.isEmpty();
    }
}
