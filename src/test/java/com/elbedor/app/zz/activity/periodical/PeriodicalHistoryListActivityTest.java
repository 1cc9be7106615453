/*
 * Exercises PeriodicalHistoryListActivity, the screen listing a user's collected periodicals,
 * against the test server. Collections are seeded with collect, which PeriodicalFragmentTest also
 * imports. open builds the activity, advances the main looper past its delayed first load and
 * polls the adapter count. Deletion goes through the row's delete button and the confirm dialog,
 * and the server's collection list is queried afterwards to check the result.
 */
package com.elbedor.app.zz.activity.periodical;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.ZZUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class PeriodicalHistoryListActivityTest extends ServerTestBase {

    /**
     * dotype "1" adds a collection, and the same endpoint with dotype "2" removes one, as the
     * refusal test does; coll_name and coll_qk both receive the name, and the cover path is fixed.
     */
    static void collect(ZZUser user, String itype, String id, String name) throws Exception {
        post("addusercollection", Map.of("token", user.getToken(), "itype", itype, "coll_id", id,
                "dotype", "1", "coll_name", name, "coll_qk", name, "coll_from", id, "coll_url", "cover/x.jpg"));
    }

    /** Opens the list and waits for its first load (started 1.1 s after creation). */
    private static PeriodicalHistoryListActivity open(int count) {
        PeriodicalHistoryListActivity list = Robolectric.buildActivity(PeriodicalHistoryListActivity.class).setup().get();
        // Idling 1200 ms moves the clock past the activity's 1.1 s delay, so the load has started
        // before waitFor polls.
        idleMainLooper(1200, TimeUnit.MILLISECONDS);
        waitFor(() -> list.periodicalAdapter.getCount() == count);
        return list;
    }

    private static void confirmDelete(PeriodicalHistoryListActivity list, int position) {
        // The row is built fresh from the adapter with no convert view, not taken from the list's
        // children, so no layout pass is needed before clicking its delete button.
        list.periodicalAdapter.getView(position, null, list.normalListView)
                .findViewById(R.id.btn_delete_history_periodical).performClick();
        // Presses the positive button of the newest alert dialog, which is the confirm dialog the
        // delete button just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsCollectedPeriodicalsOpensAndDeletesThem() throws Exception {
        ZZUser user = loginNewUser(null);
        collect(user, "1", "1673-0001", "Acta Pharmacologica Exempli");
        collect(user, "2", "WX0001", "Aspirin and platelet aggregation");
        // Two items are collected but only one row is expected: the itype "2" collection is not
        // listed.
        PeriodicalHistoryListActivity list = open(1);
        assertEquals("1673-0001", list.periodicalAdapter.getItem(0).getColl_id());

        // performItemClick accepts a null view, and position 0 is the first periodical because
        // this list has no header row.
        list.normalListView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PeriodicalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1673-0001", detail.getStringExtra("periodicalName"));

        confirmDelete(list, 0);
        waitFor(() -> list.periodicalAdapter.isEmpty());
        assertEquals(View.VISIBLE, list.llNoData.getVisibility());
        // Checks the server's collection list as well as the screen, so the delete is known to
        // have reached the server.
        assertFalse(post("getusercollection", Map.of("token", user.getToken())).getJSONObject("data").getJSONArray("collectionlist").toString().contains("1673-0001"));
    }

    @Test
    public void refusedDeleteKeepsTheRowAndSaysWhy() throws Exception {
        ZZUser user = loginNewUser(null);
        collect(user, "1", "0034-0003", "Bulletin of Model Medicine");
        PeriodicalHistoryListActivity list = open(1);
        // Removing the collection on the server behind the screen's back makes the confirmed
        // delete come back refused, so the row must stay and the refusal toast must appear.
        post("addusercollection", Map.of("token", user.getToken(), "itype", "1", "coll_id", "0034-0003", "dotype", "2"));
        confirmDelete(list, 0);
        waitForToast("该收藏不存在");
        assertEquals(1, list.periodicalAdapter.getCount());
    }
}
