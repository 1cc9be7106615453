/*
 * Exercises the saved-search history screen against the test server that ServerTestBase provides.
 * Searches are stored through the server's adduserhistory endpoint, the activity is built with
 * Robolectric, and rows are rendered straight from its adapter to reach their views and buttons.
 * Deletions go through a confirm dialog and are checked both in the list and in the server's
 * stored history. A tapped row must start SearchResultActivity with the history type, and refresh
 * and paging are each driven through drag on the list and its pull frame.
 */
package com.elbedor.app.zz.activity.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchHistoryListActivityTest extends ServerTestBase {

    /**
     * Stores express exactly as given, so the row text and the server's express field are compared
     * against the same string.
     */
    private static void save(ZZUser user, String express) throws Exception {
        post("adduserhistory", Map.of("token", user.getToken(), "express", express, "dotype", "1"));
    }

    /**
     * Reads only page 1 of at most 20 entries from data.historylist, which is enough here since no
     * test checks the server with more than two saved searches.
     */
    private static JSONArray saved(ZZUser user) throws Exception {
        return post("getuserhistory", Map.of("token", user.getToken(), "pno", "1", "pagesize", "20"))
                .getJSONObject("data").getJSONArray("historylist");
    }

    private static SearchHistoryListActivity open() {
        SearchHistoryListActivity activity = Robolectric.buildActivity(SearchHistoryListActivity.class).setup().get();
        // load is given a no-op action, so the only fetch it covers is the one that setup started.
        load(activity.searchHistoryAdapter, () -> { });
        return activity;
    }

    private static View row(SearchHistoryListActivity activity, int position) {
        // A null convert view makes the adapter build a new row, so its views show the current
        // item rather than a recycled one.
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
        // Newest first: Caffeine, saved second, is at position 0.
        assertEquals("(drugname:\"Caffeine\")",
                ((TextView) row(activity, 0).findViewById(R.id.tv_filtrate_name)).getText().toString());

        // cancelled on one row, then the reused dialog confirms for the other
        delete(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        // Position 1 is Aspirin, so after this only Caffeine should remain, both in the list and
        // on the server.
        delete(activity, 1, DialogInterface.BUTTON_POSITIVE);
        // The deletion does not show at once, so the count is polled instead of read immediately.
        waitFor(() -> activity.lvNormalList.getCount() == 1);
        JSONArray left = saved(user);
        assertEquals(1, left.length());
        assertEquals("(drugname:\"Caffeine\")", left.getJSONObject(0).getString("express"));

        activity.lvNormalList.performItemClick(row(activity, 0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing type extra fails this check.
        assertEquals(SearchResultActivity.EXPRESS_FROM_HISTORY, intent.getIntExtra("type", 0));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Caffeine in two versions
        waitFor(() -> results.drugsAdapter.getCount() == 2);

        // Deleting the last row must bring back the no-data view.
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
        // drag with false pulls down to refresh, and the new search appears only after that
        // refresh.
        load(activity.searchHistoryAdapter, () -> drag(activity, activity.lvNormalList, activity.mPtrFrame, false));
        assertEquals(1, activity.lvNormalList.getCount());
        assertEquals(View.GONE, activity.noDataLinearLayout.getVisibility());
    }

    @Test
    public void pullingUpAtTheEndLoadsThePageAfterTheFirstTwenty() throws Exception {
        ZZUser user = loginNewUser(null);
        // 21 entries, one more than the 20 that the first page holds.
        for (int i = 0; i < 21; i++) save(user, "fulltext:\"" + i + "\"");
        SearchHistoryListActivity activity = open();
        assertEquals(20, activity.lvNormalList.getCount());
        load(activity.searchHistoryAdapter, () -> drag(activity, activity.lvNormalList, activity.mPtrFrame, true));
        assertEquals(21, activity.lvNormalList.getCount());
    }
}
