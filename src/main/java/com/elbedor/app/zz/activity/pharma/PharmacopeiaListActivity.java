/*
 * Lists the drugs of one pharmacopeia version in pages and filters them in one of three ways: by
 * first letter, by a free-text search, or by a leaf chapter picked from a catalogue popup. Each
 * filter sets skType and its key; refreshList then rebuilds the search expression through
 * getDrugMap and getSK and replaces the adapter's rows, while a pull-up loadMore sends the same
 * expression and appends. The popup is built on its first opening and loads the root chapters
 * once, parsing them on a worker thread and handing them to the popup helper through handler and
 * parserMessage. Non-leaf chapters load their children only when they are clicked. Row buttons
 * send a store request or a download request for one drug, and the server's message is shown as a
 * toast.
 */
package com.elbedor.app.zz.activity.pharma;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.periodical.adapter.LetterAdapter;
import com.elbedor.app.zz.activity.pharma.adapter.PharamAdapter;
import com.elbedor.app.zz.activity.pharma.util.PharmaFiltrateHelper;
import com.elbedor.app.zz.activity.search.SearchResultActivity;
import com.elbedor.app.zz.data.Chapter;
import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.DownloadApi;
import com.elbedor.app.zz.mo.PharmaListApi;
import com.elbedor.app.zz.mo.SearchListApi;
import com.elbedor.app.zz.mo.StoreApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tellh.com.recyclertreeview_lib.TreeNode;

public class PharmacopeiaListActivity extends MainActivity implements LetterAdapter.OnItemClickListener,
        PharamAdapter.OnOperationClickListener
        , PharmaFiltrateHelper.OnConfirmClickListener {
    /**
     * The message code the chapter parsing thread posts. parserMessage hands every other what
     * value, which carries an API failure reason, to AgencyHelper.
     */
    public static final int CHAPTER_LIST_OK = 101;

    /**
     * Intent extra keys. startActivity writes them and onCreate reads them back, so both sides
     * must use these same constants.
     */
    private static final String CHAPTER_ID = "chapterId";
    private static final String PHARMA_NAME = "pharmaName";
    private static final String PHARMA_ID = "pharmaId";
    private static final String VERSION = "version";
    private static final String VERSION_ID = "versionId";

    /**
     * Selects the single clause getSK adds after the pharmacopeia and version terms. Switching
     * type keeps the old keys in their fields but stops using them.
     */
    private static final int SK_TYPE_LETTER = 0;
    private static final int SK_TYPE_ANYFIELD = 1;
    private static final int SK_TYPE_CHAPTER = 2;


    @Bind(R.id.text_title_top_title)
    TextView titleTopTextView;

    @Bind(R.id.rv_periodical_list_letter)
    RecyclerView letterRecyclerView;

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.lv_periodical_list)
    ListView periodicalListView;
    PharamAdapter pharamAdapter;

    @Bind(R.id.text_title_top_right)
    TextView catalogueTextView;

    @Bind(R.id.tv_pharma_version)
    TextView versionTextView;

    String pharmaName;
    String pharmaId;
    String version;
    String versionId;

    /**
     * rootChapterId comes from the intent and is the parent id of the top catalogue level.
     * chapterId is the picked leaf chapter and is read only in SK_TYPE_CHAPTER mode.
     */
    String rootChapterId;
    String chapterId;

    LetterAdapter mLetterAdapter;

    MainActivity.AsyncMessageHandler handler;

    PharmaListApi pharmaListApi;

    /**
     * getSK treats this starting value the same as an empty key and adds no letter clause, so the
     * first load lists the whole version.
     */
    String letterKey = "全部";
    String anyfield;
    EditText searchEditText;

    int skType = SK_TYPE_LETTER;

    /**
     * All five values travel as string extras. rootChapterId is stored under the CHAPTER_ID key.
     */
    public static void startActivity(Context context, String pharmaName, String pharmaId, String version, String versionId,
                                     String rootChapterId) {
        Intent intent = new Intent();
        intent.setClass(context, PharmacopeiaListActivity.class);
        intent.putExtra(PharmacopeiaListActivity.PHARMA_NAME, pharmaName);
        intent.putExtra(PharmacopeiaListActivity.PHARMA_ID, pharmaId);
        intent.putExtra(PharmacopeiaListActivity.VERSION, version);
        intent.putExtra(PharmacopeiaListActivity.VERSION_ID, versionId);
        intent.putExtra(PharmacopeiaListActivity.CHAPTER_ID, rootChapterId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharma_list);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        setLeftToRightToClose(false);
        Intent intent = getIntent();
        pharmaName = intent.getStringExtra(PharmacopeiaListActivity.PHARMA_NAME);
        pharmaId = intent.getStringExtra(PharmacopeiaListActivity.PHARMA_ID);
        version = intent.getStringExtra(PharmacopeiaListActivity.VERSION);


        versionId = intent.getStringExtra(PharmacopeiaListActivity.VERSION_ID);
        rootChapterId = intent.getStringExtra(PharmacopeiaListActivity.CHAPTER_ID);
        // The chapter callbacks post through this handler, so it must exist before the catalogue
        // popup can send its first request.
        handler = new MainActivity.AsyncMessageHandler(this);
        setUpView();
    }

    /**
     * pno is fixed at "1" and pagesize at 30 in this map. loadMore sends this same map to
     * pharmaListApi.loadMore.
     */
    private Map<String, String> getDrugMap() {
        Map<String, String> map = new HashMap<>();
        String sk = getSK();
        map.put("sk", sk);
        map.put("pno", "1");
        map.put("pagesize", "30");
        map.put("tablename", "pip_drugs");
        return map;
    }

    /**
     * Both callbacks stop the pull-to-refresh animation and close loading dialogs. mPtrFrame is
     * checked because unbind sets it to null. A failure is wrapped in a Message (what = reason,
     * obj = text) for AgencyHelper, and a success replaces every row in the adapter.
     */
    private void refreshList() {
        pharmaListApi.refresh(ZZDeviceHelper.addMap(this, getDrugMap()), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                if (null != mPtrFrame) {
                    mPtrFrame.refreshComplete();
                }
                dismissAllDialog();
                Message msg = new Message();
                msg.what = reason;
                msg.obj = message;
                AgencyHelper.parserOtherMessage(PharmacopeiaListActivity.this, msg);
            }

            @Override
            public void succeed(String message, String data) throws JSONException {
                if (null != mPtrFrame) {
                    mPtrFrame.refreshComplete();
                }
                dismissAllDialog();
                // data must be a JSON object with a recordlist field. getString throws
                // JSONException when that field is absent, and the exception leaves succeed before
                // the list is touched.
                JSONObject ld = new JSONObject(data);
                String listData = ld.getString("recordlist");
                // The anonymous TypeToken subclass keeps the generic type List<Drugs>, so Gson
                // builds Drugs objects rather than generic maps.
                Type type = new TypeToken<List<Drugs>>() {
                }.getType();
                Gson gson = new Gson();
                List<Drugs> drugList = gson.fromJson(listData, type);
                pharamAdapter.setList(drugList);
            }
        });
    }

    /**
     * Same flow as refreshList, except that the parsed page is added after the existing rows with
     * addList.
     */
    private void loadMore() {
        pharmaListApi.loadMore(ZZDeviceHelper.addMap(this, getDrugMap()), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                if (null != mPtrFrame) {
                    mPtrFrame.refreshComplete();
                }
                dismissAllDialog();
                Message msg = new Message();
                msg.what = reason;
                msg.obj = message;
                AgencyHelper.parserOtherMessage(PharmacopeiaListActivity.this, msg);
            }

            @Override
            public void succeed(String message, String data) throws JSONException {
                if (null != mPtrFrame) {
                    mPtrFrame.refreshComplete();
                }
                dismissAllDialog();
                JSONObject ld = new JSONObject(data);
                String listData = ld.getString("recordlist");
                Type type = new TypeToken<List<Drugs>>() {
                }.getType();
                Gson gson = new Gson();
                List<Drugs> drugList = gson.fromJson(listData, type);
                pharamAdapter.addList(drugList);
            }
        });
    }

    /**
     * Example: with pharmaId "p1", versionId "v2" and letter mode on "A", the result is
     * (pharmid:"p1") AND (versionid:"v2") AND (firstchar:"A"). Only the typed anyfield text passes
     * through SearchListApi.escape.
     */
    private String getSK() {
        String sk = "(pharmid:\"" + pharmaId + "\") AND (versionid:\"" + versionId + "\")";
        switch (skType) {
            case SK_TYPE_LETTER:
                // An empty key or the starting value adds nothing, which leaves only the
                // pharmacopeia and version terms.
                if (!ZZValidator.isEmpty(letterKey) && !letterKey.equals("全部")) {
                    sk += " AND (firstchar:\"" + letterKey + "\")";
                }
                break;
            case SK_TYPE_ANYFIELD:
                sk += " AND (fulltext:\"" + SearchListApi.escape(anyfield) + "\")";
                break;
            case SK_TYPE_CHAPTER:
                sk += " AND (chapterid:\"" + chapterId + "\")";
                break;
            default:
                break;
        }
        return sk;
    }

    /**
     * Requests every pip_chapter row whose parentid matches. Integer.MAX_VALUE is set both as the
     * pagesize parameter and on the api object, so all children come back in one request. A new
     * PharmaListApi is created here instead of using the shared drug-list field.
     */
    private void getChapterList(String parentId, ZZApiResult result) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        String sk = "parentid:\"" + parentId + "\"";
        map.put("sk", sk);
        map.put("pno", "1");
        map.put("pagesize", String.valueOf(Integer.MAX_VALUE));
        map.put("tablename", "pip_chapter");
        PharmaListApi pharmaListApi = new PharmaListApi();
        pharmaListApi.setPageSize(Integer.MAX_VALUE);
        pharmaListApi.request(ZZDeviceHelper.addMap(this, map), result);
    }

    /**
     * Callback for the root catalogue request. A failure is posted to handler as reason and text.
     * On success the JSON is parsed on a new thread, and only the resulting List<Chapter> crosses
     * back, as a CHAPTER_LIST_OK message. If parsing throws JSONException, the trace is printed
     * and no message is posted.
     */
    ZZApiResult chapterResult = new ZZApiResult() {
        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(final String message, final String data) throws JSONException {
            new Thread() {
                @Override
                public void run() {
                    try {
                        JSONObject ld = new JSONObject(data);
                        String listData = ld.getString("recordlist");
                        Type type = new TypeToken<List<Chapter>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Chapter> chapterList = gson.fromJson(listData, type);
                        Message msg = new Message();
                        msg.what = CHAPTER_LIST_OK;
                        msg.obj = chapterList;
                        handler.sendMessage(msg);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        }
    };

    /**
     * helper is created in showNewPopupWindow before the root chapter request is sent, so it
     * already exists when CHAPTER_LIST_OK arrives.
     */
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case CHAPTER_LIST_OK:
                // The cast matches the obj that chapterResult puts in the CHAPTER_LIST_OK message.
                List<Chapter> chapterList = (List<Chapter>) msg.obj;
                helper.setList(chapterList, this);
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    private void setUpView() {
        pharmaListApi = new PharmaListApi();
        titleTopTextView.setText(pharmaName);
        versionTextView.setText("版本：" + version);
        catalogueTextView.setText(R.string.catalogue);
        // One span in horizontal orientation lays out the letters as a single row that scrolls
        // sideways.
        letterRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mLetterAdapter = new LetterAdapter(this);
        mLetterAdapter.setOnItemClickListener(this);
        letterRecyclerView.setAdapter(mLetterAdapter);
        pharamAdapter = new PharamAdapter(this, pharmaName, version);
        periodicalListView.setAdapter(pharamAdapter);

        View header = LayoutInflater.from(this).inflate(R.layout.header_periodical_list, null);
        searchEditText = (EditText) header.findViewById(R.id.et_periodical_search);
        searchEditText.setHint("输入关键字搜索");
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        // Text is trimmed before use. A blank entry changes skType but sends no request. Returning
        // true consumes every editor action, not only search.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    anyfield = searchEditText.getText().toString().trim();
                    skType = SK_TYPE_ANYFIELD;
                    if (ZZValidator.isNotEmpty(anyfield)) {
                        closeInput();
                        refreshList();
                    }
                }
                return true;
            }
        });
        // The search box sits in a list header, so it scrolls together with the drug rows.
        periodicalListView.addHeaderView(header);
        pharamAdapter.setOnOperationClickListener(this);
        // Pulling down calls refreshList and pulling up calls loadMore, so both directions use the
        // current filter.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                PharmacopeiaListActivity.this.loadMore();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                PharmacopeiaListActivity.this.refreshList();
            }
        });
        //trigger an automatic refresh shortly after the view is set up
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh fires onRefreshBegin, which runs the first refreshList in letter
                // mode with no letter clause.
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Built on the first catalogue click and reused afterwards. It is dismissed and shown again on
     * each later click.
     */
    PopupWindow popupWindow;
    @Bind(R.id.view_half_background)
    View viewHalfBackground;
    /**
     * Created together with popupWindow and null until the popup is first opened.
     */
    PharmaFiltrateHelper helper;

    /**
     * Scan start shared by relationChapter and hasExists, so each parent search continues from the
     * last parent found.
     */
    int index;

    /**
     * 对目录的数据进行处理，能够将子目录分层
     */
    public List<Chapter> relationChapter(List<Chapter> chapters) {
        // Root children go to the returned list; any other chapter is appended to its parent's
        // chapterList. Example: [A(root), A1(parent A), B(root), B1(parent B)] gives [A, B], with
        // A1 under A (found at 0) and B1 under B (found at 2, index becomes 2).
        index = 0;
        List<Chapter> chapterList = new ArrayList<>();
        for (Chapter chapter : chapters) {
            if (rootChapterId.equals(chapter.getParentid())) {
                index = 0;
                chapterList.add(chapter);
            } else {
                hasExists(chapters, chapter);
            }
        }
        return chapterList;
    }

    /**
     * Searches from index to the end for the chapter whose id equals this chapter's parentid. A
     * parent that sits before index is not found; index is then reset to 0, false is returned, and
     * the chapter is attached nowhere.
     */
    private boolean hasExists(List<Chapter> chapters, Chapter chapter) {
        String parentId = chapter.getParentid();
        int length = chapters.size();
        for (int i = index; i < length; i++) {
            Chapter item = chapters.get(i);
            if (parentId.equals(item.getChapterid())) {
                index = i;
                item.getChapterList().add(chapter);
                return true;
            }
        }
        index = 0;
        return false;
    }

    private void showNewPopupWindow(View view) {
        //popupWindow不用每次都生成，可以建一个私有变量缓存
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Runs only on the first opening, so the view, the helper and the root chapter request are
        // each created once per activity.
        if (null == popupWindow) {
            View popupWindowView = getLayoutInflater().inflate(R.layout.popup_window_catalogue_filtrate, null);
            helper = new PharmaFiltrateHelper(this, popupWindowView, version);
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            popupWindow.setBackgroundDrawable(dw);
            // Dismissing by an outside touch or by back hides the dim overlay that
            // backgroundAlpha(true) showed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(false);
                }
            });
            // Not laid out yet: the width comes from measuring the view.
            popupWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The popup has not been laid out yet, so its width comes from the measure call with
            // no limits. The width is then used as a negative x offset to place the popup left of
            // the anchor.
            popupWidth = popupWindowView.getMeasuredWidth();
            getChapterList(rootChapterId, chapterResult);//获取目录的数据
        }
        // Shows the overlay again on every opening, because each dismissal hid it.
        backgroundAlpha(true);
        // On API 24 and above, the height is set to the space below the anchor: for example 1920
        // screen pixels minus an anchor bottom of 200 gives 1720.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
        }
        // The offset of -popupWidth places the popup's right edge at the anchor's left edge. For
        // example, a 600-pixel popup with the anchor at x 900 starts at x 300.
        popupWindow.showAsDropDown(view, -popupWidth, 0);
    }

    int popupWidth;

    /**
     * true makes the overlay view visible; false sets it to GONE. Only visibility changes, not
     * alpha.
     */
    public void backgroundAlpha(boolean bgAlpha) {
        if (bgAlpha) {
            viewHalfBackground.setVisibility(View.VISIBLE);
        } else {
            viewHalfBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to letter mode with the tapped letter. The stored search text and chapter stay in
     * their fields but are ignored.
     */
    @Override
    public void onItemClick(View view, String letter) {
        letterKey = letter;
        skType = SK_TYPE_LETTER;
        showLoadingDialog();
        refreshList();
    }

    /**
     * position indexes pharamAdapter directly. The request uses itype 1 and dotype 1 with an empty
     * coll_url, and the server's message is toasted on both success and failure.
     */
    @Override
    public void onClickStore(View view, int position) {
        showLoadingDialog();
        StoreApi storeApi = new StoreApi();
        Drugs drugs = pharamAdapter.getItem(position);
        Map<String, String> map = new HashMap<>();
        map.put("itype", "1");
        map.put("coll_id", drugs.getId());
        map.put("dotype", "1");
        map.put("coll_name", drugs.getDrugname());
        map.put("coll_qk", pharmaName);
        // Example: pharmaName "P", version "v1" and chapter "C" give "P，v1，C", joined with
        // full-width commas.
        map.put("coll_from", pharmaName + "，" + version + "，" + drugs.getChaptername());
        map.put("coll_url", "");
        storeApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                dismissAllDialog();
                ZZUtil.showToast(PharmacopeiaListActivity.this, message);
            }

            @Override
            public void succeed(String message, String data) throws JSONException {
                dismissAllDialog();
                ZZUtil.showToast(PharmacopeiaListActivity.this, message);
            }
        });
    }

    /**
     * Same pattern as onClickStore, but it sends the signed-in user's email from ZZUserHelper
     * along with the drug's id, name and source string.
     */
    @Override
    public void onClickDownload(View view, int position) {
        DownloadApi downloadApi = new DownloadApi();
        showLoadingDialog();
        Drugs drugs = pharamAdapter.getItem(position);
        Map<String, String> map = new HashMap<>();
        map.put("trans_id", drugs.getId());
        map.put("trans_name", drugs.getDrugname());
        map.put("trans_email", ZZUserHelper.getEmail(this));
        map.put("trans_from", pharmaName + "，" + version + "，" + drugs.getChaptername());
        map.put("trans_qk", pharmaName);
        downloadApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                dismissAllDialog();
                ZZUtil.showToast(PharmacopeiaListActivity.this, message);
            }

            @Override
            public void succeed(String message, String data) throws JSONException {
                dismissAllDialog();
                ZZUtil.showToast(PharmacopeiaListActivity.this, message);
            }
        });
    }

    @OnClick({R.id.text_title_top_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_title_top_right:
                // The anchor is the clicked title text, so the popup opens below it and to its
                // left.
                showNewPopupWindow(view);

                break;

            case R.id.ll_to_search:
                startActivity(new Intent(this, SearchResultActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Handles a chapter tapped in the popup tree. A leaf chapter (leafnode "1") becomes the list
     * filter and triggers a refresh. Any other chapter loads its children and expands in place.
     */
    @Override
    public void onClick(View view, final int startPosition, final TreeNode<Chapter> treeNode) {
        //点击目录对原数据进行处理
        Chapter chapter = treeNode.getContent();
        if ("1".equals(chapter.getLeafnode())) {
            chapterId = chapter.getChapterid();
            skType = SK_TYPE_CHAPTER;
            showLoadingDialog();
            refreshList();
        } else {
            //如果不是叶子节点，获取更小的目录
            getChapterList(chapter.getChapterid(), new ZZApiResult() {
                @Override
                public void failed(int reason, String message) {
                    Message msg = new Message();
                    msg.what = reason;
                    msg.obj = message;
                    handler.sendMessage(msg);
                }

                @Override
                public void succeed(String message, String data) throws JSONException {
                    // Unlike chapterResult, this callback parses on the thread it is called on and
                    // works on the tree directly.
                    dismissAllDialog();
                    JSONObject ld = new JSONObject(data);
                    String listData = ld.getString("recordlist");
                    Type type = new TypeToken<List<Chapter>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Chapter> chapterList = gson.fromJson(listData, type);
                    Chapter chapter = treeNode.getContent();
                    // Each child goes into the chapter's own list and, wrapped as a TreeNode,
                    // under the tapped node.
                    chapter.setChapterList(chapterList);
                    for (Chapter item : chapterList) {
                        TreeNode<Chapter> tree = new TreeNode<>(item);
                        treeNode.addChild(tree);
                    }
                    // toggle flips the node's expanded state. helper.updateChapter then receives
                    // startPosition and the node so it can redraw from that row.
                    treeNode.toggle();
                    helper.updateChapter(startPosition, treeNode);
                }
            });
        }
    }
}
