/*
 * Adds horizontal gaps between home-page cards in groups of three. Every item except the third of
 * each group gets a right gap. The gap is scaled from 30 units out of 750 to the actual screen
 * value.
 */
package com.elbedor.app.zz.activity.pharma.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZUtil;

public class PharmaHomeDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth = 30;

    public PharmaHomeDecoration(Activity context) {
        // Multiplying before dividing keeps precision. When the first screen value is 1080, the
        // result is 30 * 1080 / 750 = 43 after integer division.
        dividerWidth = dividerWidth * ZZDevice.getScreen(context)[0]/750;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        ZZUtil.log("position = "+position);
        if (position % 3 == 2) {
            outRect.set(0, 0, 0, 0);
        } else {
            ZZUtil.log("dividerWidth = "+dividerWidth);
            outRect.set(0, 0, dividerWidth, 0);
        }
    }
}
