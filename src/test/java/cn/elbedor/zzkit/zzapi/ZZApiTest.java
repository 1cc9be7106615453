/*
 * Tests the answers shared by every request. Each test points the app at a local HTTP server
 * through the zz.server system property, drives a screen or an API object, and waits with the base
 * class helpers, which run the main looper so callbacks arrive. The tests cover offline,
 * unreadable and unreachable answers on the login screen, then cancellation and an offline upload,
 * and last an expired login on a list screen.
 */
package cn.elbedor.zzkit.zzapi;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.user.DownloadHistoryListActivity;
import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.CodeApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The answers every screen shares (ZZApi, ZZApiResultParser, AgencyHelper). */
public class ZZApiTest extends ServerTestBase {

    @Test
    public void offlineSendsNothingAndUnreadableAnswersAreReported() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back to build the server address.
        HttpServer garbage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbage.createContext("/APP/", exchange -> {
            hits.incrementAndGet();
            // An HTML body with status 200 makes the round trip but cannot be parsed as the
            // expected JSON.
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        garbage.start();
        System.setProperty("zz.server", "http://127.0.0.1:" + garbage.getAddress().getPort() + "/APP/");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.register_username)).setText("13800000000");

        ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the app reports "网络未连接" before sending, as the zero hit count
        // proves; the saved network info is put back afterwards.
        shadowOf(manager).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_login_send_code).performClick();
        waitForToast("网络未连接");
        // A click on a still-disabled button would do nothing, so the test waits until the button
        // is enabled again.
        waitFor(() -> login.findViewById(R.id.btn_login_send_code).isEnabled());
        assertEquals(0, hits.get());

        shadowOf(manager).setActiveNetworkInfo(network);
        login.findViewById(R.id.btn_login_send_code).performClick();
        waitForToast("数据解析错误");
        assertEquals(1, hits.get());

        // no answer at all
        garbage.stop(0);
        // With the server stopped, the connection itself fails, giving the request-failure toast
        // rather than the parse error.
        login.findViewById(R.id.btn_login_send_code).performClick();
        waitForToast("网络请求失败");
    }

    /** Records what a request answers: the failure reason, or 200 for success. */
    private static class Answer extends ZZApiResult {
        /**
         * Zero means no callback has arrived yet; the cancel test waits until both answers leave
         * zero.
         */
        final AtomicInteger reason = new AtomicInteger();

        @Override
        public void failed(int code, String message) {
            reason.set(code);
        }

        @Override
        public void succeed(String info, String data) {
            reason.set(ZZApi.DATA_OK);
        }
    }

    @Test
    public void requestsAreCancelledByTagOrByTheirApiAndAnOfflineUploadFails() throws Exception {
        // The handler blocks on this latch for up to 5 s, so both requests are still in flight
        // when they are cancelled.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/APP/", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = "{\"status\":200,\"message\":\"ok\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A cached pool gives each blocked request its own thread instead of queueing it behind
        // the first.
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.start();
        System.setProperty("zz.server", "http://127.0.0.1:" + slow.getAddress().getPort() + "/APP/");
        try {
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            CodeApi tagged = new CodeApi();
            tagged.setTag(screen);
            Answer byTag = new Answer();
            tagged.request(new HashMap<>(), byTag);
            CodeApi own = new CodeApi();
            Answer byApi = new Answer();
            own.request(new HashMap<>(), byApi);
            Thread.sleep(300);
            // One request is cancelled through the tag it was given and the other through its own
            // API object; both must end with NET_FAIL.
            ZZApi.cancelByTag(screen);
            own.cancelRequest();
            waitFor(() -> byTag.reason.get() != 0 && byApi.reason.get() != 0);
            assertEquals(ZZApi.NET_FAIL, byTag.reason.get());
            assertEquals(ZZApi.NET_FAIL, byApi.reason.get());

            ConnectivityManager manager = context().getSystemService(ConnectivityManager.class);
            shadowOf(manager).setActiveNetworkInfo(null);
            Answer upload = new Answer();
            // The assert follows without waiting, so an offline upload must call failed with
            // NET_ERROR before request returns.
            own.request(new HashMap<>(), "file", "a.txt", new File("a.txt"), upload);
            assertEquals(ZZApi.NET_ERROR, upload.reason.get());
        } finally {
            // Releasing the latch frees the blocked handler threads so the server can stop.
            release.countDown();
            slow.stop(0);
        }
    }

    @Test
    public void anExpiredLoginOnAListScreenGoesBackToLogin() {
        ZZUser user = new ZZUser();
        user.setTelno("13800000000");
        // The test expects the server to reject this token, so the list screen's first request
        // comes back as an expired login.
        user.setToken("expired");
        ZZUserHelper.write(context(), user);
        DownloadHistoryListActivity list = Robolectric.buildActivity(DownloadHistoryListActivity.class).setup().get();
        // Lets the list screen's delayed first load run.
        idleMainLooper(1200, TimeUnit.MILLISECONDS);
        Intent next = waitForStarted(list);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With the clear-task flag there is no earlier screen to go back to, and the stored user
        // must be gone as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ZZUserHelper.isLogin(context()));
    }
}
