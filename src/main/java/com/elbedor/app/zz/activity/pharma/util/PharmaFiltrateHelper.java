/*
 * Builds a collapsible chapter tree in a RecyclerView for one version. Nested Chapter lists become
 * TreeNode objects, which are handed to a TreeViewAdapter with a single ChapterNodeBinder. The
 * constructor finds the container and shows the version label. setList then builds the tree,
 * passes the confirm listener to the binder and installs the adapter. updateChapter depends on
 * that adapter, so it must only run after setList.
 */
package com.elbedor.app.zz.activity.pharma.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.pharma.ChapterNodeBinder;
import android.support.v7.widget.DividerItemDecoration;
import com.elbedor.app.zz.data.Chapter;

import java.util.ArrayList;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewAdapter;

public class PharmaFiltrateHelper {
    private Context context;
    List<Chapter> chapterList;
    String version;
    final RecyclerView containerView;
    /**
     * Null until setList runs.
     */
    TreeViewAdapter adapter;


    public PharmaFiltrateHelper(Context context, View view, String version) {
        this.context = context;
        containerView = (RecyclerView) view.findViewById(R.id.container);
        containerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        TextView textView = (TextView) view.findViewById(R.id.chapter_version_textView);
        textView.setText(version);
        this.version=version;
    }



    public void setList(List<Chapter> data, OnConfirmClickListener onConfirmClick) {
        this.chapterList = data;
        // A new layout manager and adapter are installed on each call, so calling setList again
        // replaces the whole tree.
        containerView.setLayoutManager(new LinearLayoutManager(context));
        List<ChapterNodeBinder> nodeViewBinders = new ArrayList<>();
        ChapterNodeBinder chapterNodeBinder = new ChapterNodeBinder();
        chapterNodeBinder.setOnConfirmClickListener(onConfirmClick);
        nodeViewBinders.add(chapterNodeBinder);

        adapter = new TreeViewAdapter(getTreeNode(chapterList), nodeViewBinders);

        adapter.setOnTreeNodeListener(new TreeViewAdapter.OnTreeNodeListener() {
            @Override
            public boolean onClick(TreeNode treeNode, RecyclerView.ViewHolder viewHolder) {
                // Only branch nodes are toggled; tapping a leaf does nothing here.
                if (!treeNode.isLeaf()) {
                    onToggle(!treeNode.isExpand(), viewHolder);
                }
                return false;
            }

            @Override
            public void onToggle(boolean isExpand, RecyclerView.ViewHolder viewHolder) {

            }
        });
        containerView.setAdapter(adapter);
    }


    /**
     * Works depth-first, attaching each chapter's converted children before adding the chapter to
     * the result. A null or empty child list produces a leaf node. Top-level order follows the
     * input list.
     */
    private List<TreeNode> getTreeNode(List<Chapter> data) {
        List<TreeNode> treeNodes = new ArrayList<>();
        for (Chapter catalogue : data) {
            TreeNode<Chapter> treeNode = new TreeNode<>(catalogue);
            List<Chapter> chapterChildren = catalogue.getChapterList();
            if (chapterChildren != null && chapterChildren.size() > 0) {
                List<TreeNode> childNode = getTreeNode(chapterChildren);
                for (TreeNode<Chapter> node : childNode) {
                    treeNode.addChild(node);
                }
            }
            treeNodes.add(treeNode);
        }
        return treeNodes;
    }

    public void updateChapter(int position, TreeNode<Chapter> chapterTreeNode) {
        // The count returned by addChildNodes sets the size of the range-insert notice starting at
        // the given position.
        int count = adapter.addChildNodes(chapterTreeNode, position);
        adapter.notifyItemRangeInserted(position, count);
        adapter.notifyDataSetChanged();
    }

    public interface OnConfirmClickListener {
        /**
         * @param position       所点筛选条件位置
         */
        void onClick(View view, int position, TreeNode<Chapter> chapterTreeNode);
    }

}
