/*
 * Lists drug entries with a title line and a description joined from getPharmname, getVersion and
 * getChaptername. Each row has a store button that passes the entry to OnDownloadAble.store. Its
 * download button turns the entry into a SearchResult and passes it to download, so drugs share
 * the download path used for search results.
 */
package com.elbedor.app.zz.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.data.SearchResult;

public class SearchResultDrugsAdapter extends ZZListAdapter<Drugs> {

    /**
     * Read at bind time; rows bound before it is set get no button listeners.
     */
    OnDownloadAble onDownloadAble;

    public void setOnDownload(OnDownloadAble onDownloadAble){
        this.onDownloadAble = onDownloadAble;
    }

    public SearchResultDrugsAdapter(Context context) {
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

    private class Holder implements ZZListAdapter.ViewHolder {

        TextView storeBtn,downloadBtn,drugName, drugDescribe;

        @Override
        public void initView(View view) {
            storeBtn = (TextView) view.findViewById(R.id.tv_pharam_store);
            downloadBtn = (TextView) view.findViewById(R.id.tv_pharam_download);
            drugName = (TextView) view.findViewById(R.id.pharma_drug_name);
            drugDescribe = (TextView) view.findViewById(R.id.pharma_drug_describe);
        }

        @Override
        public void setUpView(final int position) {
            Drugs drugs = getItem(position);
            drugName.setText(drugs.getChaptername());
            // Joined with a full-width comma, so name "A", version "2" and chapter "C" give
            // "A，2，C"; the download info below repeats this text.
            drugDescribe.setText(drugs.getPharmname() + "，" + drugs.getVersion() + "，" + drugs.getChaptername());

            if(onDownloadAble != null) {
                storeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDownloadAble.store(getItem(position));
                    }
                });

                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the id, the chapter name, the same joined description and the
                        // name into a new SearchResult; its other fields are not set here.
                        SearchResult result = new SearchResult();
                        // Looked up again at click time rather than taken from the bind.
                        Drugs drugs = getItem(position);
                        result.setArticleid(drugs.getId());
                        result.setTitle(drugs.getChaptername());
                        result.setInfo(drugs.getPharmname() + "，" + drugs.getVersion() + "，" + drugs.getChaptername());
                        result.setName(drugs.getPharmname());

                        onDownloadAble.download(result);
                    }
                });
            }
        }
    }
}
