package com.elbedor.app.zz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrFrameLayout;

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

    /** Runs start (a pull, or nothing for a first load) and waits until the answer reaches the adapter; returns its rows. */
    protected static int load(BaseAdapter adapter, Runnable start) {
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        adapter.registerDataSetObserver(observer);
        start.run();
        // list screens ask 1.1 s after a pull
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
        waitFor(() -> changes[0] > 0);
        adapter.unregisterDataSetObserver(observer);
        return adapter.getCount();
    }

    /**
     * Lays the screen out at 480x800, puts the list at its end (up) or top and drags the frame 300 px
     * the other way. The first layout is a size change that keeps the list's first row, so the
     * selection is made after it.
     */
    protected static void drag(Activity activity, ListView list, PtrFrameLayout frame, boolean up) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            if (i == 1) list.setSelection(up ? list.getCount() - 1 : 0);
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        float y = up ? 600 : 100, dy = up ? -300 : 300;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moves = {0, dy / 2, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 240, y + moves[i], 0));
        }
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
