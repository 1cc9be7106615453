/*
 * Drives a RecyclerView of 27 fixed choices, the "全部" entry followed by the letters A to Z, and
 * highlights one of them. The selected position lives in index and starts at 0. The click and
 * long-click handlers report the tapped label, store its position and rebind every row, so the old
 * highlight is cleared and the new one is drawn. Side padding is scaled from the screen in the
 * constructor and is wider on the outer side of the first and last rows. setIndex lets a caller
 * preselect a row.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.zzkit.ZZDevice;

import com.elbedor.app.android.yd.R;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.LetterViewHolder> {

    public static final String KEY_ALL = "全部";
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Filled once in the constructor: position 0 holds KEY_ALL and positions 1 to 26 hold A to Z.
     */
    private List<String> letter = new ArrayList<>();
    private Context context;
    /**
     * Starts as a design value and is replaced by a pixel value in the constructor; with
     * getScreen(...)[0] of 1080, 24*1080/750 = 25920/750 = 34 after integer division.
     */
    private int padding = 24;
    /**
     * Position of the highlighted row; 0 selects KEY_ALL until a tap or setIndex changes it.
     */
    private int index = 0;

    public LetterAdapter(Activity context) {
        this.context = context;
        getLetterA2Z();
        // 按750宽的设计稿将边距换算为屏幕像素
        padding = padding * ZZDevice.getScreen(context)[0] / 750;
    }

    @Override
    public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LetterViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_letter, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed to the size of letter: one KEY_ALL entry plus 26 letters.
        return 27;
    }

    @Override
    public void onBindViewHolder(final LetterViewHolder holder, int position) {
        holder.tv.setText(letter.get(position));
        if (index == position) {
            holder.tv.setTextColor(Color.WHITE);
            holder.tv.setBackgroundResource(R.drawable.bg_15_light_gray_choose);
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.theme_color));
            holder.tv.setBackgroundResource(R.drawable.bg_15_light_gray);
        }
        // Outer rows get the full padding on their outer side and a third on the inner side; with
        // padding 34, row 0 gets 34 left and 11 right, and two neighbours sit 11 + 11 = 22 apart.
        if (position == 0) {
            holder.itemView.setPadding(padding, 0, padding / 3, 0);
        } else if (position == 26) {
            holder.itemView.setPadding(padding / 3, 0, padding, 0);
        } else {
            holder.itemView.setPadding(padding / 3, 0, padding / 3, 0);
        }

        // Handlers are attached only if a listener was set before this row was bound; a listener
        // set later reaches a row only when that row is rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time rather than the position captured at
                    // bind time, which can be out of date after rows move.
                    int pos = holder.getLayoutPosition();
                    // The listener receives the tapped label before index changes.
                    mOnItemClickListener.onItemClick(holder.itemView, letter.get(pos));
                    // 选中项不变，不做处理
                    if (index != pos) {
                        // notifyDataSetChanged only schedules the rebind, so the index assignment
                        // that follows is already in place when onBindViewHolder runs.
                        notifyDataSetChanged();
                    }
                    // 存储选中项
                    index = pos;
                }
            });
        }

        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, letter.get(pos));
                    // 选中项不变，不做处理
                    if (index != pos) {
                        notifyDataSetChanged();
                    }
                    // 存储选中项
                    index = pos;
                    // Returning true consumes the long press, so no plain click fires for the same
                    // touch.
                    return true;
                }
            });
        }
    }

    private void getLetterA2Z() {
        letter.add(KEY_ALL);
        char c;
        for (int i = 0; i < 26; i++) {
            c = (char) ('A' + i);
            letter.add(String.valueOf(c));
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String data);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, String data);
    }

    // 可用于预先选中已保存
    public void setIndex(int index) {
        // Expected to be 0 to 26; any other value leaves no row highlighted after the rebind.
        this.index = index;
        notifyDataSetChanged();
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public LetterViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_letter);
        }
    }

}
