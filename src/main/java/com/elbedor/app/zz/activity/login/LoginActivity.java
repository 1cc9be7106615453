/*
 * Login screen where the user asks for an SMS verification code for a phone number and then logs
 * in with that number and code. The CodeApi and LoginApi callbacks do not touch views; they post
 * Messages to AsyncMessageHandler, and parserMessage reacts to them by showing toasts, moving
 * focus, saving the user, stopping the countdown or going to HomeActivity. A message's what is
 * either one of the private constants or a failure reason from the server, and any other value is
 * handed to AgencyHelper. Back presses are ignored, and registration opens RegisterActivity for a
 * result.
 */
package com.elbedor.app.zz.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.view.ZZCountDownButton;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.login.util.ParamsCheckUtil;
import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.CodeApi;
import com.elbedor.app.zz.mo.LoginApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 1、发送验证码
 * 2、验证码登录
 */

public class LoginActivity extends MainActivity implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * These values are the what codes parserMessage switches on. Failure messages reuse the
     * server's reason as what, so a reason of 100 to 103 would be handled as one of these cases.
     */
    private static final int CODE = 100;
    private static final int LOGIN = 101;
    private static final int SAVE = 102;
    private static final int STOP = 103;
    EditText phoneEditText;
    ZZCountDownButton sendCodeButton;
    EditText codeEditText;
    Button loginButton;
    TextView registerButton;
    AsyncMessageHandler handler;

    /**
     * RegisterActivity sets RESULT_CODE_SUCCESS or RESULT_CODE_CANCEL when it returns from this
     * request.
     */
    public static final int REQUEST_CODE_REGISTER = 110;
    public static final int RESULT_CODE_SUCCESS = 111;
    public static final int RESULT_CODE_CANCEL = 112;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.mipmap.bg_login2x);
        setContentView(R.layout.activity_login);
        initView();
        // The API callbacks post to this handler; they can only start from a button click, which
        // comes after initView and this line.
        handler = new AsyncMessageHandler(this);

        setLeftToRightToClose(false);
    }

    /**
     * The empty body means Back does nothing, so this screen is left only through login or
     * registration.
     */
    @Override
    public void onBackPressed() {

    }

    private void finishToHome() {
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
        // finish() then drops this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void sendCode(String phone) {
        // The countdown starts before the request is sent, and the failure path posts STOP to
        // reset it.
        sendCodeButton.startCount();
        Map<String, String> map = new HashMap<>();
        map.put("telno", phone);
        // Login code requests send dotype "2", while RegisterActivity sends "1".
        map.put("dotype", "2");
        CodeApi encodeClient = new CodeApi();
        encodeClient.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                Message msg = new Message();
                msg.what = reason;
                msg.obj = message;
                handler.sendMessage(msg);
                // STOP is queued after the error message, so the error is handled before the
                // countdown stops.
                handler.sendEmptyMessage(STOP);
            }

            @Override
            public void succeed(String message, String data) {
                Message msg = new Message();
                msg.what = CODE;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        });
    }

    private void login(String phone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("telno", phone);
        map.put("verificationCode", code);
        LoginApi loginApi = new LoginApi();
        loginApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                Message msg = new Message();
                msg.what = reason;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void succeed(String message, String data) {
                Message msg = new Message();
                msg.what = LOGIN;
                msg.obj = message;
                // LOGIN only shows the toast. The SAVE message queued after it stores the user and
                // leaves the screen.
                handler.sendMessage(msg);

                //保存用户信息
                Gson gson = new Gson();
                // Gson returns null for null data, and the SAVE case then skips the write but
                // still goes home.
                ZZUser zzUser = gson.fromJson(data, ZZUser.class);
                Message msg1 = new Message();
                msg1.what = SAVE;
                msg1.obj = zzUser;
                handler.sendMessage(msg1);
            }
        });
    }


    private void initView() {
        phoneEditText = (EditText) findViewById(R.id.register_username);
        sendCodeButton = (ZZCountDownButton) findViewById(R.id.btn_login_send_code);
        codeEditText = (EditText) findViewById(R.id.et_login_code);
        loginButton = (Button) findViewById(R.id.btn_login_login);
        // The send-code button counts 60 before it can be used again.
        sendCodeButton.setMaxCount(60);
        registerButton = (TextView) findViewById(R.id.btn_login_register);

        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        phoneEditText.setOnFocusChangeListener(this);
        codeEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            closeInput();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_send_code:
                String phone = phoneEditText.getText().toString();
                // The loading dialog and the request happen only when the phone number passes the
                // check.
                if (ParamsCheckUtil.checkCodeParams(this, phone)) {
                    showLoadingDialog();
                    sendCode(phone);
                }
                break;
            case R.id.btn_login_login:
                String phone1 = phoneEditText.getText().toString();
                String code = codeEditText.getText().toString();
                // Both the phone number and the code must pass the check before login is sent.
                if (ParamsCheckUtil.checkLoginParams(this, phone1, code)) {
                    showLoadingDialog();
                    login(phone1, code);
                }
                break;
            case R.id.btn_login_register:
                startActivityForResult(new Intent(this, RegisterActivity.class),REQUEST_CODE_REGISTER);
                break;
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case CODE:
                ZZUtil.showToast(this, (String) msg.obj);
                codeEditText.setFocusable(true);
                codeEditText.requestFocus();
                break;
            case LOGIN:
                ZZUtil.showToast(this, (String) msg.obj);
                break;
            case SAVE:
                ZZUser zzUser = (ZZUser) msg.obj;
                // A null user is not written, yet finishToHome still runs below.
                if (zzUser != null) {
                    ZZUserHelper.write(this, zzUser);
                }
                finishToHome();
                break;
            case STOP:
                sendCodeButton.stopCount();
                break;
            default:
                // Failure reasons from the API callbacks end up here unless they equal one of the
                // constants above.
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }


}
