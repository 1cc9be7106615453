/*
 * Exercises PharmacopeiaListActivity, the paged drug list of one pharmacopoeia version, against
 * the test server. open builds the screen from the intent that startActivity records, then waits
 * for the first page of 30 drugs. Helpers drive pull gestures on the list frame, the letter bar,
 * the search box, the chapter tree in the popup and the row buttons, then poll the adapter count.
 * Each filter replaces the list contents, and loading more keeps the current filter.
 */
package com.elbedor.app.zz.activity.pharma;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.data.ZZUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PharmacopeiaListActivityTest extends ServerTestBase {

    private PharmacopeiaListActivity activity;
    private ListView list;

    /** Opens 示例药典 2020年版 the way PharmaFragment does and waits for its first page. */
    private void open() {
        // Under Robolectric, startActivity only records the intent, and that recorded intent is
        // passed to buildActivity so the screen reads the same extras.
        PharmacopeiaListActivity.startActivity(context(), "示例药典", "P01", "2020年版", "V0102", "C0102000");
        activity = Robolectric.buildActivity(PharmacopeiaListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        list = (ListView) activity.findViewById(R.id.lv_periodical_list);
        // The main looper is idled 100 ms before the first page is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForDrugs(30);
    }

    private void waitForDrugs(int count) {
        waitFor(() -> drugs().getCount() == count);
    }

    private ListAdapter drugs() {
        // The adapter field is read directly; the tests use only its count, items and row views.
        return activity.pharamAdapter;
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Every event is at x = 500 with equal down and event times.
     */
    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 500, y, 0);
    }

    /** A 300 px drag (up when dy < 0) over a list laid out tall enough to show all its rows. */
    private void pull(int dy) {
        View frame = activity.findViewById(R.id.rotate_header_list_view_frame);
        // A 20000 px tall layout holds every row, so the list sits at both its top and its bottom
        // and either drag is accepted.
        layout(frame, 1080, 20000);
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1000));
        // For dy = -300 the moves go to y 850 and 700, an upward drag; child 0 of the frame must
        // then be visible, and for dy = +300 child 1 must be.
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1000 + dy / 2));
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 1000 + dy));
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1000 + dy));
        // the frame's header / footer text shows "正在刷新" / "正在加载" until the answer is in
        ViewGroup group = (ViewGroup) frame;
        assertEquals(View.VISIBLE, group.getChildAt(dy < 0 ? 0 : 1).getVisibility());
        // Both children hidden again means the server's answer has arrived and been applied.
        waitFor(() -> group.getChildAt(0).getVisibility() != View.VISIBLE
                && group.getChildAt(1).getVisibility() != View.VISIBLE);
    }

    private void tapLetter(int position) {
        RecyclerView letters = (RecyclerView) activity.findViewById(R.id.rv_periodical_list_letter);
        // 10000 px of width binds every letter's holder.
        layout(letters, 10000, 100);
        letters.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void search(String keyword) {
        activity.searchEditText.setText(keyword);
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String drugId(int position) {
        // Casts the adapter item to Drugs, so the adapter must hold Drugs.
        return ((Drugs) drugs().getItem(position)).getId();
    }

    /** The row's button as the list shows it. */
    private void tapRow(int position, int button) {
        drugs().getView(position, null, list).findViewById(button).performClick();
    }

    /** Lifts a finger on a row of the 目录 tree, which is how ChapterNodeBinder takes a tap. */
    private static void touchChapter(RecyclerView tree, int position) {
        // The tree is laid out again before each lookup because expanding a node changes its rows.
        layout(tree, 600, 3000);
        tree.findViewHolderForAdapterPosition(position).itemView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10));
    }

    private static String chapterName(RecyclerView tree, int position) {
        layout(tree, 600, 3000);
        return ((TextView) tree.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_filtrate_name)).getText().toString();
    }

    @Test
    public void browsesFiltersAndActsOnDrugs() throws Exception {
        ZZUser user = loginNewUser("zhang@example.com");
        open();
        assertEquals("D0102001", drugId(0));
        // An upward drag loads the next page: 30 rows grow to 40, the last being D0102040.
        pull(-300);
        waitForDrugs(40);
        assertEquals("D0102040", drugId(39));

        // Letter position 1 keeps the 3 drugs whose first char is "A", and position 0 restores the
        // full first page.
        tapLetter(1);
        waitForDrugs(3);
        for (int i = 0; i < 3; i++) assertEquals("A", ((Drugs) drugs().getItem(i)).getFirstchar());
        tapLetter(0);
        waitForDrugs(30);

        search("Aspirin");
        waitForDrugs(1);
        assertEquals("D0102001", drugId(0));

        // The top-right button opens the chapter popup, whose tree shows 3 top-level nodes over a
        // half-screen overlay.
        activity.findViewById(R.id.text_title_top_right).performClick();
        RecyclerView tree = (RecyclerView) activity.popupWindow.getContentView().findViewById(R.id.container);
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_half_background).getVisibility());
        assertEquals("化学药品", chapterName(tree, 0));
        touchChapter(tree, 0);
        // Touching the first node expands it, so the tree grows from 3 to 6 rows, with its
        // children from position 1 on.
        waitFor(() -> tree.getAdapter().getItemCount() == 6);
        assertEquals("解热镇痛药", chapterName(tree, 1));
        assertEquals("抗生素", chapterName(tree, 4));
        // Touching a child node filters the list to the 7 drugs whose chapterid matches that
        // chapter.
        touchChapter(tree, 1);
        waitForDrugs(7);
        for (int i = 0; i < 7; i++) assertEquals("C0102110", ((Drugs) drugs().getItem(i)).getChapterid());

        tapRow(0, R.id.tv_pharam_store);
        waitForToast("收藏成功");
        JSONArray collections = post("getusercollection", Map.of("token", user.getToken()))
                .getJSONObject("data").getJSONArray("collectionlist");
        assertEquals(drugId(0), collections.getJSONObject(0).getString("coll_id"));
        // A drug collected from this screen is stored with itype 1.
        assertEquals(1, collections.getJSONObject(0).getInt("itype"));

        tapRow(0, R.id.tv_pharam_download);
        waitForToast("原文传递申请已提交，请留意邮箱");
        JSONObject transmit = post("getusertransmit", Map.of("token", user.getToken(), "pno", "1", "pagesize", "10"))
                .getJSONObject("data").getJSONArray("transmitlist").getJSONObject(0);
        assertEquals(drugId(0), transmit.getString("trans_id"));
        assertEquals("zhang@example.com", transmit.getString("trans_email"));
    }

    @Test
    public void loadMoreKeepsTheFilterAndStopsAtTheEnd() throws Exception {
        loginNewUser(null);
        open();
        tapLetter(1);
        waitForDrugs(3);
        pull(-300);
        assertEquals(3, drugs().getCount());
        assertEquals("A", ((Drugs) drugs().getItem(2)).getFirstchar());

        tapLetter(0);
        waitForDrugs(30);
        pull(-300);
        waitForDrugs(40);
        pull(-300);
        assertEquals(40, drugs().getCount());
        pull(300);
        waitForDrugs(30);
    }

    @Test
    public void rowActionsShowTheServersRefusal() throws Exception {
        loginNewUser(null);
        open();
        tapRow(0, R.id.tv_pharam_store);
        waitForToast("收藏成功");
        // Storing the same drug twice is refused by the server, and delivery without an email is
        // refused as well; both refusals show as toasts.
        tapRow(0, R.id.tv_pharam_store);
        waitForToast("已收藏，无需重复收藏");
        tapRow(0, R.id.tv_pharam_download);
        waitForToast("请先设置邮箱");
    }
}
