/*
 * Binds a list of Collection records into rows whose layout and holder the base ZZListAdapter
 * obtains from getLayoutResource and getTag. Each DocumentHolder looks up its views once in
 * initView, then setUpView fills them from getItem(position) and wires the row's button to the
 * delete listener, which receives the clicked view and the row position.
 */
package com.elbedor.app.zz.activity.document.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Collection;
import com.elbedor.app.zz.iface.ItemDeleteClickListener;

public class HistoryDocumentAdapter extends ZZListAdapter<Collection> {

    private ItemDeleteClickListener deleteClickListener;

    public HistoryDocumentAdapter(Context context) {
        super(context);
    }

    /**
     * Must be set before rows are bound: setUpView only attaches a click handler when this is
     * non-null at bind time.
     */
    public void setDeleteClickListener(ItemDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_search_result;
    }

    @Override
    protected ViewHolder getTag() {
        return new DocumentHolder();
    }

    /**
     * Keeps the three text views and the button of one row so they are looked up once in initView,
     * not on every bind.
     */
    private class DocumentHolder implements ZZListAdapter.ViewHolder {
        TextView title, name, from;
        TextView deleteButton;
        @Override
        public void initView(View convertView) {
            title = (TextView) convertView.findViewById(R.id.tv_search_title);
            name = (TextView) convertView.findViewById(R.id.tv_search_name);
            from = (TextView) convertView.findViewById(R.id.tv_search_source);
            deleteButton = (TextView) convertView.findViewById(R.id.btn_download);
            // The layout's btn_download view serves here as the remove button, so its label is
            // replaced once when the holder is created.
            deleteButton.setText("取消收藏");
        }

        @Override
        public void setUpView(final int position) {
            Collection item = getItem(position);
            title.setText(item.getColl_name());
            name.setText(item.getColl_qk());
            from.setText(item.getColl_from());
            // position is captured final at bind time, so a click reports the row index that was
            // last bound to this holder.
            if (deleteClickListener != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteClickListener.deleteItem(v, position);
                    }
                });
            }
        }
    }
}
