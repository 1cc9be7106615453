/*
 * Checks the user tab of the home screen with a freshly logged-in user. It covers the profile
 * fields and version shown, the hidden periodical row, the screen each entry opens, and logging
 * out, which waits for a confirm dialog and then clears the stored user and opens the login
 * screen. A second test pauses and resumes the home screen to show that an email stored in the
 * meantime is read again on return.
 */
package com.elbedor.app.zz.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.pharma.PharmaHistoryListActivity;
import com.elbedor.app.zz.activity.search.SearchHistoryListActivity;
import com.elbedor.app.zz.helper.ZZUserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserNewFragmentTest extends ServerTestBase {

    /** Opens the home screen on its user tab. */
    private static ActivityController<HomeActivity> openUserTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.home_user_radio).performClick();
        // Idling the main looper lets the tab switch finish before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Clicks a view and answers the class name of the screen it starts, or null. */
    private static String click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each click's result is read fresh.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheUserOpensItsScreensAndLogsOutAfterConfirm() throws Exception {
        loginNewUser("j13@example.com");
        HomeActivity home = openUserTab().get();
        assertEquals("张三", text(home, R.id.tv_user_name));
        assertEquals("测试医院", text(home, R.id.tv_user_company_name));
        assertEquals("j13@example.com", text(home, R.id.user_email_textView));
        assertEquals("v1.0.0", text(home, R.id.tv_user_phone_version));
        // This user's profile has no periodical row, and its divider is hidden with it.
        assertEquals(View.GONE, home.findViewById(R.id.user_periodical_linearLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.divider_periodical).getVisibility());

        assertEquals(ChangeEmailActivity.class.getName(), click(home, R.id.user_email_linearLayout));
        assertEquals(SearchHistoryListActivity.class.getName(), click(home, R.id.user_search_history));
        assertEquals(DownloadHistoryListActivity.class.getName(), click(home, R.id.user_download_linearLayout));
        assertEquals(PharmaHistoryListActivity.class.getName(), click(home, R.id.user_document_linearLayout));

        // Logout starts nothing by itself; it only shows a confirm dialog.
        assertNull(click(home, R.id.btn_user_exit_login));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定注销当前账号吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Cancelling keeps the user logged in and opens no screen.
        assertTrue(ZZUserHelper.isLogin(home));

        click(home, R.id.btn_user_exit_login);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ZZUserHelper.isLogin(home));
        // After logout the stored user reads back with an empty name, not null.
        assertEquals("", ZZUserHelper.read(home).getXingming());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailSavedMeanwhileShowsOnReturn() throws Exception {
        loginNewUser(null);
        // The controller is kept so that the same home screen can be paused and resumed.
        ActivityController<HomeActivity> controller = openUserTab();
        assertEquals("", text(controller.get(), R.id.user_email_textView));
        // what the email screen stores before it closes
        controller.pause();
        ZZUserHelper.write(context(), ZZUserHelper.KEY_EMAIL, "later@example.com");
        // Resume must read the stored email again, since nothing else refreshes the tab here.
        controller.resume();
        assertEquals("later@example.com", text(controller.get(), R.id.user_email_textView));
    }
}
