// Stand-in for RecyclerTreeView's TreeViewAdapter (not served): a RecyclerView adapter over the visible nodes of a tree.
package tellh.com.recyclertreeview_lib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序显示可见节点（根节点及展开节点的子孙）。行布局取节点内容的 getLayoutId，由同一 layoutId 的
 * TreeViewBinder 创建和绑定。点击一行先问 OnTreeNodeListener.onClick，返回 false 时有子节点的
 * 节点展开或收起。
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TreeNode> displayNodes = new ArrayList<>();
    private List<? extends TreeViewBinder> viewBinders;
    private OnTreeNodeListener onTreeNodeListener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        this.viewBinders = viewBinders;
        for (TreeNode node : nodes) {
            displayNodes.add(node);
            if (node.isExpand()) {
                displayNodes.addAll(visibleChildren(node));
            }
        }
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        TreeViewBinder binder = null;
        for (TreeViewBinder item : viewBinders) {
            if (item.getLayoutId() == viewType) {
                binder = item;
                break;
            }
        }
        final RecyclerView.ViewHolder holder = binder.provideViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are bound with no indentation here, unlike the library adapter, which pads each
        // row's left edge by the node's depth times its padding setting before binding.
        TreeNode node = displayNodes.get(position);
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == node.getContent().getLayoutId()) {
                binder.bindView((TreeViewBinder.ViewHolder) holder, position, node);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    /**
     * 把 node 的可见子孙插入可见列表的 position 处（一般是 node 的下一行），返回插入了几行；
     * 由调用者通知刷新
     */
    public int addChildNodes(TreeNode node, int position) {
        List<TreeNode> children = visibleChildren(node);
        displayNodes.addAll(position, children);
        return children.size();
    }

    private void onItemClick(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        TreeNode node = displayNodes.get(position);
        if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder)) {
            return;
        }
        if (node.isLeaf()) {
            return;
        }
        boolean isExpand = node.toggle();
        if (isExpand) {
            addChildNodes(node, position + 1);
        } else {
            displayNodes.subList(position + 1, position + 1 + visibleChildren(node).size()).clear();
        }
        // 全部重绑：绑定时记下的 position 在插入、删除后都变了
        notifyDataSetChanged();
        if (onTreeNodeListener != null) {
            onTreeNodeListener.onToggle(isExpand, holder);
        }
    }

    /**
     * node 展开时应显示在它下面的节点：子节点，以及其中已展开者的可见子孙
     */
    private List<TreeNode> visibleChildren(TreeNode node) {
        List<TreeNode> result = new ArrayList<>();
        for (Object item : node.getChildList()) {
            TreeNode child = (TreeNode) item;
            result.add(child);
            if (child.isExpand()) {
                result.addAll(visibleChildren(child));
            }
        }
        return result;
    }

    public interface OnTreeNodeListener {

        /**
         * 点击一行时调用；返回 true 表示已处理，不再展开或收起
         */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        /**
         * 点击使节点展开或收起后调用
         */
        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }
}
