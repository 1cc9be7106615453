/*
 * Base ListView adapter that keeps its own list. Subclasses supply a row layout id and a fresh
 * ViewHolder. getView inflates a row only when no recycled view is given, stores the holder in the
 * view's tag, and calls setUpView for each displayed position. Every data change method notifies
 * the list view.
 */
package cn.elbedor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>ListView适配器基类：子类给出条目布局和ViewHolder。
 */
public abstract class ZZListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<>();

    public ZZListAdapter(Context context) {
        this.context = context;
    }

    /**
     * <p>替换全部数据（复制一份），null视为空列表。
     */
    public void setList(List<T> list) {
        // A new list is built so later changes to the caller's list do not reach the adapter.
        this.list = new ArrayList<>();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * <p>在末尾追加数据。
     */
    public void addList(List<T> list) {
        // Appends to the current list, and notifies even when the argument is null.
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so a caller that changes it must call
     * notifyDataSetChanged.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * <p>删除一条数据，位置越界时不做处理。
     */
    public void remove(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * <p>位置越界时返回null。
     */
    @Override
    public T getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after a removal.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because ListView adds the returned row itself.
            convertView = LayoutInflater.from(context).inflate(getLayoutResource(), parent, false);
            holder = getTag();
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder set when it was first inflated, so initView runs
            // once per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setUpView(position);
        return convertView;
    }

    /**
     * <p>条目布局。
     */
    protected abstract int getLayoutResource();

    /**
     * <p>新建条目的ViewHolder。
     */
    protected abstract ViewHolder getTag();

    /**
     * <p>条目视图：initView 在条目创建时找控件，setUpView 每次显示时填数据。
     */
    public interface ViewHolder {
        void initView(View view);

        void setUpView(int position);
    }
}
