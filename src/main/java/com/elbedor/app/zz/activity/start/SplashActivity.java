/*
 * Shows the splash images from ZZConfig.SPLASH_IMAGE_RESOURCE full screen in a ViewPager. When the
 * SplashAdapter calls goTo, the activity opens LoginActivity and finishes, so back does not return
 * here.
 */
package com.elbedor.app.zz.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.zzkit.ZZConfig;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.activity.start.adapter.SplashAdapter;

/**
 * 启动广告页，点击后进入登录页
 */
public class SplashActivity extends MainActivity implements SplashAdapter.OnClickToHome {

    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setLeftToRightToClose(false);
        setContentView(R.layout.activity_splash);
        initView();
    }

    public void initView() {

        mViewPager = (ViewPager) findViewById(R.id.splash_view_pager);

        SplashAdapter adapter = new SplashAdapter(this);
        adapter.setOnClickToHome(this);
        mViewPager.setAdapter(adapter);

        adapter.setImageResource(ZZConfig.SPLASH_IMAGE_RESOURCE);
    }

    @Override
    public void onBackPressed() {
        // Ignoring back keeps the user on the splash until a page leads on.
        return;
    }

    @Override
    public void goTo(int position) {
        // The page position is not used; any page leads to login.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
