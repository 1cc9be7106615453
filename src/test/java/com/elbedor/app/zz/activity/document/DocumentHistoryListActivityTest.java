/*
 * Seeds a new user's collections through the server API, then opens the history list and checks
 * that it shows only itype "1" entries and deletes rows through a confirm dialog. Rows come from
 * the adapter's getView with no recycled view. Each row's btn_download opens an AlertDialog, and
 * the helper answers the latest one. After the deletes, the server's own collection list is read
 * back to prove the rows are gone there as well.
 */
package com.elbedor.app.zz.activity.document;

import android.app.AlertDialog;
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
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class DocumentHistoryListActivityTest extends ServerTestBase {

    /**
     * Posts one collection with dotype "1"; its name, qk and from fields are built from the id, so
     * a row's text shows which entry it holds.
     */
    private static void collect(ZZUser user, String itype, String id) throws Exception {
        post("addusercollection", Map.of("token", user.getToken(), "itype", itype, "coll_id", id,
                "dotype", "1", "coll_name", "name " + id, "coll_qk", "qk " + id, "coll_from", "from " + id, "coll_url", ""));
    }

    /**
     * Builds a fresh row view, presses its btn_download (the delete control on this list), then
     * presses the given button on the dialog that press opened.
     */
    private static void clickDelete(DocumentHistoryListActivity list, int position, int button) {
        list.documentAdapter.getView(position, null, list.lvNormalList).findViewById(R.id.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void listsTypeOneCollectionsAndDeletesAfterConfirm() throws Exception {
        ZZUser user = loginNewUser(null);
        collect(user, "1", "0012-0002");
        collect(user, "2", "WX0003");
        collect(user, "1", "1673-0001");
        collect(user, "1", "D0102001");
        DocumentHistoryListActivity list = Robolectric.buildActivity(DocumentHistoryListActivity.class).setup().get();
        // Advances the main looper's clock by 1.2 s so that delayed work posted by the screen runs
        // before the count is checked.
        idleMainLooper(1200, TimeUnit.MILLISECONDS);
        // Four collections were added, but one has itype "2", so three rows are expected.
        waitFor(() -> list.documentAdapter.getCount() == 3);
        View row = list.documentAdapter.getView(1, null, list.lvNormalList);
        // The assertions imply newest-first order: position 0 is D0102001, 1 is 1673-0001 and 2 is
        // 0012-0002.
        assertEquals("qk 1673-0001", ((android.widget.TextView) row.findViewById(R.id.tv_search_name)).getText().toString());

        clickDelete(list, 0, AlertDialog.BUTTON_NEGATIVE);
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        // A cancelled dialog removes nothing, so the count stays at three.
        assertEquals(3, list.documentAdapter.getCount());

        // two deletes confirmed before either answer: each answer removes its own row
        clickDelete(list, 0, AlertDialog.BUTTON_POSITIVE);
        // Positions 0 and 1 are taken from the list as it was, D0102001 and 1673-0001, so only
        // 0012-0002 should remain.
        clickDelete(list, 1, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> list.documentAdapter.getCount() == 1);
        assertEquals("0012-0002", list.documentAdapter.getItem(0).getColl_id());
        // Reads the collections back from the server to check the deletes there, not only in the
        // adapter.
        String left = post("getusercollection", Map.of("token", user.getToken())).getJSONObject("data").getJSONArray("collectionlist").toString();
        assertFalse(left.contains("D0102001") || left.contains("1673-0001"));
    }
}
