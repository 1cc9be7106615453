/*
 * Checks where the start screen leads after its two-second delay, driven by idling the main looper
 * for set times. A first launch goes to the guide, a launch with no stored user goes to the login
 * screen, and a launch with a stored user goes to the home screen, carrying the launch extras.
 */
package com.elbedor.app.zz.activity.start;

import android.content.Context;
import android.content.Intent;

import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class StartActivityTest extends ServerTestBase {

    @Test
    public void withoutStoredUserOpensLoginAfterTwoSeconds() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 1900 ms is just short of the delay, so nothing may have started yet and back must not
        // finish the screen.
        idleMainLooper(1900, TimeUnit.MILLISECONDS);
        start.onBackPressed();
        assertFalse(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // Another 200 ms passes the two seconds.
        idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void withStoredUserOpensHomeWithTheLaunchExtras() throws Exception {
        loginNewUser(null);
        // The jpush extra must reach the home screen unchanged.
        Intent launch = new Intent(context(), StartActivity.class).putExtra("jpush", "{\"message\":\"x\"}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // 2000 ms is exactly the delay, enough for the start to fire.
        idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"message\":\"x\"}", next.getStringExtra("jpush"));
        assertTrue(start.isFinishing());
    }

    @Test
    public void onlyTheFirstLaunchShowsTheGuide() {
        // Clearing the start preferences makes this a first launch; the second launch then goes to
        // login, because the guide is shown only once.
        context().getSharedPreferences("start", Context.MODE_PRIVATE).edit().clear().commit();
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
