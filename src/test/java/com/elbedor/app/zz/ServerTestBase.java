package com.elbedor.app.zz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in once, points the app at it, and waits for requests while the main
 * looper runs their callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static ApiServer server;
    private static int phones = 0;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer();
            server.start(0);
        }
        System.setProperty("zz.server", server.getBaseUrl());
        // the first launch shows the guide pages; tests of later screens start past it
        context().getSharedPreferences("start", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
    }

    /** Butter Knife re-enables clicks (for every screen) on a post: let it run before the next test. */
    @After
    public void idleAfter() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds or 10 s pass. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A phone number that no other test uses. */
    protected static String newPhone() {
        return "1390000" + String.format("%04d", ++phones);
    }

    /** Posts to the stand-in directly (not through the app) and returns its JSON answer. */
    protected static JSONObject post(String endpoint, Map<String, String> fields) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : fields.entrySet()) body.add(e.getKey(), e.getValue());
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(new Request.Builder()
                .url(server.getBaseUrl() + endpoint).post(body.build()).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** Registers a new account on the stand-in, logs it in and stores it as the app's user. */
    protected static ZZUser loginNewUser(String email) throws Exception {
        String phone = newPhone();
        post("getverificationcode", Map.of("telno", phone, "dotype", "1"));
        post("userregester", Map.of("xingming", "张三", "unit", "测试医院", "telno", phone,
                "verificationCode", server.lastCode(phone)));
        post("getverificationcode", Map.of("telno", phone, "dotype", "2"));
        JSONObject login = post("userlogin", Map.of("telno", phone, "verificationCode", server.lastCode(phone)));
        ZZUser user = new Gson().fromJson(login.getString("data"), ZZUser.class);
        if (email != null) {
            post("getverificationcode", Map.of("telno", phone, "dotype", "3", "token", user.getToken()));
            post("usersetemail", Map.of("token", user.getToken(), "email", email,
                    "verificationCode", server.lastCode(phone)));
            user.setEmail(email);
        }
        ZZUserHelper.write(context(), user);
        return user;
    }
}
