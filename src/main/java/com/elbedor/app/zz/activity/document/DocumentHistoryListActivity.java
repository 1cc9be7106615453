/*
 * Lists document history entries with pull-to-refresh and lets an entry be deleted after
 * confirmation. Fetches go through PeriodicalHomeApi and deletions through StoreApi. Each callback
 * sends a Message through handler, and parserMessage updates the adapter and the no-data view
 * according to msg.what. A delete starts from the adapter's deleteItem callback, passes the
 * confirmation dialog, and on success removes the same Collection object from the list.
 */
package com.elbedor.app.zz.activity.document;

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
import com.elbedor.app.zz.activity.document.adapter.HistoryDocumentAdapter;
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

/**
 * 文档浏览历史列表
 */
public class DocumentHistoryListActivity extends MainActivity implements ItemDeleteClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.lv_normal_list)
    ListView lvNormalList;

    @Bind(R.id.ll_no_data)
    LinearLayout llNoData;

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;

    HistoryDocumentAdapter documentAdapter;

    /**
     * The two success codes 100 and 101 differ from ZZApi's failure codes (-100, -99, 201, 401),
     * so failures always fall to the default branch of parserMessage.
     */
    private final int DOCUMENT_LIST_OK = 100;

    private final int DELETE_ITEM_OK = 101;

    /**
     * Created in setUpView; the API callbacks post their results through it.
     */
    AsyncMessageHandler handler;

    /**
     * One StoreApi is reused for every delete request.
     */
    StoreApi storeApi = new StoreApi();

    CustomAlertDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_normal);
        ButterKnife.bind(this);
        setUpView();
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        if (mPtrFrame != null) {
            // Stops the pull indicator on every message, success or failure, so a failed fetch
            // does not leave it running.
            mPtrFrame.refreshComplete();
        }
        switch (msg.what) {
            case DOCUMENT_LIST_OK:
                PeriodicalHome home = (PeriodicalHome) msg.obj;
                // A null PeriodicalHome keeps the current list and no-data state.
                if (home != null) {
                    // Only the entries CollectionScreenUtil returns for type 1 are shown, and the
                    // no-data view appears when that leaves the adapter empty.
                    documentAdapter.setList(CollectionScreenUtil.getCollectionListByType(home
                            .getCollectionlist(), 1));
                    llNoData.setVisibility(documentAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;

            case DELETE_ITEM_OK:
                // obj holds the deleted entry; its index is looked up now, since the list may have
                // changed since the delete was confirmed.
                int position = documentAdapter.getList().indexOf(msg.obj);
                documentAdapter.remove(position);
                llNoData.setVisibility(documentAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                break;

            default:
                AgencyHelper.parserOtherMessage(this, msg); // 其他错误的回调
                break;
        }
    }

    /**
     * 基础View设置
     */
    private void setUpView() {
        textTitleTopTitle.setText(R.string.pharam_store);
        handler = new AsyncMessageHandler(this);
        documentAdapter = new HistoryDocumentAdapter(this);
        lvNormalList.setAdapter(documentAdapter);
        documentAdapter.setDeleteClickListener(this);
        lvNormalList.setOnItemClickListener(this);
        mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The fetch starts 1000 ms after the pull begins.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDocumentList();
                    }
                }, 1000);
            }
        });
        // autoRefresh goes through the same onRefreshBegin, so the first fetch starts about 1100
        // ms after setUpView (100 ms here plus the 1000 ms delay).
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * 获取文档列表
     */
    private void getDocumentList() {
        // A new PeriodicalHomeApi is built for each fetch; the request parameters come from
        // ZZDeviceHelper.getMap.
        PeriodicalHomeApi periodicalHomeApi = new PeriodicalHomeApi();
        periodicalHomeApi.request(ZZDeviceHelper.getMap(this), new ZZApiResult() {
            @Override
            public void failed(int status, String info) {
                Message msg = new Message();
                // The failure status becomes msg.what and the text becomes msg.obj, which
                // parserMessage passes to AgencyHelper.parserOtherMessage.
                msg.what = status;
                msg.obj = info;
                handler.sendMessage(msg);
            }

            @Override
            public void succeed(String info, String data) throws JSONException {
                Gson gson = new Gson();
                // Parsing happens inside the callback; only the resulting object is posted.
                PeriodicalHome periodicalHome = gson.fromJson(data, PeriodicalHome.class);
                Message msg = new Message();
                msg.what = DOCUMENT_LIST_OK;
                msg.obj = periodicalHome;
                handler.sendMessage(msg);
            }
        });
    }


    private void showDeleteDialog(final int position) {
        // The dialog is built on first use and reused for later deletions.
        if (deleteDialog == null) {
            deleteDialog = new CustomAlertDialog(this);
            deleteDialog.setTitle(getString(R.string.hint)).setMessage(getString(R.string.delete_store))
                    .setNegative(getString(R.string.negative), null);
        }
        // The positive listener is replaced on each call so it deletes the row just tapped, while
        // the title, message and negative button are set only once.
        deleteDialog.setPositive(getString(R.string.positive), new CustomAlertDialog.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCollection(position);
            }
        }).show();
    }

    /**
     * 删除条目
     */
    private void deleteCollection(final int position) {
        showLoadingDialog();
        // The item is read when deletion is confirmed, using the position captured when the delete
        // control was tapped.
        final Collection collection = documentAdapter.getItem(position);
        Map<String, String> map = new HashMap<>();
        // itype and dotype are both 2 for this delete request, sent with the entry's id, name and
        // url after the map passes through ZZDeviceHelper.addMap.
        map.put("itype", "2");
        map.put("coll_id", collection.getColl_id());
        map.put("dotype", "2");
        map.put("coll_name", collection.getColl_name());
        map.put("coll_url", collection.getColl_url());
        storeApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int status, String info) {
                Message msg = new Message();
                msg.what = status;
                msg.obj = info;
                handler.sendMessage(msg);
            }

            @Override
            public void succeed(String info, String data) throws JSONException {
                Message msg = new Message();
                msg.what = DELETE_ITEM_OK;
                // The entry is sent back so the UI thread can remove that row.
                msg.obj = collection;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void deleteItem(View view, int position) {
        // Called by the adapter's delete control; deletion waits for confirmation in the dialog.
        showDeleteDialog(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
