/*
 * Exercises SearchFragment, the advanced search form on the home screen's search tab. Each of its
 * 11 rows has a logic label, a field label and a keyword, set through picker and keyword dialogs.
 * The search button builds a query expression from the filled rows and the chosen year range and
 * starts SearchResultActivity with it. The tests check the expression text for several fills, that
 * clearing resets the form, and that results load for one expression.
 */
package com.elbedor.app.zz.activity.search;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.home.HomeActivity;

import cn.elbedor.zzkit.ZZDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SearchFragmentTest extends ServerTestBase {

    private HomeActivity home;
    private SearchFragment fragment;

    /**
     * Clicking the tab only schedules the fragment change, so the main looper is idled before the
     * fragments are looked up.
     */
    @Before
    public void openSearchTab() throws Exception {
        loginNewUser(null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_search_radio).performClick();
        idleMainLooper();
        // Picks the visible SearchFragment, because the manager can hold other fragments too.
        fragment = (SearchFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment && f.isVisible()).findFirst().get();
    }

    private View row(int position) {
        // Builds a fresh row from the adapter so labels reflect the adapter's stored row data.
        return fragment.homeSearchAdapter.getView(position, null, fragment.searchListView);
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Taps a row's logic or field label and picks an option in the TextPicker. */
    private void pick(int position, int label, int option) {
        row(position).findViewById(label).performClick();
        // clickOnItem picks the option at that index in the picker's list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /** Taps a row's keyword and confirms the text in the keyword dialog; returns what the dialog showed first. */
    private String type(int position, String keyword) {
        row(position).findViewById(R.id.tv_search_key).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.submit_content);
        // Reading the field before overwriting it shows which row's value the dialog opened with.
        String shown = input.getText().toString();
        input.setText(keyword);
        dialog.findViewById(R.id.sure_submit).performClick();
        return shown;
    }

    private Intent search() {
        fragment.getView().findViewById(R.id.btn_search).performClick();
        // Waits until the home activity has started an activity and returns that intent.
        return waitForStarted(home);
    }

    @Test
    public void filledRowsBecomeTheSearchThatOpensTheResults() {
        assertEquals(11, fragment.homeSearchAdapter.getCount());
        // Row 0 hides its logic label because nothing comes before it.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_search_condition).getVisibility());
        assertEquals("章节名称", text(0, R.id.tv_search_type));
        assertEquals("任意字段", text(10, R.id.tv_search_type));

        // Field option 1 is 药物名称 (drugname), logic option 1 is 或者 (OR) and field option 9 is 登录号
        // (cas), as the labels and expression below confirm.
        pick(0, R.id.tv_search_type, 1);
        type(0, "Aspirin");
        pick(2, R.id.tv_search_condition, 1);
        pick(2, R.id.tv_search_type, 9);
        type(2, "15687-27-1");
        assertEquals("药物名称", text(0, R.id.tv_search_type));
        assertEquals("Aspirin", text(0, R.id.tv_search_key));
        assertEquals("或者", text(2, R.id.tv_search_condition));
        assertEquals("登录号", text(2, R.id.tv_search_type));
        // the reused keyword dialog shows the tapped row's value and writes back to that row
        assertEquals("Aspirin", type(0, "Aspirin"));
        assertEquals("15687-27-1", text(2, R.id.tv_search_key));

        Intent intent = search();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        // Each filled row becomes field:"keyword" in brackets, rows are joined by the later row's
        // logic, and the whole is bracketed when two or more rows are filled.
        assertEquals("((drugname:\"Aspirin\") OR (cas:\"15687-27-1\"))", intent.getStringExtra("express"));
        assertEquals(SearchResultActivity.EXPRESS_FROM_ADVANCE, intent.getIntExtra("type", 0));

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Aspirin in four versions, Ibuprofen's CAS in two
        waitFor(() -> results.drugsAdapter.getCount() == 6);
    }

    @Test
    public void emptyFormSearchesEverythingAndOneRowHasNoOuterBrackets() {
        // With no keyword anywhere the expression matches all records.
        assertEquals("*:*", search().getStringExtra("express"));

        // the first row's logic joins nothing
        pick(1, R.id.tv_search_condition, 1);
        // Only row 1 is filled, so its OR choice joins nothing and the single term keeps no outer
        // brackets.
        type(1, "Caffeine");
        assertEquals("(drugname:\"Caffeine\")", search().getStringExtra("express"));
        // Row 6 defaults to the storage field with AND, which gives two bracketed terms inside
        // outer brackets.
        type(6, "遮光");
        assertEquals("((drugname:\"Caffeine\") AND (storage:\"遮光\"))", search().getStringExtra("express"));
    }

    @Test
    public void chosenYearsJoinTheConditionsAndClearEmptiesTheForm() {
        // The year options are counted from the current year, so the expected range is computed
        // rather than fixed.
        int now = Integer.parseInt(ZZDate.getNowYear());
        type(1, "Caffeine");
        fragment.getView().findViewById(R.id.tv_search_startYear).performClick();
        // Start option 1 is last year and end option 0 this year, giving pubyear:[now-1 TO now],
        // which is joined with AND outside the single row's term.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        fragment.getView().findViewById(R.id.tv_search_endYear).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("(drugname:\"Caffeine\") AND (pubyear:[" + (now - 1) + " TO " + now + "])",
                search().getStringExtra("express"));

        // The top-right button clears every keyword, so the next search is back to the match-all
        // expression.
        fragment.getView().findViewById(R.id.text_title_top_right).performClick();
        assertEquals("", text(1, R.id.tv_search_key));
        assertEquals("*:*", search().getStringExtra("express"));
    }
}
