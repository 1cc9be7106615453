/*
 * Shows the user's search history as a paged list with pull-down refresh and pull-up load-more.
 * Server calls go through SearchHistoryListApi and SearchHistoryApi, whose callbacks wrap each
 * outcome in a Message and send it through handler. parserMessage switches on the message code to
 * replace or extend the list, drop a deleted record, or pass failures on. Tapping a row reruns its
 * stored expression in SearchResultActivity, and a row's delete action asks for confirmation
 * before the server delete.
 */
package com.elbedor.app.zz.activity.search;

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
import com.elbedor.app.zz.activity.user.adapter.SearchHistoryAdapter;
import com.elbedor.app.zz.data.HistorySearch;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.iface.ItemDeleteClickListener;
import com.elbedor.app.zz.mo.SearchHistoryApi;
import com.elbedor.app.zz.mo.SearchHistoryListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistoryListActivity extends MainActivity implements AdapterView.OnItemClickListener, ItemDeleteClickListener {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;
    @Bind(R.id.lv_normal_list)
    ListView lvNormalList;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.ll_no_data)
    LinearLayout noDataLinearLayout;

    SearchHistoryAdapter searchHistoryAdapter;
    SearchHistoryListApi searchHistoryListApi;
    /**
     * Every API callback in this class reports through handler rather than updating the list
     * itself.
     */
    AsyncMessageHandler handler;
    CustomAlertDialog deleteDialog;

    /**
     * Message codes for a loaded page and a finished delete; failures use the API's reason code
     * instead.
     */
    private final int HISTORY_LIST_OK = 100;
    private final int DELETE_OK = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_normal);
        // Binding must come before setUpView, which uses all four bound views.
        ButterKnife.bind(this);
        setUpView();
    }

    private void setUpView() {
        textTitleTopTitle.setText(R.string.search_history);
        handler = new AsyncMessageHandler(this);
        searchHistoryListApi = new SearchHistoryListApi();
        // Each request asks for 20 records per page.
        searchHistoryListApi.setPageSize(20);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        searchHistoryAdapter.setDeleteClickListener(this);
        lvNormalList.setAdapter(searchHistoryAdapter);
        lvNormalList.setOnItemClickListener(this);
        // Pull down refreshes, pull up at the end loads the next page.
        mPtrFrame.setMode(PtrFrameLayout.Mode.BOTH);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Each load starts after a one-second delay, and the device map from
                // ZZDeviceHelper is built at that moment.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchHistoryListApi.loadMore(ZZDeviceHelper.getMap(SearchHistoryListActivity.this), listResult);
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchHistoryListApi.refresh(ZZDeviceHelper.getMap(SearchHistoryListActivity.this), listResult);
                    }
                }, 1000);
            }
        });
        // Triggers the first refresh shortly after setup, which runs onRefreshBegin and so loads
        // the first page.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        if (mPtrFrame != null) {
            // Stops the refresh or load indicator for every message, failures included, before the
            // code is examined.
            mPtrFrame.refreshComplete();
        }


        switch (msg.what) {
            case HISTORY_LIST_OK:
                List<HistorySearch> searchList = (List<HistorySearch>)msg.obj;
                // isUpdate decides the branch. True replaces the whole list and rechecks the empty
                // view; false appends the page and leaves the empty view as it is.
                if (searchHistoryListApi.isUpdate()) {
                    searchHistoryAdapter.setList(searchList);
                    noDataLinearLayout.setVisibility(searchHistoryAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    searchHistoryAdapter.addList(searchList);
                }
                break;
            case DELETE_OK:
                int position = searchHistoryAdapter.getList().indexOf(msg.obj);
                // obj is the deleted record; its index is looked up now, as the list may have
                // changed since the delete dialog opened.
                searchHistoryAdapter.remove(position);
                noDataLinearLayout.setVisibility(searchHistoryAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                // Failure messages carry the API reason as what and the error text as obj, and are
                // handed to AgencyHelper here.
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }


    ZZApiResult listResult = new ZZApiResult() {
        @Override public void failed(int reason, String msg) {
            Message message = new Message();
            message.what = reason;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @Override public void succeed(String msg, String result) throws JSONException {
            // The TypeToken keeps the element type, which a plain List class would lose, so Gson
            // builds HistorySearch objects.
            Type type = new TypeToken<List<HistorySearch>>() {
            }.getType();
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result);
            // The page is read from the historylist key as a JSON string and then parsed again by
            // Gson; a missing key throws JSONException out of succeed.
            String list = object.getString("historylist");
            List<HistorySearch> historySearchList = gson.fromJson(list, type);
            Message message = new Message();
            message.what = HISTORY_LIST_OK;
            message.obj = historySearchList;
            handler.sendMessage(message);
        }
    };

    private void showDeleteDialog(final int position) {
        // The dialog is built once; later calls only swap the confirm listener, which captures the
        // current position.
        if (deleteDialog == null) {
            deleteDialog = new CustomAlertDialog(this);
            deleteDialog.setTitle("提示").
                    setMessage(getString(R.string.delete_record)).
                    setNegative("取消", null).
                    setPositive("确定", new CustomAlertDialog.OnClickListener() {
                        @Override public void onClick(View view) {
                            removeData(position);
                        }
                    }).show();
        } else {
            deleteDialog.setPositive("确定", new CustomAlertDialog.OnClickListener() {
                @Override public void onClick(View view) {
                    removeData(position);
                }
            }).show();
        }
    }

    SearchHistoryApi searchHistoryApi = new SearchHistoryApi();
    private void removeData(final int position) {
        showLoadingDialog();
        // The record is captured before the request, so the success message carries the object
        // itself rather than a position that may shift meanwhile.
        final HistorySearch historySearch = searchHistoryAdapter.getItem(position);
        Map<String, String> map = new HashMap<>();
        // The delete request sends the record's expression and id, passed through
        // ZZDeviceHelper.addMap before sending.
        map.put("express", historySearch.getExpress());
        map.put("delid", historySearch.getId());
        searchHistoryApi.delete(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override public void failed(int reason, String msg) {
                Message message = new Message();
                message.what = reason;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override public void succeed(String msg, String result) throws JSONException {
                Message message = new Message();
                message.what = DELETE_OK;
                message.obj = historySearch;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the results screen with the row's stored expression, marked as coming from
        // history.
        SearchResultActivity.startActivity(this, SearchResultActivity.EXPRESS_FROM_HISTORY, searchHistoryAdapter.getItem(position).getExpress());
    }


    /**
     * Called by the adapter's delete control for a row; deletion waits for the dialog's confirm.
     */
    @Override
    public void deleteItem(View view, int position) {
        showDeleteDialog(position);
    }

}
