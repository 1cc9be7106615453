/*
 * Exercises PeriodicalListActivity's filtering against the server's 6 seeded periodicals. The
 * helpers drive the letter bar and the search box, and each one polls until the adapter reaches
 * the count the filter should give. The tests check how letter and search filters combine or
 * reset, and that a tapped row opens PeriodicalDetailActivity with its ISSN.
 */
package com.elbedor.app.zz.activity.periodical;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elbedor.app.zz.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PeriodicalListActivityTest extends ServerTestBase {

    private static PeriodicalListActivity open() {
        PeriodicalListActivity list = Robolectric.buildActivity(PeriodicalListActivity.class).setup().get();
        // The unfiltered list holds all 6 periodicals the server seeds.
        waitFor(() -> list.periodicalAdapter.getCount() == 6);
        return list;
    }

    /** Taps the letter bar entry (0 全部, 1 A … 26 Z) and waits for the reload. */
    private static void letter(PeriodicalListActivity list, int position, int count) {
        // measure(0, 0) passes unspecified specs and the 1080 x 100 layout binds holders;
        // scrolling first keeps the wanted position inside that width.
        list.letterRecyclerView.scrollToPosition(position);
        list.letterRecyclerView.measure(0, 0);
        list.letterRecyclerView.layout(0, 0, 1080, 100);
        list.letterRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> list.periodicalAdapter.getCount() == count);
    }

    private static void search(PeriodicalListActivity list, String text, int count) {
        list.periodicalSearchEditText.setText(text);
        // Sending IME_ACTION_SEARCH runs the activity's search listener as the keyboard's search
        // key would.
        list.periodicalSearchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.periodicalAdapter.getCount() == count);
    }

    @Test
    public void filtersByLetterAndIssnAndOpensTheDetail() {
        PeriodicalListActivity list = open();
        // Position 2 is B on the letter bar, and exactly one periodical starts with B.
        letter(list, 2, 1);
        assertEquals("0034-0003", list.periodicalAdapter.getItem(0).getIssn());

        // a search starts again from 全部: the J periodical is found though B was chosen
        search(list, "0021-0005", 1);
        // The count alone could match before the row's data changes, so the test also waits for
        // the name.
        waitFor(() -> "Journal of Invented Therapeutics".equals(list.periodicalAdapter.getItem(0).getName()));

        // row 0 of the list view is the search header
        list.periodicalListView.performItemClick(null, 1, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PeriodicalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0021-0005", detail.getStringExtra("periodicalName"));
    }

    @Test
    public void nameSearchAndLetterNarrowTogether() {
        PeriodicalListActivity list = open();
        // "of" matches 3 names; with B added only "Bulletin of Model Medicine" is left, and with C
        // (position 3) none, which shows the no-data layout.
        search(list, "of", 3);
        letter(list, 2, 1);
        assertEquals("Bulletin of Model Medicine", list.periodicalAdapter.getItem(0).getName());
        letter(list, 3, 0);
        assertEquals(View.VISIBLE, list.noDataLinearLayout.getVisibility());
        // an empty search drops the text and the letter
        search(list, "", 6);
    }
}
