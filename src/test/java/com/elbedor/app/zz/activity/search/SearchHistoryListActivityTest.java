package com.elbedor.app.zz.activity.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.ZZUser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SearchHistoryListActivityTest extends ServerTestBase {

    private static void save(ZZUser user, String express) throws Exception {
        post("adduserhistory", Map.of("token", user.getToken(), "express", express, "dotype", "1"));
    }

    private static JSONArray saved(ZZUser user) throws Exception {
        return post("getuserhistory", Map.of("token", user.getToken(), "pno", "1", "pagesize", "20"))
                .getJSONObject("data").getJSONArray("historylist");
    }

    /** Runs start (a pull, or nothing for the first load) and waits until the answer reaches the list. */
    private static void load(SearchHistoryListActivity activity, Runnable start) {
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        activity.searchHistoryAdapter.registerDataSetObserver(observer);
        start.run();
        idleMainLooper(1200, TimeUnit.MILLISECONDS);
        waitFor(() -> changes[0] > 0);
        activity.searchHistoryAdapter.unregisterDataSetObserver(observer);
    }

    private static SearchHistoryListActivity open() {
        SearchHistoryListActivity activity = Robolectric.buildActivity(SearchHistoryListActivity.class).setup().get();
        load(activity, () -> { });
        return activity;
    }

    private static View row(SearchHistoryListActivity activity, int position) {
        return activity.searchHistoryAdapter.getView(position, null, activity.lvNormalList);
    }

    /** Taps a row's delete button and answers the confirm dialog. */
    private static void delete(SearchHistoryListActivity activity, int position, int button) {
        row(activity, position).findViewById(R.id.btn_delete_history_search).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条检索记录吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
    }

    @Test
    public void listsDeletesAfterConfirmAndRerunsATappedSearch() throws Exception {
        ZZUser user = loginNewUser(null);
        save(user, "(drugname:\"Aspirin\")");
        save(user, "(drugname:\"Caffeine\")");
        SearchHistoryListActivity activity = open();
        assertEquals(2, activity.lvNormalList.getCount());
        assertEquals("(drugname:\"Caffeine\")",
                ((TextView) row(activity, 0).findViewById(R.id.tv_filtrate_name)).getText().toString());

        // cancelled on one row, then the reused dialog confirms for the other
        delete(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        delete(activity, 1, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.lvNormalList.getCount() == 1);
        JSONArray left = saved(user);
        assertEquals(1, left.length());
        assertEquals("(drugname:\"Caffeine\")", left.getJSONObject(0).getString("express"));

        activity.lvNormalList.performItemClick(row(activity, 0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SearchResultActivity.EXPRESS_FROM_HISTORY, intent.getIntExtra("type", 0));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Caffeine in two versions
        waitFor(() -> results.drugsAdapter.getCount() == 2);

        delete(activity, 0, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.lvNormalList.getCount() == 0);
        assertEquals(View.VISIBLE, activity.noDataLinearLayout.getVisibility());
    }

    @Test
    public void emptyListShowsNoDataUntilAPullDownFindsASavedSearch() throws Exception {
        ZZUser user = loginNewUser(null);
        SearchHistoryListActivity activity = open();
        assertEquals(View.VISIBLE, activity.noDataLinearLayout.getVisibility());

        save(user, "fulltext:\"遮光\"");
        load(activity, () -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            long t = SystemClock.uptimeMillis();
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            float[] moves = {0, 150, 300, 300};
            for (int i = 0; i < actions.length; i++) {
                activity.mPtrFrame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 240, 100 + moves[i], 0));
            }
        });
        assertEquals(1, activity.lvNormalList.getCount());
        assertEquals(View.GONE, activity.noDataLinearLayout.getVisibility());
    }
}
