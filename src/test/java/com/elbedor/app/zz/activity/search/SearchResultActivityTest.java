/*
 * Exercises the drug search result screen against the test server. Keywords are typed into its key
 * field and fired through the IME search action, more pages are loaded by pulling up, and the list
 * is refreshed by pulling down. Row buttons collect a drug or request its full text, and the title
 * button saves the current search; each outcome is checked by its toast or dialog and by reading
 * the user's lists back from the server. Opening with an express and a type covers how a keyword
 * combines with an advanced or a history search.
 */
package com.elbedor.app.zz.activity.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.ZZUser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchResultActivityTest extends ServerTestBase {

    /** Opens the screen as SearchFragment and the history list do, and waits for count rows. */
    private static SearchResultActivity open(int type, String express, int count) {
        Intent intent = new Intent(context(), SearchResultActivity.class);
        // Without an express neither extra is set, so type is ignored and the screen starts empty,
        // which a count of 0 waits for.
        if (express != null) intent.putExtra("express", express).putExtra("type", type);
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitFor(() -> activity.drugsAdapter.getCount() == count);
        return activity;
    }

    private static int keyword(SearchResultActivity activity, String text) {
        // Returns what load returns, which the tests compare with the adapter's row count.
        return load(activity.drugsAdapter, () -> {
            activity.searchKeyEditText.setText(text);
            activity.searchKeyEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
    }

    private static void tapRow(SearchResultActivity activity, int position, int button) {
        // Renders a new row for position and clicks its child with the given id.
        activity.drugsAdapter.getView(position, null, activity.searchResultListView).findViewById(button).performClick();
    }

    private static JSONArray list(ZZUser user, String endpoint, String key) throws Exception {
        return post(endpoint, Map.of("token", user.getToken(), "pno", "1", "pagesize", "30"))
                .getJSONObject("data").getJSONArray(key);
    }

    @Test
    public void keywordSearchLoadsMoreCollectsDeliversAndSavesTheSearch() throws Exception {
        ZZUser user = loginNewUser("j11@example.com");
        SearchResultActivity activity = open(0, null, 0);
        // 46 drugs are stored "遮光，密封"
        assertEquals(30, keyword(activity, "遮光"));
        // Pulling up adds the remaining 16 of the 46 matches to the first 30.
        assertEquals(46, load(activity.drugsAdapter, () -> drag(activity, activity.searchResultListView, activity.mPtrFrame, true)));
        String id = activity.drugsAdapter.getItem(45).getId();
        // A refresh drops back to page 1, and pulling up again restores row 45, the drug that is
        // collected and requested below.
        assertEquals(30, load(activity.drugsAdapter, () -> drag(activity, activity.searchResultListView, activity.mPtrFrame, false)));
        assertEquals(46, load(activity.drugsAdapter, () -> drag(activity, activity.searchResultListView, activity.mPtrFrame, true)));

        tapRow(activity, 45, R.id.tv_pharam_store);
        waitForToast("收藏成功");
        assertEquals(id, list(user, "getusercollection", "collectionlist").getJSONObject(0).getString("coll_id"));

        // This user has an email, so the request reaches the server; the third test shows the
        // refusal when there is none.
        tapRow(activity, 45, R.id.tv_pharam_download);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("原文传递申请已提交，请留意邮箱", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(id, list(user, "getusertransmit", "transmitlist").getJSONObject(0).getString("trans_id"));

        activity.findViewById(R.id.btn_download_sure).performClick();
        waitForToast("检索历史已保存");
        // The typed keyword is saved wrapped as a fulltext express.
        assertEquals("fulltext:\"遮光\"", list(user, "getuserhistory", "historylist").getJSONObject(0).getString("express"));
    }

    @Test
    public void keywordNarrowsAnAdvancedSearchButReplacesAMatchAllOrHistoryOne() throws Exception {
        loginNewUser(null);
        SearchResultActivity advanced = open(SearchResultActivity.EXPRESS_FROM_ADVANCE, "(drugname:\"Aspirin\")", 4);
        // In an advanced search the keyword narrows the 4 Aspirin rows down to 1.
        assertEquals(1, keyword(advanced, "2015年版"));
        assertEquals(0, keyword(advanced, "无此药"));
        assertEquals(View.VISIBLE, advanced.noDataLinearLayout.getVisibility());

        SearchResultActivity all = open(SearchResultActivity.EXPRESS_FROM_ADVANCE, "*:*", 30);
        // The match-all express is replaced, so the keyword alone gives 6, the same as from
        // history below.
        assertEquals(6, keyword(all, "2015年版"));

        SearchResultActivity history = open(SearchResultActivity.EXPRESS_FROM_HISTORY, "(drugname:\"Aspirin\")", 4);
        assertEquals(6, keyword(history, "2015年版"));
    }

    @Test
    public void refusesWithoutEmailSearchOrASecondCollect() throws Exception {
        ZZUser user = loginNewUser(null);
        SearchResultActivity activity = open(0, null, 0);
        activity.findViewById(R.id.btn_download_sure).performClick();
        assertEquals("没有检索历史需要保存", ShadowToast.getTextOfLatestToast());

        // a quote is searched as typed
        assertEquals(0, keyword(activity, "a\"b"));
        assertEquals(2, keyword(activity, "Caffeine"));

        tapRow(activity, 0, R.id.tv_pharam_download);
        // The toast is read at once, so the refusal comes before any request, and the server's
        // list stays empty.
        assertEquals("请先设置邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(user, "getusertransmit", "transmitlist").length());

        tapRow(activity, 0, R.id.tv_pharam_store);
        waitForToast("收藏成功");
        // A second collect of the same drug is refused with a message.
        tapRow(activity, 0, R.id.tv_pharam_store);
        waitForToast("已收藏，无需重复收藏");
    }
}
