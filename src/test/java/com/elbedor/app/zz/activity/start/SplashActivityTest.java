/*
 * Checks the first-run guide: its pager has one page per configured splash image and back is
 * ignored. Once the pages are laid out, only the last page's enter button is visible, and it opens
 * the login screen and closes the guide.
 */
package com.elbedor.app.zz.activity.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.login.LoginActivity;

import cn.elbedor.zzkit.ZZConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends ServerTestBase {

    @Test
    public void lastGuidePageOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_view_pager);
        assertEquals(ZZConfig.SPLASH_IMAGE_RESOURCE.length, pager.getAdapter().getCount());
        splash.onBackPressed();
        // Back is ignored, so the guide cannot be skipped.
        assertFalse(splash.isFinishing());

        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        View decor = splash.getWindow().getDecorView();
        // The pager adds its page views only when measured and laid out, so the decor view is
        // given a fixed 480 by 800 layout and the main looper is idled first.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.enter_home);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
                shown++;
            }
        }
        assertEquals(1, shown);
        // With more than one page present, a count of exactly one visible button shows that the
        // other pages hide theirs.
        assertTrue(pager.getChildCount() > 1);
        enter.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
