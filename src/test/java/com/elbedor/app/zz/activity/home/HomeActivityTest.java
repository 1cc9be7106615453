/*
 * Drives the home screen through several flows. It switches among three tab fragments and checks
 * that recreation does not duplicate them. It checks the two-press back exit, and the actions
 * carried by push messages in a "jpush" extra. It also follows the update flow: asking for storage
 * permission, downloading the published package and starting an installer Intent. Every test logs
 * a new user in first. The update test publishes version 2 and restores version 1 in finally.
 */
package com.elbedor.app.zz.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends ServerTestBase {

    /**
     * Places the message inside {"message":"..."} with no JSON escaping, so a message must not
     * contain quotes or backslashes.
     */
    private static Intent push(String message) {
        return new Intent(context(), HomeActivity.class).putExtra("jpush", "{\"message\":\"" + message + "\"}");
    }

    /**
     * Fragment transactions are committed through the main looper, so pending tasks run before
     * each fragment's hidden state is compared with the expected flags.
     */
    private static void assertShown(HomeActivity home, boolean pharma, boolean search, boolean user) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pharma, !home.homeFragment.isHidden());
        assertEquals(search, !home.searchFragment.isHidden());
        assertEquals(user, !home.userFragment.isHidden());
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() throws Exception {
        loginNewUser(null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertShown(home, true, false, false);
        home.findViewById(R.id.home_search_radio).performClick();
        assertShown(home, false, true, false);
        home.findViewById(R.id.home_user_radio).performClick();
        assertShown(home, false, false, true);
        home.findViewById(R.id.home_periodical_radio).performClick();
        assertShown(home, true, false, false);

        // a recreated screen (rotation) has its three tabs once, not the old ones under new ones
        controller.recreate();
        home = controller.get();
        // Counts every non-null fragment the support manager holds after recreation.
        assertEquals(3, home.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());
        assertShown(home, true, false, false);

        // a press prompts; one more than 2 s later prompts again; one within 2 s exits
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // A real sleep, not a looper idle, moves past the 2 s window, so the next press counts as
        // a first press again.
        Thread.sleep(2100);
        // Clearing the toast record makes the next assertion prove that a new prompt was shown,
        // not the earlier one.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pushMessagesRunTheirActions() throws Exception {
        loginNewUser(null);
        // A page on the test server's base URL with a query part, so it contains "?" and "=".
        String page = server.getBaseUrl() + "page.html?id=1";
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                push("action=openWebView&url=" + Uri.encode(page))).setup();
        HomeActivity home = controller.get();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));

        // newIntent hands each further push to the same activity instance instead of building a
        // new one.
        controller.newIntent(push("action=openBrowser&url=" + page));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(page), browser.getData());

        // tab=2 selects the third tab, the user tab, so the user radio button becomes checked and
        // only the user fragment shows.
        controller.newIntent(push("action=openView&target=home&tab=2&category=0"));
        assertTrue(((RadioButton) home.findViewById(R.id.home_user_radio)).isChecked());
        assertShown(home, false, false, true);

        // a non-numeric category stops openView before the tab changes
        controller.newIntent(push("action=openView&target=home&tab=1&category=x"));
        assertShown(home, false, false, true);

        // no browser installed: a toast instead of a crash
        shadowOf(home.getApplication()).checkActivities(true);
        controller.newIntent(push("action=openBrowser&url=" + page));
        assertEquals("未找到浏览器", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Answers the pending storage request as Android does, through the permission screen's result. */
    private static void answerStorageRequest(HomeActivity home, int grant) {
        // The permission request appears as an activity started for a result, with request code
        // 901.
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(901, ask.requestCode);
        // Takes the same Intent off the plain started-activity queue, so the later waitForStarted
        // returns the installer Intent and not this request.
        shadowOf(home).getNextStartedActivity();
        // Builds the result the system permission screen returns: the requested names and one
        // grant result per name, under the package manager's extras.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant});
        // Sending it as an activity result lets the framework deliver it to the activity as a
        // permission result.
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void publishedUpdateIsDownloadedAndInstalledAfterThePermission() throws Exception {
        loginNewUser(null);
        byte[] apk = "new version apk".getBytes("UTF-8");
        // The dialog message is built from the published log text.
        server.publishUpdate(2, "1.0.1", "修复问题", apk);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，更新内容:\n修复问题", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the click so that the permission request is made.
            shadowOf(Looper.getMainLooper()).idle();

            // the first denial asks once more; a grant then downloads
            answerStorageRequest(home, PackageManager.PERMISSION_DENIED);
            assertEquals("请给予用户存储权限，否则下载将失败", ShadowToast.getTextOfLatestToast());
            // Grants the permission at the application level as well, so a later permission check
            // sees the grant that the answer below reports.
            shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            answerStorageRequest(home, PackageManager.PERMISSION_GRANTED);
            // Waits for the next started activity, the installer Intent sent after the download
            // ends.
            Intent install = waitForStarted(home);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("content", install.getData().getScheme());
            assertEquals("com.elbedor.app.android.wwqk.fileProvider", install.getData().getAuthority());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // the provider's cache path holds the downloaded package
            assertEquals("cache", install.getData().getPathSegments().get(0));
            // The last path segment is the file name, resolved under the activity's cache
            // directory.
            File file = new File(home.getCacheDir(), install.getData().getLastPathSegment());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            // later screens see no newer version
            server.publishUpdate(1, "1.0.0", "", new byte[0]);
        }
    }
}
