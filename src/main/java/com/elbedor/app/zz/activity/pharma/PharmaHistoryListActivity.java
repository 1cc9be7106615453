/*
 * Shows the user's stored entries of type 1 in a pull-to-refresh list. From this list an entry can
 * be removed, or an item can be requested by email. A refresh starts automatically just after
 * setup; each refresh loads the collection data, keeps the type 1 entries through
 * CollectionScreenUtil and toggles the empty view. Request results reach handler as messages.
 * parserMessage then updates the list, removes a deleted row, shows download result text in a
 * dialog, or passes anything else to AgencyHelper. A removal goes through a confirm dialog and
 * then a store request, and only on success is the row dropped locally.
 */
package com.elbedor.app.zz.activity.pharma;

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
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.pharma.adapter.PharmaDrugsAdapter;
import com.elbedor.app.zz.activity.search.adapter.OnDownloadAble;
import com.elbedor.app.zz.data.Collection;
import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.data.PeriodicalHome;
import com.elbedor.app.zz.data.SearchResult;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.DownloadApi;
import com.elbedor.app.zz.mo.PeriodicalHomeApi;
import com.elbedor.app.zz.mo.StoreApi;
import com.elbedor.app.zz.result.DownloadResult;
import com.elbedor.app.zz.util.CollectionScreenUtil;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的收藏列表
 */
public class PharmaHistoryListActivity extends MainActivity implements AdapterView.OnItemClickListener, OnDownloadAble {

    @Bind({R.id.text_title_top_title})
    TextView textTitleTopTitle;

    @Bind({R.id.lv_normal_list})
    ListView lvNormalList;

    @Bind({R.id.ll_no_data})
    LinearLayout llNoData;

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Message codes for a loaded collection and for a confirmed deletion. Failure messages use the
     * API's own code instead.
     */
    private final int COLLECTION_LIST_OK = 100;

    private final int DELETE_ITEM_OK = 101;

    PharmaDrugsAdapter drugsAdapter;

    AsyncMessageHandler handler;

    CustomAlertDialog deleteDialog;

    /**
     * One instance is reused for every delete request.
     */
    StoreApi storeApi = new StoreApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_normal);
        ButterKnife.bind(this);
        setUpView();
    }

    @Override
    protected void parserMessage(Message message) {
        super.parserMessage(message);
        // Every message ends the pull indicator, whether it reports a loaded list, a failure, a
        // deletion or a download.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        switch (message.what) {
            case COLLECTION_LIST_OK:
                PeriodicalHome periodicalHome = (PeriodicalHome) message.obj;
                if (periodicalHome != null) {
                    // Only entries of type 1 are kept, as returned by CollectionScreenUtil.
                    int type = 1;
                    drugsAdapter.setList(CollectionScreenUtil.getCollectionListByType(periodicalHome.getCollectionlist(), type));
                    // The empty-state view is shown exactly when the filtered list has no rows.
                    llNoData.setVisibility(drugsAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            case DELETE_ITEM_OK:
                // obj is the deleted entry; its index is looked up now, since a refresh or
                // another delete may have changed the list since then.
                int position = drugsAdapter.getList().indexOf(message.obj);
                drugsAdapter.remove(position);
                llNoData.setVisibility(drugsAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            // A message with what DOWNLOAD_OK shows its text in a dialog with a single confirm button.
            case DownloadResult.DOWNLOAD_OK:
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setMessage((String) message.obj);
                dialog.setPositive("确定", null);
                dialog.show();
                break;
            default:
                AgencyHelper.parserOtherMessage(this, message);
                break;
        }
    }

    private void setUpView() {
        textTitleTopTitle.setText(R.string.pharam_store);
        handler = new AsyncMessageHandler(this);
        drugsAdapter = new PharmaDrugsAdapter(this);
        lvNormalList.setAdapter(drugsAdapter);
        drugsAdapter.setOnDownload(this);
        lvNormalList.setOnItemClickListener(this);
        // The frame is set to refresh-only mode.
        mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request starts 1000 ms after the pull begins, so the indicator shows for at
                // least that long.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCollectionList();
                    }
                }, 1000);
            }
        });
        // Calling autoRefresh 100 ms after setup triggers onRefreshBegin above. The first load
        // therefore takes the same path as a manual pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * 获取收藏列表
     */
    private void getCollectionList() {
        PeriodicalHomeApi periodicalHomeApi = new PeriodicalHomeApi();
        // The request carries only the parameters from ZZDeviceHelper.getMap.
        periodicalHomeApi.request(ZZDeviceHelper.getMap(this), new ZZApiResult() {
            @Override
            public void failed(int code, String msg) {
                Message message = new Message();
                message.what = code;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void succeed(String msg, String data) throws JSONException {
                Gson gson = new Gson();
                // The whole data object is parsed as one PeriodicalHome, and parserMessage takes
                // the collection list from it.
                PeriodicalHome periodicalHome = gson.fromJson(data, PeriodicalHome.class);
                Message message = new Message();
                message.what = COLLECTION_LIST_OK;
                message.obj = periodicalHome;
                handler.sendMessage(message);
            }
        });
    }

    private void showDeleteDialog(final int position) {
        // Title, message and negative button are set only when the dialog is first built.
        if (deleteDialog == null) {
            deleteDialog = new CustomAlertDialog(this);
            deleteDialog.setTitle(getString(R.string.hint))
                    .setMessage(getString(R.string.delete_store))
                    .setNegative(getString(R.string.negative), null);
        }
        // The positive listener is replaced on every call, so confirming deletes the position from
        // the latest request. For example, after cancelStore(3) and then cancelStore(5),
        // confirming deletes row 5.
        deleteDialog.setPositive(getString(R.string.positive), new CustomAlertDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCollection(position);
            }
        }).show();
    }

    private void deleteCollection(final int position) {
        showLoadingDialog();
        // The entry is read before the request and captured by the callback, so success can send
        // that exact object.
        final Collection collection = drugsAdapter.getItem(position);
        Map<String, String> map = new HashMap<>();
        // The fixed codes itype and dotype "2" are sent together with the entry's id, name and
        // url.
        map.put("itype", "2");
        map.put("coll_id", collection.getColl_id());
        map.put("dotype", "2");
        map.put("coll_name", collection.getColl_name());
        map.put("coll_url", collection.getColl_url());
        storeApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int code, String msg) {
                // A failure is posted with the API code as what, so it reaches the default branch.
                Message message = new Message();
                message.what = code;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void succeed(String msg, String data) throws JSONException {
                Message message = new Message();
                message.what = DELETE_ITEM_OK;
                // The entry rides in obj so the row can be removed on the handler side without
                // reloading the list.
                message.obj = collection;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void store(Drugs drugs) {

    }

    @Override
    public void cancelStore(int position) {
        // A removal asked for by a row goes through the confirm dialog first.
        showDeleteDialog(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void download(SearchResult result) {
        String email = ZZUserHelper.getEmail(this);
        // An email address is required. Without one only a toast is shown and no request is made.
        if (ZZValidator.isEmpty(email)) {
            ZZUtil.showToast(this, "请先设置邮箱");
        } else {
            showLoadingDialog();
            DownloadApi downloadApi = new DownloadApi();
            Map<String, String> map = new HashMap<>();
            map.put("trans_id", result.getArticleid());
            map.put("trans_name", result.getTitle());
            map.put("trans_email", email);
            map.put("trans_qk", result.getName());
            map.put("trans_from", result.getInfo());

            // DownloadResult receives handler, and parserMessage shows the text of a
            // DownloadResult.DOWNLOAD_OK message in a one-button dialog.
            downloadApi.request(ZZDeviceHelper.addMap(this, map), new DownloadResult(handler));
        }
    }
}
