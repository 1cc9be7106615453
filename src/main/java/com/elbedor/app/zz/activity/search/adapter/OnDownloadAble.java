/*
 * Callbacks a list row uses to ask its screen to download a result, or to store or unstore a drug
 * entry.
 */
package com.elbedor.app.zz.activity.search.adapter;

import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.data.SearchResult;

public interface OnDownloadAble {
    public void download(SearchResult result);
    public void store(Drugs drugs);
    public void cancelStore(int position);
}
