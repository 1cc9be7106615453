/*
 * Fills history rows for Download records. The base ZZListAdapter asks for the row layout and a
 * holder. The holder finds its four text views in initView, then in setUpView copies the item at a
 * position into them, with the last view's text and colour chosen by transfer state.
 */
package com.elbedor.app.zz.activity.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.elbedor.ui.adapter.ZZListAdapter;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.data.Download;

@SuppressWarnings("Since15")
public class DownloadHistoryAdapter extends ZZListAdapter<Download> {

    public DownloadHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_history_download;
    }

    @Override
    protected ViewHolder getTag() {
        return new DownloadHolder();
    }

     /**
      * Keeps the references found in initView; setUpView relies on initView having run first.
      */
     private class DownloadHolder implements ViewHolder {
        TextView title, name, describe, time;

        @Override
        public void initView(View view) {
            title = (TextView) view.findViewById(R.id.tv_download_title);
            name = (TextView) view.findViewById(R.id.tv_download_name);
            describe = (TextView) view.findViewById(R.id.tv_download_describe);
            time = (TextView) view.findViewById(R.id.tv_download_time);

        }

        @Override
        public void setUpView(int position) {
            // The item is read by position each time the row is filled, so one holder can show
            // different records over its life.
            Download download = getItem(position);

            title.setText(download.getTrans_name());
            name.setText(download.getTrans_qk());
            describe.setText(download.getTrans_from());

            // Only FAILED, WAITING and SUCESS are handled; any other value leaves the text and colour from
            // whatever item this recycled row last showed.
            switch (download.getTrans_state()) {
                // A failed transfer shows its message with the finish date on a second line, in
                // red.
                case Download.FAILED:
                    time.setText("无法提供原文\n" + download.getTrans_finishdate());
                    time.setTextColor(context.getResources().getColor(R.color.red_press));
                    break;
                // A waiting transfer has no finish date yet, so only the status text is shown, in
                // the hint colour.
                case Download.WAITING:
                    time.setText("处理中");
                    time.setTextColor(context.getResources().getColor(R.color.text_hint_black));
                    break;
                // Success uses the same two-line text as failure but in the hint colour.
                case Download.SUCESS:
                    time.setText("传递成功\n" + download.getTrans_finishdate());
                    time.setTextColor(context.getResources().getColor(R.color.text_hint_black));
                    break;

            }

        }
    }

}
