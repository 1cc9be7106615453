/*
 * Shows saved collection entries in the shared item_pharam_list row, with the entry's name, its
 * source, and a store button relabelled to remove the entry. Taps go to an OnDownloadAble. The
 * store button asks it to cancel the entry at that position, and the download button hands it a
 * SearchResult built from the entry. Without a handler set before binding, the buttons do nothing.
 */
package com.elbedor.app.zz.activity.pharma.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.search.adapter.OnDownloadAble;
import com.elbedor.app.zz.data.Collection;
import com.elbedor.app.zz.data.SearchResult;

public class PharmaDrugsAdapter extends ZZListAdapter<Collection>{
    /**
     * Optional. When it is null at bind time, neither button gets a handler.
     */
    OnDownloadAble onDownloadAble;



    public void setOnDownload(OnDownloadAble onDownloadAble) {
        this.onDownloadAble = onDownloadAble;
    }

    public PharmaDrugsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_pharam_list;
    }

    @Override
    protected ViewHolder getTag() {
        return new Holder();
    }

    private class Holder implements ViewHolder{
        TextView drugName;
        TextView drugDescribe;
        TextView storeBtn;
        TextView downloadBtn;
        @Override
        public void initView(View view) {
            storeBtn = (TextView) view.findViewById(R.id.tv_pharam_store);
            downloadBtn = (TextView) view.findViewById(R.id.tv_pharam_download);
            drugName = (TextView) view.findViewById(R.id.pharma_drug_name);
            drugDescribe = (TextView) view.findViewById(R.id.pharma_drug_describe);
        }

        @Override
        public void setUpView(final int position) {
            Collection bean = getItem(position);
            drugName.setText(bean.getColl_name());
            drugDescribe.setText(bean.getColl_from());
            // The same row layout serves a store action in PharamAdapter. Here the button removes
            // the saved entry, so its label is replaced on every bind.
            storeBtn.setText("取消收藏");

            if (onDownloadAble != null) {
                storeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the position is passed, so the list must still hold the same entry
                        // at that index when the tap arrives.
                        onDownloadAble.cancelStore(position);
                    }
                });
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Downloads go through the search download path, so the collection is
                        // mapped into a SearchResult: coll_id to article id, coll_name to title,
                        // coll_from to info, coll_qk to name.
                        SearchResult searchResult=new SearchResult();
                        // The entry is read again at tap time rather than captured at bind, so it
                        // reflects the adapter's list as it stands when the user taps.
                        Collection bean = getItem(position);
                        searchResult.setArticleid(bean.getColl_id());
                        searchResult.setTitle(bean.getColl_name());
                        searchResult.setInfo(bean.getColl_from());
                        searchResult.setName(bean.getColl_qk());
                        onDownloadAble.download(searchResult);
                    }
                });
            }
        }
    }
}
