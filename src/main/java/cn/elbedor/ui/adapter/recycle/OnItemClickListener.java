/*
 * Callback pair that RecycleAdapter calls with the pressed row view and that row's data item.
 */
package cn.elbedor.ui.adapter.recycle;

import android.view.View;

/**
 * <p>RecyclerView条目的点击与长按。
 */
public interface OnItemClickListener<T> {

    void onItemClick(View view, T data);

    void onItemLongClick(View view, T data);
}
