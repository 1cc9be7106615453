/*
 * Exercises PeriodicalFragment inside a bare FragmentActivity against the server that
 * ServerTestBase provides. Each test logs in a fresh user, seeds collections through the server,
 * attaches the fragment and polls until the recommend and collect adapters hold the expected
 * counts. It then checks the no-data hints, the intents that taps start, and reloads after the
 * host resumes or the fragment's view comes back from the back stack. JUnit builds a new instance
 * per test, so every test gets its own host and fragment.
 */
package com.elbedor.app.zz.activity.periodical;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.ZZUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.elbedor.app.zz.activity.periodical.PeriodicalHistoryListActivityTest.collect;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PeriodicalFragmentTest extends ServerTestBase {

    /**
     * setup() leaves the host created, started and resumed, so the later pause() and resume()
     * calls move the attached fragment through its lifecycle.
     */
    private final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final PeriodicalFragment fragment = new PeriodicalFragment();

    /**
     * commitNow attaches the fragment synchronously, so its views and adapters exist before
     * waitFor starts polling them; the counts are whatever the server answers, for example 4
     * recommended and 1 collected in the first test.
     */
    private void show(int recommended, int collected) {
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.recommendAdapter.getItemCount() == recommended
                && fragment.collectAdapter.getItemCount() == collected);
    }

    /**
     * Returns the next activity the host was asked to start, or null if the click started none.
     */
    private Intent tap(View view) {
        waitFor(() -> true); // butterknife takes the next tap once the looper has run
        view.performClick();
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /**
     * A RecyclerView only creates view holders after measure and layout, so the strip gets an
     * exact 1080 x 300 px size first; findViewHolderForAdapterPosition gives null for a position
     * that was not laid out in that space.
     */
    private static View card(RecyclerView strip, int position) {
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 300);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsBothStripsAndOpensTheirScreens() throws Exception {
        ZZUser user = loginNewUser(null);
        collect(user, "1", "0034-0003", "Bulletin of Model Medicine");
        // This second collection has itype "2", and show(4, 1) below expects only one collected
        // card, so only the itype "1" item reaches the collect strip.
        collect(user, "2", "WX0001", "Aspirin and platelet aggregation");
        show(4, 1);
        assertEquals(View.GONE, fragment.noDataCollectionTextView.getVisibility());

        assertEquals(PeriodicalListActivity.class.getName(),
                tap(fragment.getView().findViewById(R.id.btn_periodical_all)).getComponent().getClassName());
        // Recommended card 1 carries "0012-0002", which comes from the server's seed data and not
        // from this test.
        assertEquals("0012-0002", tap(card(fragment.recommendRecyclerView, 1)).getStringExtra("periodicalName"));
        assertEquals("0034-0003", tap(card(fragment.collectRecyclerView, 0)).getStringExtra("periodicalName"));
    }

    @Test
    public void emptyCollectionShowsHintAndComingBackReloads() throws Exception {
        ZZUser user = loginNewUser(null);
        show(4, 0);
        assertEquals(View.VISIBLE, fragment.noDataCollectionTextView.getVisibility());
        assertEquals(View.GONE, fragment.noDataRecommendTextView.getVisibility());

        // Pausing before the server-side change and resuming after it makes the count of 1 below
        // provable only by a reload when the fragment resumes.
        host.pause();
        collect(user, "1", "1673-0001", "Acta Pharmacologica Exempli");
        host.resume();
        waitFor(() -> fragment.collectAdapter.getItemCount() == 1);
        assertEquals(View.GONE, fragment.noDataCollectionTextView.getVisibility());
    }

    @Test
    public void anAnswerAfterTheViewIsGoneIsDroppedAndComingBackLoadsAgain() throws Exception {
        loginNewUser(null);
        // The fragment is replaced right after it is attached, so its first request is still in
        // flight when its view is torn down.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        // the answer closes the loading dialog
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Popping the back stack rebuilds the view, and the wait for 4 recommended items shows
        // that a new load ran, because the earlier answer was dropped.
        host.get().getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> fragment.recommendAdapter.getItemCount() == 4);
    }
}
