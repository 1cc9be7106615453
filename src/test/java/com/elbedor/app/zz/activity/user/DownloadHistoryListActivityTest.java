/*
 * Checks the full-text request history screen against the test server. Requests are stored through
 * addusertransmit, and the list is loaded, refreshed by pulling down and extended by pulling up in
 * pages of 30. Each row's time field shows the request's state as text and colour. The finished
 * states come from a user already seeded on the server, who is logged in by code and written to
 * local storage directly.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class DownloadHistoryListActivityTest extends ServerTestBase {

    private static void transmit(ZZUser user, String id) throws Exception {
        // The stored email is the user's own, so this needs a user created with an email.
        post("addusertransmit", Map.of("token", user.getToken(), "trans_id", id, "trans_name", "题名" + id,
                "trans_email", user.getEmail(), "trans_qk", "刊名", "trans_from", "2016年，31卷，1期"));
    }

    private static TextView time(DownloadHistoryListActivity activity, int position, View convert) {
        // A null convert view builds a new row; passing a used row checks that the adapter resets
        // what an earlier item set.
        View row = activity.downloadHistoryAdapter.getView(position, convert, activity.lvNormalList);
        return (TextView) row.findViewById(R.id.tv_download_time);
    }

    @Test
    public void showsRequestsAndRefreshesOnPullDown() throws Exception {
        ZZUser user = loginNewUser("j15@example.com");
        DownloadHistoryListActivity activity = Robolectric.buildActivity(DownloadHistoryListActivity.class).setup().get();
        load(activity.downloadHistoryAdapter, () -> { });
        assertEquals(0, activity.lvNormalList.getCount());
        assertEquals(View.VISIBLE, activity.llNoData.getVisibility());

        transmit(user, "WX0004");
        transmit(user, "WX0005");
        // Newest first, so WX0005 heads the list.
        load(activity.downloadHistoryAdapter, () -> drag(activity, activity.lvNormalList, activity.mPtrFrame, false));
        assertEquals(2, activity.lvNormalList.getCount());
        assertEquals(View.GONE, activity.llNoData.getVisibility());
        View row = activity.downloadHistoryAdapter.getView(0, null, activity.lvNormalList);
        assertEquals("题名WX0005", ((TextView) row.findViewById(R.id.tv_download_title)).getText().toString());
        assertEquals("刊名", ((TextView) row.findViewById(R.id.tv_download_name)).getText().toString());
        TextView time = (TextView) row.findViewById(R.id.tv_download_time);
        // A request not yet handled shows only its pending text, in the hint colour.
        assertEquals("处理中", time.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.text_hint_black), time.getCurrentTextColor());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() throws Exception {
        ZZUser user = loginNewUser("more@example.com");
        // 31 requests, one more than the first page of 30.
        for (int i = 1; i <= 31; i++) transmit(user, "WX" + i);
        DownloadHistoryListActivity activity = Robolectric.buildActivity(DownloadHistoryListActivity.class).setup().get();
        load(activity.downloadHistoryAdapter, () -> { });
        assertEquals(30, activity.lvNormalList.getCount());

        load(activity.downloadHistoryAdapter, () -> drag(activity, activity.lvNormalList, activity.mPtrFrame, true));
        assertEquals(31, activity.lvNormalList.getCount());
        // Page 2 holds only WX1, the oldest, at position 30.
        assertEquals("题名WX1", activity.downloadHistoryAdapter.getItem(30).getTrans_name());
        // past the end: the empty page adds nothing
        load(activity.downloadHistoryAdapter, () -> drag(activity, activity.lvNormalList, activity.mPtrFrame, true));
        assertEquals(31, activity.lvNormalList.getCount());

        // a refresh replaces the list with page 1
        load(activity.downloadHistoryAdapter, () -> drag(activity, activity.lvNormalList, activity.mPtrFrame, false));
        assertEquals(30, activity.lvNormalList.getCount());
        assertEquals("题名WX31", activity.downloadHistoryAdapter.getItem(0).getTrans_name());
    }

    @Test
    public void finishedStatesShowTheirTextDateAndColour() throws Exception {
        // the seeded user's requests: WX0002 delivered, WX0003 refused
        String phone = "13800000000";
        post("getverificationcode", Map.of("telno", phone, "dotype", "2"));
        String login = post("userlogin", Map.of("telno", phone, "verificationCode", server.lastCode(phone))).getString("data");
        // The login data is written as the stored user, in place of loginNewUser.
        ZZUserHelper.write(context(), new Gson().fromJson(login, ZZUser.class));
        DownloadHistoryListActivity activity = Robolectric.buildActivity(DownloadHistoryListActivity.class).setup().get();
        load(activity.downloadHistoryAdapter, () -> { });
        assertEquals(2, activity.lvNormalList.getCount());

        // The order of the two requests is not relied on; the refused request's position is looked
        // up.
        int refused = "WX0003".equals(activity.downloadHistoryAdapter.getItem(0).getTrans_id()) ? 0 : 1;
        TextView time = time(activity, refused, null);
        // A finished row shows its state, then a time on a second line.
        assertEquals("无法提供原文\n2018-03-06 08:15:00", time.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red_press), time.getCurrentTextColor());
        // the same row reused for the delivered request loses the red
        time = time(activity, 1 - refused, (View) time.getParent());
        assertEquals("传递成功\n2018-03-02 10:30:00", time.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.text_hint_black), time.getCurrentTextColor());
    }
}
