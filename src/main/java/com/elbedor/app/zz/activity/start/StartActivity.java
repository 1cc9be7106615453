/*
 * Entry screen that waits KEEPING_TIME, then sends the user on and finishes. On message 702,
 * parserMessage picks the next screen: SplashActivity on first launch, LoginActivity when nobody
 * is logged in, otherwise HomeActivity. The first-launch flag lives in the "start" preferences and
 * is cleared the first time it is read. A granted READ_PHONE_STATE request also schedules the
 * jump, and a denied one asks again until two requests have been made.
 */
package com.elbedor.app.zz.activity.start;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import cn.elbedor.ui.activity.MainActivity;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.helper.ZZUserHelper;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 启动页
 */
public class StartActivity extends MainActivity {

    /**
     * In milliseconds, as sendEmptyMessageDelayed takes it.
     */
    private final int KEEPING_TIME = 2000;
    /**
     * Counts requests made, so onPermissionDenied can stop retrying.
     */
    int requestCount = 0;
    AsyncMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // The handler must exist before scheduleJump, which posts to it.
        handler = new AsyncMessageHandler(this);
        scheduleJump();
    }

    private void requestPermission() {
        requestCount++;
        // Request code 100 must match the annotations on scheduleJump and onPermissionDenied.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE)
                .request();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void scheduleJump() {
        handler.sendEmptyMessageDelayed(702, KEEPING_TIME);
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionDenied() {
        // With a count of 0 or 1 another request is made, raising it to 1 or 2; a denial after the
        // second request finishes the activity.
        if (requestCount < 2) {
            requestPermission();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void parserMessage(Message msg) {
        switch (msg.what) {
            case 702: {
                // Extras from the launch intent are passed on to the home page. finish() runs on
                // every path so back does not return here.
                if (isFirst()) {
                    startActivity(new Intent(this, SplashActivity.class));
                } else if (!ZZUserHelper.isLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    Intent intent = getIntent();
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null)
                            homeIntent.putExtras(bundle);
                    }
                    startActivity(homeIntent);
                }
                finish();
            }
            break;
        }
    }

    /**
     * 是否第一次
     */
    private boolean isFirst() {
        return isFirst("first");
    }

    /**
     * Reading clears the flag: the first call returns true and stores false, and later calls
     * return false, so call it once per decision. commit saves the flag before returning.
     */
    private boolean isFirst(String key) {
        SharedPreferences preferences = getSharedPreferences("start", MODE_PRIVATE);
        boolean first = preferences.getBoolean(key, true);
        if (first) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, false);
            editor.commit();
        }
        return first;
    }
}
