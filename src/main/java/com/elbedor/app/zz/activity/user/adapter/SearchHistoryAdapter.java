/*
 * Lists past search expressions, one per row, each with a delete button. The holder shows the
 * expression of the item at a position. When a listener has been set, the holder routes the delete
 * button's clicks to it with that position, leaving removal of the item to the listener.
 */
package com.elbedor.app.zz.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.HistorySearch;
import com.elbedor.app.zz.iface.ItemDeleteClickListener;

@SuppressWarnings("Since15")
public class SearchHistoryAdapter extends ZZListAdapter<HistorySearch> {

    /**
     * Optional; set it before rows are filled, because setUpView checks it only when a row is
     * bound.
     */
    private ItemDeleteClickListener deleteClickListener;

    public void setDeleteClickListener(ItemDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_history_search;
    }

    @Override
    protected ViewHolder getTag() {
        return new SearchHolder();
    }

    private class SearchHolder implements ViewHolder {
        TextView condition, deleteButton;

        @Override
        public void initView(View view) {
            condition = (TextView) view.findViewById(R.id.tv_filtrate_name);
            deleteButton = (TextView) view.findViewById(R.id.btn_delete_history_search);
        }

        @Override
        public void setUpView(final int position) {
            HistorySearch search = getItem(position);
            condition.setText(search.getExpress());

            // Without a listener this call attaches no click handler, and the position passed on
            // is the one the row was bound with.
            if (deleteClickListener != null)
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteClickListener.deleteItem(v, position);
                    }
                });
        }
    }

}
