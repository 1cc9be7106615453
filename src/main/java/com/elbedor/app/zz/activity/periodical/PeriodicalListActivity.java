/*
 * Shows a searchable list of periodicals with a horizontal letter bar above it, and opens a
 * periodical's detail screen when one is tapped. The search text and the chosen letter are
 * combined into the query map that getPeriodicalApiMap builds. SearchListApi sends that map for a
 * letter tap, a pull-to-refresh or a load-more. The periodicalListResult callback parses the reply
 * or failure into a Message for the handler, and parserMessage applies it on that handler. A
 * refresh replaces the adapter's list and a load-more appends to it. setUpView must run after
 * ButterKnife.bind, because it uses the bound views and ends with the first load.
 */
package com.elbedor.app.zz.activity.periodical;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.periodical.adapter.LetterAdapter;
import com.elbedor.app.zz.activity.periodical.adapter.PeriodicalAdapter;
import com.elbedor.app.zz.data.Periodical;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.SearchListApi;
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
 * 期刊列表
 *
 */
public class PeriodicalListActivity extends MainActivity implements LetterAdapter.OnItemClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.text_title_top_title)
    TextView titleTopTextView;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.ll_no_data)
    LinearLayout noDataLinearLayout;

    @Bind(R.id.rv_periodical_list_letter)
    RecyclerView letterRecyclerView;
    @Bind(R.id.lv_periodical_list)
    ListView periodicalListView;

    LetterAdapter mLetterAdapter;
    PeriodicalAdapter periodicalAdapter;

    /**
     * Created in setUpView before any request is made; the result callback posts to it, so a reply
     * can't arrive before it exists.
     */
    AsyncMessageHandler handler;

    /**
     * Holds the name/issn condition from the last search, or null when the search box was empty.
     */
    String periodicalConditions;
    /**
     * The letter currently filtering the list. It is reassigned on every letter tap, including the
     * null passed for the first load.
     */
    String letterKey = "全部";
    EditText periodicalSearchEditText;

    SearchListApi periodicalListApi;
    /**
     * A message code for a parsed page. Every other code goes to AgencyHelper.
     */
    private final int PERIODICAL_LIST_OK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodical_list);
        ButterKnife.bind(this);
        setLeftToRightToClose(false);
        setUpView();
    }

    /**
     * Builds the request map: the table name plus an "sk" query made from the letter filter and
     * any search condition. Example: with condition C and letter query S, sk is "(C)AND(S)".
     */
    private Map<String, String> getPeriodicalApiMap() {
        Map<String, String> map = new HashMap<>();
        map.put("tablename", "app_wwkmxxk");
        // With no search text, the letter query is used by itself.
        if (ZZValidator.isEmpty(periodicalConditions)) {
            map.put("sk", periodicalListApi.getSK("first_e", letterKey));
        } else {
            String select = periodicalListApi.getSK("first_e", letterKey);
            // When the letter query is the match-all "*:*", ANDing it would add nothing, so the
            // search condition is sent alone.
            if ("*:*".equals(select)) {
                map.put("sk", periodicalConditions);
            } else {
                String key = "(" + periodicalConditions + ")AND(" + select + ")";
                map.put("sk", key);
            }
        }
        return map;
    }

    /**
     * Matches the input against both name and issn. For example, "abc" becomes
     * `(name:"abc")OR(issn:"abc")`. The input is inserted between quotes, its quotes and
     * backslashes escaped.
     */
    private String getInputValue(String input) {
        StringBuilder builder = new StringBuilder();
        String[] keys = new String[]{"name", "issn"};
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append("OR");
            }
            // SearchListApi.escape handles the quotes and backslashes, so user text can't close
            // the quoted term early.
            builder.append("(").append(key).append(":").append("\"").append(SearchListApi.escape(input)).append("\"").
                    append(")");
        }
        return builder.toString();
    }

    ZZApiResult periodicalListResult = new ZZApiResult() {

        @Override
        public void failed(int reason, String message) {
            Message msg = new Message();
            msg.what = reason;
            msg.obj = message;
            handler.sendMessage(msg);
        }

        @Override
        public void succeed(String message, String data) throws JSONException {
            // The records sit as a JSON string under "recordlist". Gson maps them to Periodical
            // objects through the TypeToken, which keeps the List element type.
            String recordList = new JSONObject(data).getString("recordlist");
            Type type = new TypeToken<List<Periodical>>() {
            }.getType();
            Gson gson = new Gson();
            List<Periodical> lists = gson.fromJson(recordList, type);
            Message msg = new Message();
            msg.what = PERIODICAL_LIST_OK;
            msg.obj = lists;
            handler.sendMessage(msg);

        }
    };

    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        // Stops the pull indicator for every message, success or failure. The null check covers
        // messages that come in when the frame isn't bound.
        if (mPtrFrame != null)
            mPtrFrame.refreshComplete();
        switch (msg.what) {
            case PERIODICAL_LIST_OK:
                List<Periodical> periodicalLists = (List<Periodical>) msg.obj;
                // isUpdate tells a refresh from a load-more. Only a refresh replaces the list, and
                // only a refresh updates the empty-state view.
                if (periodicalListApi.isUpdate()) {
                    periodicalAdapter.setList(periodicalLists);
                    noDataLinearLayout.setVisibility(
                            periodicalAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                } else
                    periodicalAdapter.addList(periodicalLists);
                break;
            default:
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    /**
     * Called for a tap on a letter, and also called directly for the first load and after a
     * search. It stores the letter, shows the loading dialog and requests the first page again.
     */
    @Override
    public void onItemClick(View view, String letter) {
        letterKey = letter;
        showLoadingDialog();
        periodicalListApi.refresh(ZZDeviceHelper.addMap(this, getPeriodicalApiMap()), periodicalListResult);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The search header takes list position 0, so the adapter index is position - 1. A tap on
        // the header itself gives index -1, which the null check is there to absorb.
        Periodical periodical = periodicalAdapter.getItem(position - 1);
        if (periodical != null)
            PeriodicalDetailActivity.startActivity(this, periodical.getIssn());
    }

    private void setUpView() {
        titleTopTextView.setText(R.string.periodical_list);
        handler = new AsyncMessageHandler(this);
        // A staggered grid with a single horizontal span lays the letters out in one scrolling
        // row.
        letterRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mLetterAdapter = new LetterAdapter(this);
        mLetterAdapter.setOnItemClickListener(this);
        letterRecyclerView.setAdapter(mLetterAdapter);

        periodicalAdapter = new PeriodicalAdapter(this);
        // The search box lives in a list header and scrolls with the list. It must be added before
        // setAdapter.
        View header = LayoutInflater.from(this).inflate(R.layout.header_periodical_list, null);
        periodicalSearchEditText = (EditText) header.findViewById(R.id.et_periodical_search);
        periodicalListView.addHeaderView(header);
        periodicalListView.setAdapter(periodicalAdapter);
        periodicalListView.setOnItemClickListener(this);

        periodicalSearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        periodicalSearchEditText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        periodicalSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = periodicalSearchEditText.getText().toString().trim();
                    if (ZZValidator.isEmpty(name)) {
                        // An empty search clears the condition, so the next request is filtered by
                        // the letter alone.
                        periodicalConditions = null;
                    } else {
                        periodicalConditions = getInputValue(name);
                    }
                    closeInput();
                    // Moves the letter highlight back to the first entry, then loads with "全部", so
                    // a new search always starts from page one with no letter filter.
                    mLetterAdapter.setIndex(0);
                    onItemClick(null, "全部");
                }
                // Returns true for every editor action, not only search, so the keyboard's default
                // action never runs.
                return true;
            }
        });
        periodicalListApi = new SearchListApi();
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The request waits 1000 ms before it is sent, so the pull indicator stays up for
                // at least that long.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        periodicalListApi.loadMore(ZZDeviceHelper.addMap(PeriodicalListActivity.this,
                                getPeriodicalApiMap()), periodicalListResult);
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        periodicalListApi.refresh(ZZDeviceHelper.addMap(PeriodicalListActivity.this,
                                getPeriodicalApiMap()), periodicalListResult);
                    }
                }, 1000);
            }
        });
        // The first load goes through the letter-tap path with a null letter. letterKey is
        // therefore null, not "全部", for that first request.
        onItemClick(null, null);
    }
}
