/*
 * Lists Collection entries, each with a remote logo, a name, a source and a delete button. The
 * holder finds its views once. setUpView fills them from the item at that position and loads the
 * logo through the shared ZZWebImage. A tap on delete is sent to the ItemDeleteClickListener with
 * the row's position.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;
import cn.elbedor.zzkit.ZZWebImage;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Collection;
import com.elbedor.app.zz.iface.ItemDeleteClickListener;

public class HistoryPeriodicalAdapter extends ZZListAdapter<Collection> {
    private ItemDeleteClickListener deleteClickListener;

    /**
     * One image loader, created with the adapter, serves every row.
     */
    private ZZWebImage webImage;

    public HistoryPeriodicalAdapter(Context context) {
        super(context);
        webImage = new ZZWebImage(context);
    }

    public void setDeleteClickListener(ItemDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_history_periodical;
    }

    @Override
    protected ViewHolder getTag() {
        return new PeriodicalHolder();
    }

    private class PeriodicalHolder implements ViewHolder {
        TextView deleteButton;
        ImageView logo;
        TextView name;
        TextView from;
        TextView describe;

        @Override
        public void initView(View view) {
            deleteButton = (TextView) view.findViewById(R.id.btn_delete_history_periodical);
            logo = (ImageView) view.findViewById(R.id.iv_history_periodical_logo);
            name = (TextView) view.findViewById(R.id.tv_history_periodical_name);
            from = (TextView) view.findViewById(R.id.tv_history_periodical_from);
            describe = (TextView) view.findViewById(R.id.tv_history_periodical_describe);
        }

        @Override
        public void setUpView(final int position) {
            Collection collection = getItem(position);

            // The logo address is a fixed server path with the entry's coll_url appended.
            webImage.display("https://app.periodical.example:8880/APP/" + collection.getColl_url(), logo);

            name.setText(collection.getColl_name());
            from.setText(collection.getColl_from());

            // The listener is checked each time a row is bound, so set it before rows are drawn or
            // the delete buttons get no handler.
            if (deleteClickListener != null) {
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the row's position as it was at bind time, so the listener must
                        // look up the entry in the current list.
                        deleteClickListener.deleteItem(v, position);
                    }
                });
            }
        }
    }
}
