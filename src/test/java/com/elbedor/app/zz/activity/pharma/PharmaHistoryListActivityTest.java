/*
 * Exercises PharmaHistoryListActivity, which lists a user's itype "1" collections with buttons
 * that request delivery or cancel the collection. Collections are seeded through the server and
 * the screen loads after a delay. Row buttons are clicked on fresh adapter views and the server's
 * lists are queried to confirm what each action did. The tests cover delivery with and without an
 * email, cancelling after the confirm dialog, and a cancel the server refuses.
 */
package com.elbedor.app.zz.activity.pharma;

import android.app.AlertDialog;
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

public class PharmaHistoryListActivityTest extends ServerTestBase {

    /**
     * coll_qk and coll_from come from separate parameters here, unlike the periodical tests, and
     * the cover url is empty.
     */
    private static void collect(ZZUser user, String itype, String id, String name, String qk, String from) throws Exception {
        post("addusercollection", Map.of("token", user.getToken(), "itype", itype, "coll_id", id, "dotype", "1",
                "coll_name", name, "coll_qk", qk, "coll_from", from, "coll_url", ""));
    }

    private static void collectDrug(ZZUser user) throws Exception {
        // The coll_from text is what the row's description line shows, as checked in the first
        // test.
        collect(user, "1", "D0102001", "阿司匹林", "示例药典", "示例药典，2020年版，解热镇痛药");
    }

    private static JSONArray serverList(ZZUser user, String endpoint, String list) throws Exception {
        // Asks for the first page of up to 30 entries and returns the named array from the
        // answer's data object.
        return post(endpoint, Map.of("token", user.getToken(), "pno", "1", "pagesize", "30"))
                .getJSONObject("data").getJSONArray(list);
    }

    /** Opens the screen; its list loads 1.1 s after setup, plus the request. */
    private static PharmaHistoryListActivity open(int rows) {
        PharmaHistoryListActivity activity = Robolectric.buildActivity(PharmaHistoryListActivity.class).setup().get();
        // 1200 ms is past the 1.1 s delay before the first load.
        idleMainLooper(1200, TimeUnit.MILLISECONDS);
        waitFor(() -> activity.lvNormalList.getCount() == rows);
        return activity;
    }

    private static void clickInRow(PharmaHistoryListActivity activity, int position, int id) {
        activity.drugsAdapter.getView(position, null, activity.lvNormalList).findViewById(id).performClick();
    }

    private static void cancelRow(PharmaHistoryListActivity activity, int position, int button) {
        // The store button of a row already in the list cancels, and it asks for confirmation
        // before doing so.
        clickInRow(activity, position, R.id.tv_pharam_store);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定取消收藏吗？", shadowOf(dialog).getMessage().toString());
        // Negative dismisses and positive cancels, as the first test shows.
        dialog.getButton(button).performClick();
    }

    @Test
    public void listsTypeOneCollectionsDeliversAndCancelsAfterConfirm() throws Exception {
        // The user is given an email because delivery needs one; the test without an email gets a
        // toast instead.
        ZZUser user = loginNewUser("j16@example.com");
        collect(user, "1", "1673-0001", "Acta Pharmacologica Exempli", "Acta Pharmacologica Exempli", "1673-0001,示例药理学报");
        collectDrug(user);
        collect(user, "2", "WX0001", "Aspirin in invented trials", "Acta Pharmacologica Exempli", "2016年，31卷，1期");
        // Three items are collected and two rows are expected: the itype "2" one is left out, and
        // row 0 is the drug, collected after the periodical.
        PharmaHistoryListActivity activity = open(2);
        View row = activity.drugsAdapter.getView(0, null, activity.lvNormalList);
        assertEquals("阿司匹林", ((TextView) row.findViewById(R.id.pharma_drug_name)).getText().toString());
        assertEquals("示例药典，2020年版，解热镇痛药", ((TextView) row.findViewById(R.id.pharma_drug_describe)).getText().toString());

        // delivery: the server's answer is shown, the request names the drug and its pharmacopoeia
        clickInRow(activity, 0, R.id.tv_pharam_download);
        // The server's reply is shown in an alert dialog, so the wait is for a dialog carrying
        // that message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "原文传递申请已提交，请留意邮箱".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        JSONArray transmits = serverList(user, "getusertransmit", "transmitlist");
        assertEquals("D0102001", transmits.getJSONObject(0).getString("trans_id"));
        assertEquals("阿司匹林", transmits.getJSONObject(0).getString("trans_name"));
        assertEquals("示例药典", transmits.getJSONObject(0).getString("trans_qk"));

        // Cancelling the dialog sends nothing; the 500 ms idle gives any stray reload time to show
        // up before the count is checked.
        cancelRow(activity, 0, AlertDialog.BUTTON_NEGATIVE);
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(2, activity.lvNormalList.getCount());
        cancelRow(activity, 0, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> activity.lvNormalList.getCount() == 1);
        assertEquals("1673-0001", activity.drugsAdapter.getItem(0).getColl_id());
        assertEquals(View.GONE, activity.llNoData.getVisibility());
        cancelRow(activity, 0, AlertDialog.BUTTON_POSITIVE);
        // Removing the last row swaps the empty list for the no-data layout.
        waitFor(() -> activity.llNoData.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.lvNormalList.getCount());
        // The server keeps only the itype "2" collection, which the screen never showed.
        JSONArray left = post("getusercollection", Map.of("token", user.getToken()))
                .getJSONObject("data").getJSONArray("collectionlist");
        assertEquals(1, left.length());
        assertEquals("WX0001", left.getJSONObject(0).getString("coll_id"));
    }

    @Test
    public void deliveryWithoutEmailOnlyAsksForOne() throws Exception {
        ZZUser user = loginNewUser(null);
        collectDrug(user);
        PharmaHistoryListActivity activity = open(1);
        clickInRow(activity, 0, R.id.tv_pharam_download);
        // Without an email the request stops at the toast, and the server records no delivery.
        waitForToast("请先设置邮箱");
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, serverList(user, "getusertransmit", "transmitlist").length());
    }

    @Test
    public void refusedCancelKeepsTheRowAndShowsWhy() throws Exception {
        ZZUser user = loginNewUser(null);
        collectDrug(user);
        PharmaHistoryListActivity activity = open(1);
        // removed meanwhile elsewhere
        post("addusercollection", Map.of("token", user.getToken(), "itype", "1", "coll_id", "D0102001", "dotype", "2"));
        // The server removed the drug first, so this cancel is refused; the row stays and the
        // no-data layout stays hidden.
        cancelRow(activity, 0, AlertDialog.BUTTON_POSITIVE);
        waitForToast("该收藏不存在");
        assertEquals(1, activity.lvNormalList.getCount());
        assertEquals(View.GONE, activity.llNoData.getVisibility());
    }
}
