package com.elbedor.app.zz.activity.search;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.ZZUser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SearchResultActivityTest extends ServerTestBase {

    /** Opens the screen as SearchFragment and the history list do, and waits for count rows. */
    private static SearchResultActivity open(int type, String express, int count) {
        Intent intent = new Intent(context(), SearchResultActivity.class);
        if (express != null) intent.putExtra("express", express).putExtra("type", type);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitFor(() -> activity.drugsAdapter.getCount() == count);
        return activity;
    }

    /** Runs start and waits until the answer reaches the list; returns the row count. */
    private static int load(SearchResultActivity activity, Runnable start) {
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        activity.drugsAdapter.registerDataSetObserver(observer);
        start.run();
        idleMainLooper(1200, TimeUnit.MILLISECONDS);
        waitFor(() -> changes[0] > 0);
        activity.drugsAdapter.unregisterDataSetObserver(observer);
        return activity.drugsAdapter.getCount();
    }

    private static int keyword(SearchResultActivity activity, String text) {
        return load(activity, () -> {
            activity.searchKeyEditText.setText(text);
            activity.searchKeyEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
    }

    /** Lays the screen out at 480x800 (twice, so a size change settles before the selection). */
    private static void layout(SearchResultActivity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
    }

    /** Puts the list at its end (up) or top and drags 300 px the other way. */
    private static void drag(SearchResultActivity activity, boolean up) {
        ListView list = activity.searchResultListView;
        layout(activity);
        list.setSelection(up ? list.getCount() - 1 : 0);
        layout(activity);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float y = up ? 600 : 100, dy = up ? -300 : 300;
        float[] moves = {0, dy / 2, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            activity.mPtrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 240, y + moves[i], 0));
        }
    }

    private static void tapRow(SearchResultActivity activity, int position, int button) {
        activity.drugsAdapter.getView(position, null, activity.searchResultListView).findViewById(button).performClick();
    }

    private static JSONArray list(ZZUser user, String endpoint, String key) throws Exception {
        return post(endpoint, Map.of("token", user.getToken(), "pno", "1", "pagesize", "30"))
                .getJSONObject("data").getJSONArray(key);
    }

    @Test
    public void keywordSearchLoadsMoreCollectsDeliversAndSavesTheSearch() throws Exception {
        ZZUser user = loginNewUser("j11@example.com");
        SearchResultActivity activity = open(0, null, 0);
        // 46 drugs are stored "遮光，密封"
        assertEquals(30, keyword(activity, "遮光"));
        assertEquals(46, load(activity, () -> drag(activity, true)));
        String id = activity.drugsAdapter.getItem(45).getId();
        assertEquals(30, load(activity, () -> drag(activity, false)));
        assertEquals(46, load(activity, () -> drag(activity, true)));

        tapRow(activity, 45, R.id.tv_pharam_store);
        waitForToast("收藏成功");
        assertEquals(id, list(user, "getusercollection", "collectionlist").getJSONObject(0).getString("coll_id"));

        tapRow(activity, 45, R.id.tv_pharam_download);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("原文传递申请已提交，请留意邮箱", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(id, list(user, "getusertransmit", "transmitlist").getJSONObject(0).getString("trans_id"));

        activity.findViewById(R.id.btn_download_sure).performClick();
        waitForToast("检索历史已保存");
        assertEquals("fulltext:\"遮光\"", list(user, "getuserhistory", "historylist").getJSONObject(0).getString("express"));
    }

    @Test
    public void keywordNarrowsAnAdvancedSearchButReplacesAMatchAllOrHistoryOne() throws Exception {
        loginNewUser(null);
        SearchResultActivity advanced = open(SearchResultActivity.EXPRESS_FROM_ADVANCE, "(drugname:\"Aspirin\")", 4);
        assertEquals(1, keyword(advanced, "2015年版"));
        assertEquals(0, keyword(advanced, "无此药"));
        assertEquals(View.VISIBLE, advanced.noDataLinearLayout.getVisibility());

        SearchResultActivity all = open(SearchResultActivity.EXPRESS_FROM_ADVANCE, "*:*", 30);
        assertEquals(6, keyword(all, "2015年版"));

        SearchResultActivity history = open(SearchResultActivity.EXPRESS_FROM_HISTORY, "(drugname:\"Aspirin\")", 4);
        assertEquals(6, keyword(history, "2015年版"));
    }

    @Test
    public void refusesWithoutEmailSearchOrASecondCollect() throws Exception {
        ZZUser user = loginNewUser(null);
        SearchResultActivity activity = open(0, null, 0);
        activity.findViewById(R.id.btn_download_sure).performClick();
        assertEquals("没有检索历史需要保存", ShadowToast.getTextOfLatestToast());

        assertEquals(2, keyword(activity, "Caffeine"));
        // a quote breaks the expression: the server's message shows and the list stays
        activity.searchKeyEditText.setText("a\"b");
        activity.searchKeyEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("检索式错误");
        assertEquals(2, activity.drugsAdapter.getCount());

        tapRow(activity, 0, R.id.tv_pharam_download);
        assertEquals("请先设置邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(user, "getusertransmit", "transmitlist").length());

        tapRow(activity, 0, R.id.tv_pharam_store);
        waitForToast("收藏成功");
        tapRow(activity, 0, R.id.tv_pharam_store);
        waitForToast("已收藏，无需重复收藏");
    }
}
