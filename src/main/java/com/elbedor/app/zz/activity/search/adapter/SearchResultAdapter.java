/*
 * Shows search results in one of two row layouts and one of two modes. In single mode each row has
 * a download button that passes its result to the OnDownloadAble callback. In many mode each row
 * has a checkbox instead, and checked rows are collected in a map from position to result. The
 * screen reads that map through getCheckData and empties it with clearCheckData. setType switches
 * modes and redraws the rows.
 */
package com.elbedor.app.zz.activity.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class SearchResultAdapter extends ZZListAdapter<SearchResult> {

    public final static int TYPE_ONE = 0;
    public final static int TYPE_MANY = 1;

    /**
     * Starts at 0, which is TYPE_ONE; any value other than TYPE_MANY gives the single-download
     * row.
     */
    private int type;

    private OnDownloadAble onDownload;
    public final static int LAYOUT_SEARCH = 2;
    public final static int LAYOUT_PERIODICAL = 3;
    /**
     * LAYOUT_SEARCH picks the search-result row; any other value, not only LAYOUT_PERIODICAL,
     * picks the periodical row.
     */
    private int layout = LAYOUT_SEARCH;

    /**
     * Keys are list positions, so an entry names a row only while the list keeps its order.
     */
    private Map<Integer, SearchResult> checkData = new HashMap<>();

    public SearchResultAdapter(Context context) {
        super(context);
    }

    public SearchResultAdapter(Context context, int layout) {
        super(context);
        this.layout = layout;
    }

    /**
     * Does not redraw, so boxes already on screen keep their ticks until they are next bound.
     */
    public void clearCheckData() {
        checkData.clear();
    }

    /**
     * Returns the map itself, so the caller sees later checks and its own changes reach the
     * adapter.
     */
    public Map<Integer, SearchResult> getCheckData() {
        return checkData;
    }

    public void setOnDownload(OnDownloadAble onDownload) {
        this.onDownload = onDownload;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResource() {
        return layout == LAYOUT_SEARCH ? R.layout.item_search_result : R.layout.item_document_in_periodical_new;
    }

    @Override
    protected ViewHolder getTag() {
        return new ResultHolder();
    }

    private class ResultHolder implements ZZListAdapter.ViewHolder {

        TextView title, name, from, download;
        CheckBox checkBox;

        @Override
        public void initView(View view) {
            title = (TextView) view.findViewById(R.id.tv_search_title);
            name = (TextView) view.findViewById(R.id.tv_search_name);
            from = (TextView) view.findViewById(R.id.tv_search_source);
            download = (TextView) view.findViewById(R.id.btn_download);
            checkBox = (CheckBox) view.findViewById(R.id.cb_search);
        }

        @Override
        public void setUpView(final int position) {
            SearchResult result = getItem(position);
            title.setText(result.getTitle());
            name.setText(result.getName());
            from.setText(result.getInfo());
            switch (type) {
                case TYPE_MANY:
                    download.setVisibility(View.GONE);
                    // Cleared so a holder first bound in single mode does not keep its download
                    // listener.
                    download.setOnClickListener(null);
                    checkBox.setVisibility(View.VISIBLE);
                    // Ticks the box from the map, so the row at position 4 shows checked only when
                    // key 4 is present.
                    checkBox.setChecked(checkData.containsKey(position));
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The map is toggled on the click that flips the CheckBox, so the box
                            // and the map stay in step.
                            if (checkData.containsKey(position)) {
                                checkData.remove(position);
                            } else {
                                checkData.put(position, getItem(position));
                            }
                        }
                    });
                    break;
                default:
                    download.setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                    download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked at click time, so a callback set after binding is still
                            // used.
                            if (onDownload != null)
                                onDownload.download(getItem(position));
                        }
                    });
                    checkBox.setOnClickListener(null);
                    break;
            }
        }
    }
}
