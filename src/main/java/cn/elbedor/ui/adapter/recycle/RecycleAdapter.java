/*
 * Base RecyclerView adapter that keeps a private copy of the data and binds each row through the
 * subclass's updateView. Clicks and long clicks on a row are routed to a single
 * OnItemClickListener together with the row's item.
 */
package cn.elbedor.ui.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>RecyclerView适配器基类：保存数据，条目的点击和长按交给 {@link OnItemClickListener}。
 */
public abstract class RecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Replaced, not mutated, by setList; a subclass reads it only through getItem and
     * getItemCount.
     */
    private List<T> list = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    /**
     * <p>替换全部数据（复制一份），null视为空列表。
     */
    public void setList(List<T> list) {
        this.list = new ArrayList<>();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * <p>位置越界时返回null。
     */
    public T getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        updateView(holder, position);
        // The click handler reads getAdapterPosition when the click happens, not the position
        // bound earlier, so it reports the row's current item. A NO_POSITION value of -1 makes
        // getItem return null, and the click is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T item = getItem(holder.getAdapterPosition());
                if (onItemClickListener != null && item != null) {
                    onItemClickListener.onItemClick(v, item);
                }
            }
        });
        // Listeners are set again on every bind, replacing the previous ones on a recycled view.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                T item = getItem(holder.getAdapterPosition());
                if (onItemClickListener != null && item != null) {
                    onItemClickListener.onItemLongClick(v, item);
                    // Returns true only when the listener handled the long press; otherwise the
                    // press is passed on as unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * <p>把第position条数据填到holder。
     */
    public abstract void updateView(VH holder, int position);
}
