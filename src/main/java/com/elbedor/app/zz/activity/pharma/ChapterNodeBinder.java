/*
 * Binds each chapter tree node to a list row: it shows the chapter's name, shows an arrow only
 * when the leaf flag is "0", and reports a tap on a chapter with no sub-chapters to the confirm
 * listener. The listener is read when the touch happens, not when the row is bound, so it may be
 * set before or after rows are bound.
 */
package com.elbedor.app.zz.activity.pharma;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.pharma.util.PharmaFiltrateHelper;
import com.elbedor.app.zz.data.Chapter;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class ChapterNodeBinder extends TreeViewBinder<ChapterNodeBinder.ViewHolder> {
    PharmaFiltrateHelper.OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(PharmaFiltrateHelper.OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(final ViewHolder holder, final int position, final TreeNode node) {
        final Chapter chapter = (Chapter) node.getContent();
        holder.tvName.setText(chapter.getChaptername());
        // TextUtils.equals accepts null, so a null leaf flag hides the arrow as well. INVISIBLE
        // rather than GONE keeps the arrow's space, so rows keep the same layout either way.
        holder.arrow.setVisibility(TextUtils.equals("0", chapter.getLeafnode()) ? View.VISIBLE : View.INVISIBLE);
        holder.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isHandle = false;
                // Only the release of a touch counts. Every other action falls through and returns
                // false.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (onConfirmClickListener != null) {
                        // A chapter whose sub-list is empty by ZZValidator.isEmpty is reported.
                        // For any other chapter the listener is not called and false is returned,
                        // so the touch is left to other handlers.
                        if (ZZValidator.isEmpty(chapter.getChapterList())) {
                            // The position is shifted by one before it is reported, so the row at
                            // adapter position 0 reaches the listener as 1.
                            onConfirmClickListener.onClick(v, position + 1, node);
                            isHandle = true;
                        }
                    }
                }
                return isHandle;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_catalogue;
    }

    /**
     * Holds the row's views, each looked up once by id when the holder is created.
     */
    public class ViewHolder extends TreeViewBinder.ViewHolder {
        public View rootView;
        public TextView tvName;
        public ImageView arrow;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvName = (TextView) rootView.findViewById(R.id.tv_filtrate_name);
            this.arrow = (ImageView) rootView.findViewById(R.id.iv_filtrate_arrow);
        }
    }
}
