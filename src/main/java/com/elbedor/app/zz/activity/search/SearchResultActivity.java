/*
 * Shows search results from a drugs table and lets the user refine, page, save, download and store
 * them. The launch intent carries a type and an expression. Advanced or history launches set
 * paramsValue and start a refresh, and later keyboard searches, pull-to-refresh and load-more all
 * reuse paramsValue with TABLE_NAME. Every list request reports to one shared DrugsListResult,
 * which parses the JSON and posts a message through handler. parserMessage then ends the pull
 * indicator and either replaces or appends the adapter rows. Saving history and downloading also
 * report back through handler, while storing toasts its result directly.
 */
package com.elbedor.app.zz.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.ui.view.ClearEditText;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.periodical.util.PeriodicalUtil;
import com.elbedor.app.zz.activity.search.adapter.OnDownloadAble;
import com.elbedor.app.zz.activity.search.adapter.SearchResultAdapter;
import com.elbedor.app.zz.activity.search.adapter.SearchResultDrugsAdapter;
import com.elbedor.app.zz.data.Document;
import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.data.SearchResult;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.DownloadApi;
import com.elbedor.app.zz.mo.SearchHistoryApi;
import com.elbedor.app.zz.mo.SearchListApi;
import com.elbedor.app.zz.mo.StoreApi;
import com.elbedor.app.zz.result.DocumentListResult;
import com.elbedor.app.zz.result.DownloadResult;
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

/**
 * 搜索结果 // 搜索方式有三个，一个是直接搜索点击搜索中心传过来高级搜索 历史传过来 //
 */
public class SearchResultActivity extends MainActivity implements
        AdapterView.OnItemClickListener, OnDownloadAble {

    /**
     * Values for the type extra. OTHER makes getListByIntent load nothing, ADVANCE keeps the
     * expression as a filter for later keyword searches, and HISTORY runs the expression as the
     * query without keeping it as a filter.
     */
    public final static int EXPRESS_FROM_OTHER = 0;
    public final static int EXPRESS_FROM_ADVANCE = 1;
    public final static int EXPRESS_FROM_HISTORY = 2;

    /**
     * Extra keys written by startActivity and read by parserIntent, so both must use the same
     * names.
     */
    private static final String INTENT_KEY_EXPRESS = "express";
    private static final String INTENT_KEY_TYPE = "type";

    /**
     * Message codes posted to handler. Failure callbacks put their reason into the same msg.what,
     * so these values must stay distinct from any failure reason parserMessage should treat as an
     * error.
     */
    private final int ADD_HISTORY_OK = 100;
    private final int DRUGS_LIST_OK = 104;

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.et_search_key)
    ClearEditText searchKeyEditText;
    @Bind(R.id.tv_download_hint)
    TextView downloadHintTextView;
    @Bind(R.id.btn_download_cancel)
    TextView downloadCancelTextView;
    @Bind(R.id.btn_download_sure)
    TextView downloadSureTextView;

    @Bind(R.id.ll_download_many)
    LinearLayout downloadManyLinearLayout;

    @Bind(R.id.lv_search_result)
    ListView searchResultListView;
    @Bind(R.id.ll_no_data)
    LinearLayout noDataLinearLayout;

    SearchResultAdapter searchResultAdapter;

    SearchListApi searchListApi;
    SearchHistoryApi searchHistoryApi;
    /**
     * One callback object shared by refresh and load-more, so every list response arrives as
     * DRUGS_LIST_OK or as a failure message.
     */
    ZZApiResult documentListResult;
    SearchResultDrugsAdapter drugsAdapter;

    /**
     * Created in setUpView. The API callbacks post their results to it as Messages instead of
     * touching views themselves.
     */
    AsyncMessageHandler handler;
    // 记录是否是批量下载的
    boolean isBatch = false;
    // 高级搜索时保存的筛选条件
    private String advanceValue;
    /**
     * The query expression currently in effect. It is set by getListByIntent or a keyboard search
     * and reused by refresh, load-more and history saving. While it is empty the pull handlers
     * finish at once and saving history only shows a toast.
     */
    private String paramsValue;
    /**
     * Passed as the first argument of every getKeyMap call, so all searches on this screen query
     * this table.
     */
    String TABLE_NAME = "pip_drugs";

    /**
     * type should be one of the EXPRESS_FROM_* values; an empty express opens the screen without
     * loading anything.
     */
    public static void startActivity(Context context, int type, String express) {
        Intent intent = new Intent();
        intent.setClass(context, SearchResultActivity.class);
        intent.putExtra(INTENT_KEY_EXPRESS, express);
        intent.putExtra(INTENT_KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before ButterKnife.bind, the bound fields are
        // used in setUpView, and setUpView creates searchListApi and documentListResult, which
        // parserIntent needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_list);
        ButterKnife.bind(this);
        setUpView();
        parserIntent();
    }

    private void parserIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // 根据传递过来的数据，去刷新数据
            int type = intent.getIntExtra(INTENT_KEY_TYPE, EXPRESS_FROM_OTHER);
            String express = intent.getStringExtra(INTENT_KEY_EXPRESS);
            getListByIntent(type, express);
        }
    }

    /**
     * 根据传递过来的数据去加载列表
     *
     * @param type
     * @param express
     */
    private void getListByIntent(int type, String express) {
        // An empty expression leaves the list empty and skips the loading dialog.
        if (ZZValidator.isEmpty(express)) {
            return;
        }
        switch (type) {
            case EXPRESS_FROM_ADVANCE:
                // 将高级搜索值保存，根据searchKey和advanceValue组合查询
                advanceValue = express;
                paramsValue = express;
                break;
            case EXPRESS_FROM_HISTORY:
                paramsValue = express;
                break;
            // EXPRESS_FROM_OTHER and any unknown type return before the request, leaving
            // paramsValue unchanged.
            default:
                return;
        }
        if (ZZValidator.isNotEmpty(paramsValue)) {
            // 先显示dialog，等加载数据成功之后再关闭
            showLoadingDialog();
            // 请求搜索列表
            Map<String, String> params = searchListApi.getKeyMap(TABLE_NAME, null, paramsValue);
            // The params pass through ZZDeviceHelper.addMap before the request, and the answer is
            // delivered to the shared documentListResult.
            searchListApi.refresh(ZZDeviceHelper.addMap(this, params), documentListResult);
        }
    }

    private void setUpView() {

        int mDrawableColor = Color.parseColor("#b7d7af");
        searchKeyEditText.setDrawableColor(mDrawableColor);
        searchKeyEditText.setTextColor(mDrawableColor);

        handler = new AsyncMessageHandler(this);
        searchListApi = new SearchListApi();
        searchHistoryApi = new SearchHistoryApi();
        // These objects must exist before parserIntent runs, because getListByIntent calls
        // searchListApi with documentListResult.
        documentListResult = new DrugsListResult();

        drugsAdapter = new SearchResultDrugsAdapter(this);
        drugsAdapter.setOnDownload(this);
        // This activity is registered as the adapter's OnDownloadAble, the interface whose
        // download and store methods are implemented below.
        searchResultListView.setAdapter(drugsAdapter);
        searchResultListView.setOnItemClickListener(this);

        searchKeyEditText.setHint("输入药典名称/版本/关键字");
        searchKeyEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchKeyEditText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        searchKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击键盘上的搜索键时执行搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input, empty after trim, is ignored: no dialog and no request.
                    final String name = searchKeyEditText.getText().toString().trim();
                    if (!ZZValidator.isEmpty(name)) {
                        closeInput();
                        showLoadingDialog();
                        // 使用范围搜索的条件paramsValue
                        if (!ZZValidator.isEmpty(advanceValue) && !"*:*".equals(advanceValue)) {
                            paramsValue = "(" + advanceValue + ") AND (" + getInputValue(name) + ")";
                        } else {
                            paramsValue = getInputValue(name);
                        }
                        // 请求网络
                        Map<String, String> params = searchListApi.getKeyMap(TABLE_NAME, null, paramsValue);
                        searchListApi.refresh(ZZDeviceHelper.addMap(SearchResultActivity.this, params), documentListResult);
                    }
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });
        // 设置上拉加载和下拉刷新
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // Both pull handlers wait 1000 ms before requesting. With no paramsValue they only
                // end the indicator, since there is nothing to query.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ZZValidator.isEmpty(paramsValue)) {
                            frame.refreshComplete();
                            return;
                        }
                        // 加载数据
                        Map<String, String> params = searchListApi.getKeyMap(TABLE_NAME, null, paramsValue);
                        // loadMore asks for the next page with the same expression. parserMessage
                        // checks searchListApi.isUpdate() to decide whether the incoming rows
                        // replace or extend the list.
                        searchListApi.loadMore(ZZDeviceHelper.addMap(SearchResultActivity.this, params), documentListResult);
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ZZValidator.isEmpty(paramsValue)) {
                            frame.refreshComplete();
                            return;
                        }
                        // 加载数据
                        Map<String, String> params = searchListApi.getKeyMap(TABLE_NAME, null, paramsValue);
                        searchListApi.refresh(ZZDeviceHelper.addMap(SearchResultActivity.this, params), documentListResult);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Wraps the keyword as a phrase on the fulltext field, e.g. "heart" gives fulltext:"heart".
     * Quotes and backslashes in the text are escaped.
     */
    private String getInputValue(final String searchKey) {
        return "fulltext:\"" + SearchListApi.escape(searchKey) + "\"";
    }

    /**
     * 切换视图
     */
    private void changeView() {
        // The checked items are cleared before the mode switches, so selections never carry across
        // modes. isBatch picks TYPE_MANY, otherwise TYPE_ONE.
        searchResultAdapter.clearCheckData();
        if (isBatch) {
            searchResultAdapter.setType(SearchResultAdapter.TYPE_MANY);
            downloadCancelTextView.setVisibility(View.VISIBLE);
            downloadSureTextView.setText(getString(R.string.positive));
            downloadHintTextView.setText(getString(R.string.choice_download_hint));
        } else {
            searchResultAdapter.setType(SearchResultAdapter.TYPE_ONE);
            downloadCancelTextView.setVisibility(View.GONE);
            downloadSureTextView.setText(getString(R.string.batch_download));
            downloadHintTextView.setText(getString(R.string.choice_more_download_hint));
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        // The pull indicator is ended for every message, success or failure, so a failed request
        // does not leave it spinning. The null check covers a message arriving while the field is
        // unset.
        super.parserMessage(msg);
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }

        switch (msg.what) {
            case ADD_HISTORY_OK:
                ZZUtil.showToast(this, (String) msg.obj);
                break;
            case DRUGS_LIST_OK:
                List<Drugs> lists = (List<Drugs>) msg.obj;
                // After a refresh the rows are replaced, and the no-data view appears if the
                // result is empty. An appended page leaves the no-data view as it was.
                if (searchListApi.isUpdate()) {
                    drugsAdapter.setList(lists);
                    noDataLinearLayout.setVisibility(drugsAdapter.getCount() != 0 ? View.GONE : View.VISIBLE);
                } else {
                    drugsAdapter.addList(lists);
                }
                break;
            case DocumentListResult.DOCUMENT_LIST_OK:
                List<Document> documents = (List<Document>) msg.obj;
                final List<SearchResult> listFormat = PeriodicalUtil.getListFormat(documents);

                if (searchListApi.isUpdate()) {
                    // 设置
                    searchResultAdapter.setList(listFormat);
                    noDataLinearLayout.setVisibility(searchResultAdapter.getCount() != 0 ? View.GONE : View.VISIBLE);
                } else {
                    // 添加
                    searchResultAdapter.addList(listFormat);
                }
                break;
            // The server's message text is shown in a dialog with a single confirm button.
            case DownloadResult.DOWNLOAD_OK:
                CustomAlertDialog loadError = new CustomAlertDialog(this);
                loadError.setMessage((String) msg.obj);
                loadError.setPositive("确定", null);
                loadError.show();
                break;
            default:
                // Any other code, including failure reasons forwarded by the callbacks, goes to
                // AgencyHelper.
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_download_cancel, R.id.btn_download_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goBack(view);
                break;
            case R.id.btn_download_cancel:
                // 取消批量下载
                isBatch = false;
                changeView();
                break;
            case R.id.btn_download_sure:
                // 保存搜索历史
                if (ZZValidator.isNotEmpty(paramsValue)) {
                    // 请求api
                    Map<String, String> params = new HashMap<>();
                    params.put("express", paramsValue);
                    showLoadingDialog();
                    searchHistoryApi.add(ZZDeviceHelper.addMap(this, params), new ZZApiResult() {
                        @Override
                        public void failed(int reason, String message) {
                            // 请求失败
                            // 使用Handler发送消息通知主线程
                            Message msg = new Message();
                            msg.what = reason;
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void succeed(String info, String data) throws JSONException {
                            // 请求成功
                            // 使用Handler发送消息通知主线程
                            Message msg = new Message();
                            msg.what = ADD_HISTORY_OK;
                            msg.obj = info;
                            handler.sendMessage(msg);
                        }
                    });

                } else {
                    ZZUtil.showToast(this, "没有检索历史需要保存");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void download(SearchResult result) {
        // A download needs the stored email, which is sent as trans_email. Without it the user is
        // prompted and no request is made.
        final String email = ZZUserHelper.getEmail(this);
        if (ZZValidator.isEmpty(email)) {
            ZZUtil.showToast(this, "请先设置邮箱");
            return;
        }
        showLoadingDialog();
        DownloadApi downloadApi = new DownloadApi();
        Map<String, String> params = new HashMap<>();
        // Fields of the chosen SearchResult map to the trans_* request keys. DownloadResult is
        // given handler, and parserMessage shows a DOWNLOAD_OK message in a dialog.
        params.put("trans_id", result.getArticleid());
        params.put("trans_name", result.getTitle());
        params.put("trans_email", email);
        params.put("trans_qk", result.getName());
        params.put("trans_from", result.getInfo());
        downloadApi.request(ZZDeviceHelper.addMap(this, params), new DownloadResult(handler));
    }

    /**
     * Converts a list response into a DRUGS_LIST_OK message carrying a List<Drugs>, or forwards
     * the failure reason and text unchanged.
     */
    class DrugsListResult extends ZZApiResult {

        @Override
        public void failed(int reason, String message) {
            // 请求失败
            // 使用Handler发送消息通知主线程
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String info, String data) throws JSONException {
            // 请求成功
            // 取出数据转为泛型并保存 使用Handler发送消息通知主线程
            JSONObject json = new JSONObject(data);
            String recordlist = json.getString("recordlist");

            // 对json字符串进行转换
            Type listType = new TypeToken<List<Drugs>>() {
            }.getType();
            Gson gson = new Gson();
            List<Drugs> lists = gson.fromJson(recordlist, listType);

            Message msg = new Message();
            msg.what = DRUGS_LIST_OK;
            msg.obj = lists;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void store(Drugs drugs) {
        // 显示loading
        // 请求收藏
        showLoadingDialog();
        // coll_from joins pharmname, version and chaptername with a full-width comma, for example
        // A，B，C. This callback dismisses the loading dialog and toasts the result itself instead
        // of going through handler.
        StoreApi storeApi = new StoreApi();
        Map<String, String> params = new HashMap<String, String>();
        // 收藏类型
        params.put("itype", "1");
        params.put("coll_id", drugs.getId());
        params.put("dotype", "1");
        params.put("coll_name", drugs.getChaptername());
        params.put("coll_qk", drugs.getPharmname());
        params.put("coll_from", drugs.getPharmname() + "，" + drugs.getVersion() + "，" + drugs.getChaptername());
        params.put("coll_url", "");
        storeApi.request(ZZDeviceHelper.addMap(this, params), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                dismissAllDialog();
                ZZUtil.showToast(SearchResultActivity.this, message);
            }

            @Override
            public void succeed(String info, String data) throws JSONException {
                dismissAllDialog();
                ZZUtil.showToast(SearchResultActivity.this, info);
            }
        });
    }

    @Override
    public void cancelStore(int position) {

    }
}
