/*
 * Shows the periodical home screen as two horizontal lists, recommended periodicals and collected
 * entries filtered to the periodical type, each with its own empty-state label. onCreateView binds
 * the views, builds the adapters and handler, then requests the home data. The request callbacks
 * post either the parsed PeriodicalHome or the failure code through handler, and parserMessage
 * fills both adapters from that result. needRefresh is set on every pause, so the next resume or
 * un-hide fetches the data again. Item taps open PeriodicalDetailActivity, and two buttons open
 * search and the full periodical list.
 */
package com.elbedor.app.zz.activity.periodical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.adapter.recycle.OnItemClickListener;
import cn.elbedor.ui.fragment.MainFragment;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.periodical.adapter.PeriodicalCollectionAdapter;
import com.elbedor.app.zz.activity.periodical.adapter.PeriodicalHomeDecoration;
import com.elbedor.app.zz.activity.periodical.adapter.PeriodicalRecommendAdapter;
import com.elbedor.app.zz.activity.search.SearchResultActivity;
import com.elbedor.app.zz.data.Collection;
import com.elbedor.app.zz.data.PeriodicalHome;
import com.elbedor.app.zz.data.Recommend;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.PeriodicalHomeApi;
import com.elbedor.app.zz.util.CollectionScreenUtil;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * 主页
 */
public class PeriodicalFragment extends MainFragment {

    @Bind (R.id.rv_periodical_recommend)
    RecyclerView recommendRecyclerView;

    @Bind (R.id.rv_periodical_collect)
    RecyclerView collectRecyclerView;

    @Bind (R.id.tv_no_data)
    TextView noDataCollectionTextView;

    @Bind (R.id.tv_no_data_recommend)
    TextView noDataRecommendTextView;

    PeriodicalRecommendAdapter recommendAdapter;
    PeriodicalCollectionAdapter collectAdapter;

    /**
     * Created in setUpView and used by both request callbacks, so it must exist before
     * getPeriodicalList is first called.
     */
    AsyncMessageHandler handler;

    /**
     * Set by onPause and cleared by whichever of onResume or onHiddenChanged(false) comes first.
     * Pause then resume sends one request, and a later un-hide with no pause in between sends
     * none.
     */
    boolean needRefresh;

    /**
     * parserMessage tells a list result from a failure only by msg.what, so this value must stay
     * apart from the server codes that failed() posts.
     */
    private static final int PERIODICAL_LIST_OK = 1001;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_periodical, container, false);
        ButterKnife.bind(this, root);
        // setUpView must run before getPeriodicalList, because the callbacks need handler and
        // parserMessage needs both adapters.
        setUpView();
        showLoadingDialog();
        getPeriodicalList();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            // The flag is cleared before the request so that a following onHiddenChanged(false)
            // does not fetch a second time.
            getPeriodicalList();
        }
    }

    /**
     * 置位刷新标记, 刷新前后台交替
     */
    @Override
    public void onPause() {
        super.onPause();
        needRefresh = true;
    }

    /**
     * 监听fragment显示 还在后台时隐藏 在前台时显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && needRefresh) {
            needRefresh = false;
            getPeriodicalList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Sends the device map from ZZDeviceHelper to PeriodicalHomeApi. On failure the server code
     * becomes msg.what and its text becomes obj; on success the JSON is parsed and posted under
     * PERIODICAL_LIST_OK.
     */
    private void getPeriodicalList() {
        PeriodicalHomeApi periodicalHomeApi = new PeriodicalHomeApi();
        periodicalHomeApi.request(ZZDeviceHelper.getMap(getContext()), new ZZApiResult() {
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
                // Gson returns null for empty JSON, which is why parserMessage checks home for
                // null.
                PeriodicalHome home = gson.fromJson(json, PeriodicalHome.class);
                Message message = new Message();
                message.what = PERIODICAL_LIST_OK;
                message.obj = home;
                handler.sendMessage(message);
            }
        });
    }

    private void setUpView() {
        handler = new AsyncMessageHandler(this);
        recommendAdapter = new PeriodicalRecommendAdapter(getContext());
        recommendRecyclerView.setAdapter(recommendAdapter);
        // A staggered grid with one span laid out horizontally gives a single scrolling row.
        recommendRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        PeriodicalHomeDecoration decorationRecommend = new PeriodicalHomeDecoration(getActivity());
        recommendRecyclerView.addItemDecoration(decorationRecommend);
        collectAdapter = new PeriodicalCollectionAdapter(getContext());
        collectRecyclerView.setAdapter(collectAdapter);
        collectRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // The same decoration instance is added to both lists, so both rows get identical item
        // spacing.
        collectRecyclerView.addItemDecoration(decorationRecommend);
        OnItemClickListener<Collection> onCollectionItemClickListener = new OnItemClickListener<Collection>() {
            @Override
            public void onItemClick(View v, Collection data) {
                // Collection items open the detail screen by coll_id, and recommendations open it
                // by reco_id; long clicks do nothing.
                PeriodicalDetailActivity.startActivity(getContext(), data.getColl_id());
            }

            @Override
            public void onItemLongClick(View v, Collection data) {

            }
        };

        OnItemClickListener<Recommend> onRecommendItemClickListener = new OnItemClickListener<Recommend>() {
            @Override
            public void onItemClick(View v, Recommend data) {
                PeriodicalDetailActivity.startActivity(getContext(), data.getReco_id());
            }

            @Override
            public void onItemLongClick(View v, Recommend data) {

            }
        };

        recommendAdapter.setOnItemClickListener(onRecommendItemClickListener);
        collectAdapter.setOnItemClickListener(onCollectionItemClickListener);
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case PERIODICAL_LIST_OK:
                PeriodicalHome home = (PeriodicalHome) msg.obj;
                // A null result, or one that arrives after the view is gone, changes neither the
                // adapters nor the empty-state labels.
                if (home != null && noDataCollectionTextView != null) {
                    recommendAdapter.setList(home.getRecommendlist());
                    // Only collection entries of TYPE_PERIODICAL are shown, and recommendations
                    // are shown unfiltered.
                    collectAdapter.setList(CollectionScreenUtil.getCollectionListByType(home.getCollectionlist(), CollectionScreenUtil.TYPE_PERIODICAL));
                    // Visibility is computed after setList. If the filtered collection list has 0
                    // entries, the no-data label shows; with 3 entries it is GONE.
                    noDataCollectionTextView.setVisibility(collectAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    noDataRecommendTextView.setVisibility(recommendAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                // Failure codes and any other message go to AgencyHelper.parserOtherMessage.
                AgencyHelper.parserOtherMessage(getContext(), msg);
                break;

        }
    }

    @OnClick ({R.id.text_title_top_right, R.id.btn_periodical_all})
    public void onClick(View v) {
        // Reached through the debounced listeners set in the view binder: the title-bar button
        // opens SearchResultActivity and btn_periodical_all opens PeriodicalListActivity.
        switch (v.getId()) {
            case R.id.text_title_top_right:
                startActivity(new Intent(getContext(), SearchResultActivity.class));
                break;
            case R.id.btn_periodical_all:
                startActivity(new Intent(getContext(), PeriodicalListActivity.class));
                break;
        }
    }

}
