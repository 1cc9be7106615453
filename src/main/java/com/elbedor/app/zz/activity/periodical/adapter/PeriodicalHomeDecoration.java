/*
 * Sets the spacing of a RecyclerView's items: the constructor scales a 20-unit gap to the screen
 * once, and getItemOffsets gives every item that gap on its left, gives only the last item the
 * same gap on its right, and adds no vertical offset.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.elbedor.zzkit.ZZDevice;

/**
 * 期刊首页横向列表的间距：每项左侧留空，最后一项右侧也留空。
 */
public class PeriodicalHomeDecoration extends RecyclerView.ItemDecoration {

    /**
     * 750 宽设计稿上的 20 px，按屏幕宽度换算，与 PharmaHomeDecoration 相同的算法。
     */
    private int dividerWidth = 20;

    public PeriodicalHomeDecoration(Activity context) {
        // Multiplying before dividing keeps precision under integer division: with 1080 as the
        // first screen value, 20 * 1080 / 750 = 28.
        dividerWidth = dividerWidth * ZZDevice.getScreen(context)[0] / 750;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // With 5 items, only position 4 gets a right gap, so the row ends with the same margin it
        // starts with.
        int right = position == state.getItemCount() - 1 ? dividerWidth : 0;
        outRect.set(dividerWidth, 0, right, 0);
    }
}
