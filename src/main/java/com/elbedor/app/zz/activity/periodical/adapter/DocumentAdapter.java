/*
 * Shows each Document in a list row as a single line holding its title. The holder finds the title
 * view once in initView, and ZZListAdapter then calls setUpView with the row's position to fill
 * it.
 */
package com.elbedor.app.zz.activity.periodical.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Document;

public class DocumentAdapter extends ZZListAdapter<Document> {
    public DocumentAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_document_in_periodical;
    }

    @Override
    protected ViewHolder getTag() {
        return new DocumentHolder();
    }

    private class DocumentHolder implements ViewHolder {
        TextView titleTextView;

        @Override
        public void initView(View view) {
            titleTextView = (TextView) view.findViewById(R.id.tv_periodical_document);
        }

        @Override
        public void setUpView(int position) {
            // getItem(position) reads from the adapter's current list, so the text always matches
            // the data set last given to it.
            Document document = getItem(position);
            titleTextView.setText(document.getTitle());

        }
    }
}
