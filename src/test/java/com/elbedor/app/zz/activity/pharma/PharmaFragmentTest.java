/*
 * Exercises PharmaFragment on the home screen: a grid of pharmacopoeias whose cells open a popup
 * listing versions as check boxes. A version is picked with a touch-up on its box, and confirm
 * either shows a toast when nothing is chosen or starts PharmacopeiaListActivity. The helpers lay
 * the grid out, tap a cell, and wait until the popup shows the versions of that cell. The tests
 * check the extras the list screen receives, divider state on a rebound cell, and that a choice
 * does not carry over between pharmacopoeias.
 */
package com.elbedor.app.zz.activity.pharma;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.pharma.adapter.PharmaHomeAdapter;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PharmaFragmentTest extends ServerTestBase {

    /**
     * Set by openGrid and read by fragment() and the intent checks, so openGrid must run first in
     * each test.
     */
    private HomeActivity home;

    /** Opens the home screen and waits for the pharmacopoeia grid. */
    private RecyclerView openGrid() throws Exception {
        loginNewUser(null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_periodical_recommend);
        // The server seeds two pharmacopoeias, so the grid is ready when it holds 2 cells.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        return grid;
    }

    /** Taps a grid cell and waits for the version popup to list that pharmacopoeia's versions. */
    private GridView tapPharma(RecyclerView grid, int position, String firstVersion) {
        // An exact 1080 x 1920 layout binds the grid's view holders so a cell can be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        GridView versions = (GridView) fragment().popupWindow.getContentView().findViewById(R.id.gv_filtrate_year);
        // Waiting for the first label, not just a non-zero count, keeps a second call from passing
        // on the previous pharmacopoeia's versions, for example "8th Edition" versus "2015年版".
        waitFor(() -> versions.getCount() > 0 && firstVersion.equals(versionBox(versions, 0).getText().toString()));
        assertTrue(fragment().popupWindow.isShowing());
        return versions;
    }

    private PharmaFragment fragment() {
        // Takes the first fragment in the home activity's manager and casts it, so this holds only
        // while PharmaFragment comes first.
        return (PharmaFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    private static CheckBox versionBox(GridView versions, int position) {
        // A fresh view from the adapter reflects the checked state the adapter stores, not that of
        // a live child that may be stale.
        return (CheckBox) versions.getAdapter().getView(position, null, versions).findViewById(R.id.cb_filtrate_name);
    }

    /** A finger lifted on the version's check box, which is how the popup picks one. */
    private static void touchVersion(GridView versions, int position) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the point is 0,0; only the ACTION_UP matters to
        // the popup.
        versionBox(versions, position).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void confirm() {
        fragment().popupWindow.getContentView().findViewById(R.id.tv_sure_choose).performClick();
    }

    @Test
    public void pickingVersionOpensItsDrugList() throws Exception {
        RecyclerView grid = openGrid();
        GridView versions = tapPharma(grid, 0, "2015年版");
        assertEquals(2, versions.getCount());
        // The half-screen overlay behind the popup is visible while the popup is open.
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_home_half).getVisibility());
        // With no version chosen, confirm shows the toast and starts nothing.
        confirm();
        assertEquals("请选择药典版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Version 1 is 2020年版, as the version text on the list screen shows below.
        touchVersion(versions, 1);
        confirm();
        Intent intent = waitForStarted(home);
        assertTrue(!fragment().popupWindow.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.v_home_half).getVisibility());
        // The started intent is used to build the list screen, so the title, version text and ids
        // below come from the extras PharmaFragment put in it.
        PharmacopeiaListActivity list = Robolectric.buildActivity(PharmacopeiaListActivity.class, intent).setup().get();
        assertEquals("示例药典", ((TextView) list.findViewById(R.id.text_title_top_title)).getText().toString());
        assertEquals("版本：2020年版", ((TextView) list.findViewById(R.id.tv_pharma_version)).getText().toString());
        assertEquals("P01", list.pharmaId);
        assertEquals("V0102", list.versionId);
        assertEquals("C0102000", list.rootChapterId);

        // The home search bar opens SearchResultActivity.
        home.findViewById(R.id.ll_top_search).performClick();
        assertEquals(SearchResultActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCellMovedFromTheFirstToTheLastColumnShowsOnlyItsLeftDivider() throws Exception {
        PharmaHomeAdapter adapter = (PharmaHomeAdapter) openGrid().getAdapter();
        // The list becomes [item 0, item 1, item 0], so position 2 holds the same data as position
        // 0 in a different place.
        adapter.setList(Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(0)));
        // The raw cast lets createViewHolder and bindViewHolder be called with a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> cells = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder cell = cells.createViewHolder(new android.widget.FrameLayout(home), 0);
        cells.bindViewHolder(cell, 0);
        // The holder is bound at position 0 and then rebound at position 2, so any divider
        // visibility set for position 0 must be overwritten, leaving the left divider shown and
        // the right one gone.
        cells.bindViewHolder(cell, 2);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.v_left_divider).getVisibility());
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.v_right_divider).getVisibility());
    }

    @Test
    public void choiceDoesNotCarryOverToAnotherPharmacopoeia() throws Exception {
        RecyclerView grid = openGrid();
        GridView versions = tapPharma(grid, 0, "2015年版");
        // A first touch checks version 0, and the second touch below clears it again.
        touchVersion(versions, 0);
        assertTrue(versionBox(versions, 0).isChecked());
        // a second touch takes the choice back
        touchVersion(versions, 0);
        assertTrue(!versionBox(versions, 0).isChecked());
        touchVersion(versions, 1);
        // Reset clears a check made with a touch.
        fragment().popupWindow.getContentView().findViewById(R.id.tv_reset_choose).performClick();
        assertTrue(!versionBox(versions, 1).isChecked());
        touchVersion(versions, 0);
        // Version 0 is checked again before dismissing, so the next popup would show it if choices
        // carried over.
        fragment().popupWindow.dismiss();

        versions = tapPharma(grid, 1, "8th Edition");
        assertEquals(2, versions.getCount());
        // The second pharmacopoeia opens with nothing checked, so confirm gives the same "no
        // version" toast.
        assertTrue(!versionBox(versions, 0).isChecked());
        confirm();
        assertEquals("请选择药典版本", ShadowToast.getTextOfLatestToast());
    }
}
