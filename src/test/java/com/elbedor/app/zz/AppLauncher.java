package com.elbedor.app.zz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.start.SplashActivity;
import com.elbedor.app.zz.activity.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.ApiServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Runs the app in its host (not a test; surefire runs it only when named):
 * starts the API server stand-in, launches StartActivity as Android does, goes on as a person would
 * (the guide pages' button, the sample user's login with the SMS code) and prints every screen
 * reached with its visible texts.
 * <pre>mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final String PHONE = "13800000000";
    private String lastToast;

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer();
        server.start(0);
        System.setProperty("zz.server", server.getBaseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
            Activity screen = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
            while (true) {
                settle(screen instanceof HomeActivity ? 3000 : 500);
                print(screen);
                if (screen instanceof HomeActivity) {
                    break;
                } else if (screen instanceof SplashActivity) {
                    ViewPager pager = (ViewPager) screen.findViewById(R.id.splash_view_pager);
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    settle(500);
                    print(screen);
                    findShown(screen.getWindow().getDecorView(), R.id.enter_home).performClick();
                } else if (screen instanceof LoginActivity) {
                    ((TextView) screen.findViewById(R.id.register_username)).setText(PHONE);
                    screen.findViewById(R.id.btn_login_send_code).performClick();
                    // the person waits for the app's answer and reads the SMS
                    while (lastToast == null) {
                        settle(100);
                    }
                    ((TextView) screen.findViewById(R.id.et_login_code)).setText(server.lastCode(PHONE));
                    settle(500);
                    print(screen);
                    screen.findViewById(R.id.btn_login_login).performClick();
                }
                screen = next(screen);
            }
        } finally {
            server.stop();
        }
    }

    /** Waits for the screen to start the next one, as Android would, and opens it. */
    @SuppressWarnings("unchecked")
    private Activity next(Activity screen) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(screen).peekNextStartedActivity() == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException(screen.getClass().getSimpleName() + " opened nothing");
            }
            settle(100);
        }
        Intent intent = shadowOf(screen).getNextStartedActivity();
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run for the given time (requests run meanwhile) and prints new toasts. */
    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
            lastToast = toast;
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        texts(screen.getWindow().getDecorView(), texts);
        System.out.print(texts);
    }

    /** Visible texts of the tree; an empty field shows its hint in brackets. */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View findShown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
