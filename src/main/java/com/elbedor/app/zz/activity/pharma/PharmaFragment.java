/*
 * Shows pharmacopoeias in a three-column staggered grid and lets the user pick one of an item's
 * versions from a side popup. On view creation it requests up to 100 records; the network
 * callbacks post messages to handler, and parserMessage either fills the adapter or passes failure
 * codes to AgencyHelper. Tapping an item first builds or shows the popup and then requests that
 * item's versions, which go straight into the popup's PharmaHomeFiltrateHelper. Confirming with a
 * chosen version closes the popup and opens PharmacopeiaListActivity. The host must call
 * setOnBackgroundNeedChange before any item is tapped, because the popup calls that listener when
 * it shows and when it is dismissed.
 */
package com.elbedor.app.zz.activity.pharma;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.adapter.recycle.OnItemClickListener;
import cn.elbedor.ui.fragment.MainFragment;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.pharma.adapter.PharmaHomeAdapter;
import com.elbedor.app.zz.activity.pharma.util.PharmaHomeFiltrateHelper;
import com.elbedor.app.zz.activity.search.SearchResultActivity;
import com.elbedor.app.zz.data.Pharma;
import com.elbedor.app.zz.data.Version;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.PharmaListApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PharmaFragment extends MainFragment implements OnItemClickListener<Pharma>, PharmaHomeFiltrateHelper.OnConfirmClickListener {

    @Bind(R.id.rv_periodical_recommend)
    RecyclerView recommendRecyclerView;

    @Bind(R.id.search_hint_textView)
    TextView searchHintTextView;

    /**
     * Created in setUpView. Both request callbacks post to it, so it must exist before any request
     * is sent.
     */
    AsyncMessageHandler handler;

    /**
     * Message code for a parsed list. Failure messages use the API's own code as what, and any
     * value other than this one reaches the default branch.
     */
    private static final int PHARMA_LIST_OK = 1001;

    PharmaHomeAdapter recommendAdapter;

    PopupWindow popupWindow;

    /**
     * Set to true by onPause and cleared again by onResume or when the fragment becomes visible.
     */
    boolean needRefresh;

    /**
     * Receives true when the version popup is shown and false when it is dismissed.
     */
    public interface OnBackgroundNeedChange {
        void needHalf(boolean isHalf);
    }

    OnBackgroundNeedChange onBackgroundNeedChange;

    /**
     * Built together with the popup on the first item tap, so it is null until then. onItemClick
     * shows the popup before it requests versions, which makes sure this exists when the version
     * result arrives.
     */
    PharmaHomeFiltrateHelper helper;

    public void setOnBackgroundNeedChange(OnBackgroundNeedChange onBackgroundNeedChange) {
        this.onBackgroundNeedChange = onBackgroundNeedChange;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pharma, container, false);
        ButterKnife.bind(this, root);
        // setUpView creates handler, so it must run before getPharmaList, whose callbacks post
        // to handler.
        setUpView();
        showLoadingDialog();
        getPharmaList();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needRefresh = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (needRefresh) {
                needRefresh = false;
            }
        }
    }

    /**
     * 获取药典列表
     */
    private void getPharmaList() {
        PharmaListApi pharmaListApi = new PharmaListApi();
        Map<String, String> map = new HashMap<>();
        // The request asks for the first page of 100 records from table pip_pharmacopoeia, so at
        // most 100 items can appear in the grid.
        map.put("sk", "*:*");
        map.put("pno", "1");
        map.put("pagesize", "100");
        map.put("tablename", "pip_pharmacopoeia");
        pharmaListApi.request(ZZDeviceHelper.addMap(getContext(), map), new ZZApiResult() {
            @Override
            public void failed(int code, String msg) {
                Message message = new Message();
                // A failure becomes a message whose what is the API code and whose obj is its
                // text. parserMessage's default branch handles it.
                message.what = code;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void succeed(String msg, String data) throws JSONException {
                Gson gson = new Gson();
                // The records are expected under "recordlist" in the data object. If that key is
                // missing, getString throws JSONException, which succeed declares and lets
                // propagate.
                String listData = new JSONObject(data).getString("recordlist");
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Pharma objects instead of untyped maps.
                Type listType = new TypeToken<List<Pharma>>() {
                }.getType();
                List<Pharma> pharmaList = gson.fromJson(listData, listType);
                Message message = new Message();
                // The adapter is not touched here. The list is handed to handler, and
                // parserMessage applies it.
                message.what = PHARMA_LIST_OK;
                message.obj = pharmaList;
                handler.sendMessage(message);
            }
        });
    }

    private void setUpView() {
        handler = new AsyncMessageHandler(this);
        recommendAdapter = new PharmaHomeAdapter(getContext());
        searchHintTextView.setText("输入药典名称/版本/关键字");
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Three columns, scrolling vertically.
        recommendRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recommendAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void parserMessage(Message message) {
        super.parserMessage(message);
        switch (message.what) {
            case PHARMA_LIST_OK:
                List<Pharma> pharmaList = (List<Pharma>) message.obj;
                // A null list, which Gson can return for a JSON null, leaves the adapter's current
                // contents in place.
                if (pharmaList != null) {
                    recommendAdapter.setList(pharmaList);
                }
                break;
            default:
                // Every code other than PHARMA_LIST_OK goes here, including the failure codes
                // posted by the request callbacks.
                AgencyHelper.parserOtherMessage(getContext(), message);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields bound in onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ll_top_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top_search:
                startActivity(new Intent(getContext(), SearchResultActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(View view, Pharma pharma) {
        // The popup is shown first because showPopupWindow creates helper, which the version
        // request's success callback needs.
        showPopupWindow(view);
        getPharmaVersion(pharma);
    }

    private void getPharmaVersion(final Pharma pharma) {
        showLoadingDialog();
        PharmaListApi versionApi = new PharmaListApi();
        Map<String, String> map = new HashMap<>();
        // The search key limits the results to this pharmacopoeia. For example, pharmid 7 gives
        // "pharmid:7".
        map.put("sk", "pharmid:" + pharma.getPharmid());
        map.put("pno", "1");
        map.put("pagesize", "100");
        map.put("tablename", "pip_pharmversion");
        versionApi.request(ZZDeviceHelper.addMap(getContext(), map), new ZZApiResult() {
            @Override
            public void failed(int code, String msg) {
                // The loading dialog is dismissed on both paths, before the result is handled.
                dismissAllDialog();
                Message message = new Message();
                message.what = code;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void succeed(String msg, String data) throws JSONException {
                dismissAllDialog();
                Gson gson = new Gson();
                String listData = new JSONObject(data).getString("recordlist");
                Type listType = new TypeToken<List<Version>>() {
                }.getType();
                List<Version> versions = gson.fromJson(listData, listType);
                // Unlike the list request, this result is passed to helper directly from the
                // callback, not through handler.
                helper.setData(pharma, versions);
            }
        });
    }

    @Override
    public void onItemLongClick(View view, Pharma pharma) {

    }

    protected void showPopupWindow(View v) {
        // 一个自定义的布局，作为显示的内容
        if (popupWindow == null) {
            View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_pharma_filtrate, null);
            helper = new PharmaHomeFiltrateHelper(getContext(), popupWindowView);
            helper.setOnConfirmClick(this);
            // The popup takes its content's width and the full height. The last argument makes it
            // focusable.
            popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationRightFade);
            ColorDrawable dw = new ColorDrawable(Color.WHITE);
            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onBackgroundNeedChange.needHalf(false);
                }
            });
            // Returning false leaves every touch on the popup content to its child views.
            popupWindowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        // The host is told before the popup appears, and onDismiss sends false back.
        onBackgroundNeedChange.needHalf(true);
        // The popup is anchored to the right edge of the window, 500 px down from its gravity
        // position.
        popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 500);
    }

    @Override
    public void onClick(View view, Pharma pharma, Version version) {
        // With no version chosen, a toast is shown and the popup stays open.
        if (version == null) {
            ZZUtil.showToast(getContext(), "请选择药典版本");
        } else {
            popupWindow.dismiss();
            // The chosen version supplies its version, version id and chapter id. The
            // pharmacopoeia supplies its name and id.
            PharmacopeiaListActivity.startActivity(getContext(), pharma.getPharmname(), pharma.getPharmid(), version.getVersion(), version.getVersionid(), version.getChapterid());
        }
    }
}
