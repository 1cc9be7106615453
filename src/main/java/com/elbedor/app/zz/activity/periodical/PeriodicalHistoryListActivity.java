/*
 * Lists stored periodicals, taken from the home data's collection list and filtered to the
 * periodical type, in a pull-to-refresh ListView with an empty-state view. A pull, or the
 * automatic refresh started right after setup, fetches the data after a one-second delay. The
 * result or failure code is posted through handler, and parserMessage fills the adapter. A delete
 * goes from the adapter's delete click to a confirmation dialog, then the removeData request, and
 * finally a DELETE_ITEM_OK message that drops the row locally. Tapping a row opens
 * PeriodicalDetailActivity for its coll_id.
 */
package com.elbedor.app.zz.activity.periodical;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.periodical.adapter.HistoryPeriodicalAdapter;
import com.elbedor.app.zz.data.Collection;
import com.elbedor.app.zz.data.PeriodicalHome;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.iface.ItemDeleteClickListener;
import com.elbedor.app.zz.mo.PeriodicalHomeApi;
import com.elbedor.app.zz.mo.StoreApi;
import com.elbedor.app.zz.util.CollectionScreenUtil;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PeriodicalHistoryListActivity extends MainActivity implements ItemDeleteClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.text_title_top_title)
    TextView titleTopTextView;

    @Bind(R.id.lv_normal_list)
    ListView normalListView;

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.ll_no_data)
    LinearLayout llNoData;

    HistoryPeriodicalAdapter periodicalAdapter;

    AsyncMessageHandler handler;

    /**
     * Both success codes share msg.what with the server codes that the failed() callbacks post, so
     * they must differ from those codes.
     */
    private final int PERIODICAL_LIST_OK = 100;
    private final int DELETE_ITEM_OK = 101;

    /**
     * Built on first use and reused; later deletes only replace its positive-button action.
     */
    CustomAlertDialog deleteDialog ;

    StoreApi storeApi = new StoreApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_normal);
        // Views must be bound before setUpView, which uses every bound field.
        ButterKnife.bind(this);
        setUpView();
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        if (mPtrFrame != null) {
            // Every message ends the pull-to-refresh animation, including failures and delete
            // results, so the header never stays spinning.
            mPtrFrame.refreshComplete();
        }

        switch (msg.what) {
            case PERIODICAL_LIST_OK:
                PeriodicalHome home = (PeriodicalHome) msg.obj;
                if (home != null) {
                    periodicalAdapter.setList(CollectionScreenUtil.getCollectionListByType(home.getCollectionlist(), CollectionScreenUtil.TYPE_PERIODICAL));
                    // The no-data view follows the filtered list, so a home result with no
                    // periodical-type entries shows it.
                    llNoData.setVisibility(periodicalAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;

            case DELETE_ITEM_OK:
                int pos = periodicalAdapter.getList().indexOf(msg.obj);
                // The row is dropped locally only after the server confirms. obj holds the entry
                // deleted; its index is looked up now, as the list may have changed since.
                periodicalAdapter.remove(pos);
                llNoData.setVisibility(periodicalAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    private void setUpView() {
        titleTopTextView.setText(getString(R.string.periodical_store));
        handler = new AsyncMessageHandler(this);
        periodicalAdapter = new HistoryPeriodicalAdapter(this);
        normalListView.setAdapter(periodicalAdapter);
        periodicalAdapter.setDeleteClickListener(this);
        normalListView.setOnItemClickListener(this);
        mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The fetch starts 1000 ms after the refresh begins, so the refresh header stays
                // visible at least that long.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPeriodicalList();
                    }
                }, 1000);
            }
        });
        // autoRefresh runs the same flow a pull does, so the first fetch goes through
        // onRefreshBegin, roughly 100 ms plus 1000 ms after setup.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void getPeriodicalList() {
        PeriodicalHomeApi periodicalHomeApi = new PeriodicalHomeApi();
        periodicalHomeApi.request(ZZDeviceHelper.getMap(this), new ZZApiResult() {
            @Override
            public void failed(int code, String msg) {
                Message message = new Message();
                message.what = code;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void succeed(String msg, String json) throws JSONException {
                Gson gson = new Gson();
                PeriodicalHome home = gson.fromJson(json, PeriodicalHome.class);
                Message message = new Message();
                message.what = PERIODICAL_LIST_OK;
                message.obj = home;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * pos is captured when the dialog opens, and confirming deletes the item at that position.
     * Title, message and the cancel button are set only when the dialog is first built.
     */
    private void showDeleteDialog(final int pos) {
        if (deleteDialog == null) {
            deleteDialog = new CustomAlertDialog(this);
            deleteDialog.setTitle("提示").setMessage(getString(R.string.delete_store)).setNegative("取消", null).setPositive("确定", new CustomAlertDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeData(pos);
                }
            }).show();
        } else {
            // Replacing the positive listener matters: otherwise a reused dialog would still
            // delete the position captured the first time.
            deleteDialog.setPositive("确定", new CustomAlertDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeData(pos);
                }
            }).show();
        }
    }


    /**
     * Shows the loading dialog, reads the entry at pos, and sends its id, name and url with fixed
     * itype and dotype values to StoreApi. The row itself is removed only when DELETE_ITEM_OK
     * arrives.
     */
    private void removeData(final int pos) {
        showLoadingDialog();
        final Collection collection = periodicalAdapter.getItem(pos);
        Map<String, String> map = new HashMap<>();
        map.put("itype", "1");
        map.put("coll_id", collection.getColl_id());
        map.put("dotype", "2");
        map.put("coll_name", collection.getColl_name());
        map.put("coll_url", collection.getColl_url());
        // The request map is passed through ZZDeviceHelper.addMap with this activity before it is
        // sent.
        storeApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int code, String msg) {
                Message message = new Message();
                message.what = code;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void succeed(String msg, String json) throws JSONException {
                Message message = new Message();
                message.what = DELETE_ITEM_OK;
                // The entry travels back in obj so the handler removes that row.
                message.obj = collection;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void deleteItem(View view, int position) {
        // Called from the adapter's delete control; nothing is removed until the dialog is
        // confirmed.
        showDeleteDialog(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Collection collection = periodicalAdapter.getItem(position);
        // Only a non-null entry opens the detail screen, keyed by its coll_id.
        if (collection != null) {
            PeriodicalDetailActivity.startActivity(this, collection.getColl_id());
        }
    }
}
