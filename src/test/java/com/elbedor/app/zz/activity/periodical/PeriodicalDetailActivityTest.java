/*
 * Tests the periodical detail screen opened with an ISSN in the "periodicalName" extra. It covers
 * the header, the document list, and the filter popup with its year and issue grids. It also
 * covers pull-to-refresh, opening a document, searching within the journal, collecting, and
 * delivery requests. Grid cells are driven by sending an ACTION_UP touch to their check box.
 * open() waits until the adapter holds the number of documents the server has for that ISSN.
 */
package com.elbedor.app.zz.activity.periodical;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.document.DocumentDetailActivity;
import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class PeriodicalDetailActivityTest extends ServerTestBase {

    private static PeriodicalDetailActivity open(String issn, int documents) {
        PeriodicalDetailActivity detail = Robolectric.buildActivity(PeriodicalDetailActivity.class,
                new Intent().putExtra("periodicalName", issn)).setup().get();
        // The list loads asynchronously, so the helper returns only once the expected count is
        // present.
        waitFor(() -> detail.documentAdapter.getCount() == documents);
        return detail;
    }

    /** Lifts a finger on a cell of the filter popup's grid. */
    private static void choose(GridView grid, int position) {
        // Builds a fresh cell from the adapter with no recycled view and touches its box; the
        // adapter then updates the grids.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.cb_filtrate_name)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void showsThePeriodicalItsIssuesAndOpensADocument() {
        PeriodicalDetailActivity detail = open("1673-0001", 7);
        assertEquals("ISSN：1673-0001", detail.iSSNTextView.getText().toString());

        detail.findViewById(R.id.btn_periodical_filtrate).performClick();
        View popup = detail.popupWindow.getContentView();
        GridView years = popup.findViewById(R.id.gv_filtrate_year);
        GridView stages = popup.findViewById(R.id.gv_filtrate_roll_period);
        // The years load asynchronously; the first year has three issues.
        waitFor(() -> years.getAdapter().getCount() == 2);
        assertEquals(3, stages.getAdapter().getCount());
        // Choosing the second year replaces the issue list with that year's two issues.
        choose(years, 1);
        assertEquals(2, stages.getAdapter().getCount());
        choose(years, 0);
        // Back on the first year, its second issue is chosen; confirming should narrow the list to
        // WX0003 and close the popup.
        choose(stages, 1);
        popup.findViewById(R.id.tv_sure_choose).performClick();
        waitFor(() -> detail.documentAdapter.getCount() == 1);
        assertFalse(detail.popupWindow.isShowing());
        assertEquals("WX0003", detail.documentAdapter.getItem(0).getArticleid());
        // a pull-to-refresh keeps the chosen issue
        detail.documentAdapter.setList(null);
        detail.mPtrFrame.autoRefresh();
        // Advances the looper 1.1 s so that the refresh's delayed work runs.
        idleMainLooper(1100, TimeUnit.MILLISECONDS);
        waitFor(() -> detail.documentAdapter.getCount() == 1);

        detail.docListView.performItemClick(null, 0, 0);
        Intent document = shadowOf(detail).getNextStartedActivity();
        assertEquals(DocumentDetailActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("WX0003", document.getStringExtra("articleid"));

        detail.findViewById(R.id.btn_periodical_search).performClick();
        // The search Intent carries the ISSN quoted inside an issn: expression.
        assertEquals("issn:\"1673-0001\"", shadowOf(detail).getNextStartedActivity().getStringExtra("express"));
    }

    /** Lifts a finger on the box the grid shows at position; returns whether it then shows checked. */
    private static boolean tapShown(GridView grid, int position) {
        // The first pass lays the grid out so that its children exist. The second taps the visible
        // box, then lays out again so the adapter rebinds it, and the state read afterwards is the
        // one the grid now shows. The grid is measured at exactly 480 by 400.
        for (int i = 0; i < 2; i++) {
            if (i == 1) grid.getChildAt(position).findViewById(R.id.cb_filtrate_name)
                    .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 400);
        }
        return ((CheckBox) grid.getChildAt(position).findViewById(R.id.cb_filtrate_name)).isChecked();
    }

    @Test
    public void tappingTheChosenYearOrIssueAgainShowsItUnchecked() {
        PeriodicalDetailActivity detail = open("1673-0001", 7);
        detail.findViewById(R.id.btn_periodical_filtrate).performClick();
        View popup = detail.popupWindow.getContentView();
        GridView years = popup.findViewById(R.id.gv_filtrate_year);
        GridView stages = popup.findViewById(R.id.gv_filtrate_roll_period);
        waitFor(() -> years.getAdapter().getCount() == 2);
        // The first tap checks issue 0, and a second tap on the same issue unchecks it.
        assertTrue(tapShown(stages, 0));
        assertFalse(tapShown(stages, 0));
        // the first year starts chosen
        assertFalse(tapShown(years, 0));
    }

    @Test
    public void filterConfirmNeedsAnIssueAndResetClearsIt() {
        // This journal has three documents, and its first year has one issue.
        PeriodicalDetailActivity detail = open("0034-0003", 3);
        detail.findViewById(R.id.btn_periodical_filtrate).performClick();
        View popup = detail.popupWindow.getContentView();
        GridView stages = popup.findViewById(R.id.gv_filtrate_roll_period);
        waitFor(() -> stages.getAdapter().getCount() == 1);
        choose(popup.findViewById(R.id.gv_filtrate_year), 1);
        choose(stages, 0);
        // After a year and an issue are chosen, reset brings the issue list back to one entry with
        // nothing chosen.
        popup.findViewById(R.id.tv_reset_choose).performClick();
        assertEquals(1, stages.getAdapter().getCount());
        popup.findViewById(R.id.tv_sure_choose).performClick();
        // Confirming with no issue chosen only toasts and leaves the popup open.
        assertEquals("请选择卷期", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.popupWindow.isShowing());
    }

    @Test
    public void collectsOnceAndDeliversOnlyWithAnEmail() throws Exception {
        // The user has an email, which delivery requires.
        ZZUser user = loginNewUser("reader@example.com");
        PeriodicalDetailActivity detail = open("0012-0002", 2);
        detail.storePeriodicalImageView.performClick();
        waitForToast("收藏成功");
        JSONObject stored = post("getusercollection", Map.of("token", user.getToken()))
                .getJSONObject("data").getJSONArray("collectionlist").getJSONObject(0);
        assertEquals("0012-0002", stored.getString("coll_id"));
        // A periodical is collected with itype 1 under its ISSN.
        assertEquals(1, stored.getInt("itype"));
        detail.storePeriodicalImageView.performClick();
        // A second tap is refused as already collected.
        waitForToast("已收藏，无需重复收藏");

        // A fresh row view gives access to the first document's delivery button.
        View row = detail.documentAdapter.getView(0, null, detail.docListView);
        row.findViewById(R.id.btn_download).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("原文传递申请已提交，请留意邮箱",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server's delivery list records the user's email.
        assertTrue(post("getusertransmit", Map.of("token", user.getToken(), "pno", "1", "pagesize", "10"))
                .toString().contains("reader@example.com"));

        user.setEmail(null);
        // Stores the user again without an email; the next press is refused with a toast instead
        // of a request.
        ZZUserHelper.write(context(), user);
        row.findViewById(R.id.btn_download).performClick();
        assertEquals("请先设置邮箱", ShadowToast.getTextOfLatestToast());
    }
}
