/*
 * Registration screen where the user gets a verification code for a phone number (dotype "1") and
 * then submits name, company, phone and code through RegisterApi. The API callbacks post Messages
 * to AsyncMessageHandler, and parserMessage handles them: toasts, focus on the code field,
 * stopping the countdown, or AgencyHelper for failure reasons. Success sets RESULT_CODE_SUCCESS
 * for LoginActivity and finishes, and going back sets RESULT_CODE_CANCEL. Tapping the term text
 * opens term.html in WebActivity.
 */
package com.elbedor.app.zz.activity.login;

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
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.login.util.ParamsCheckUtil;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.mo.CodeApi;
import com.elbedor.app.zz.mo.RegisterApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */

public class RegisterActivity extends MainActivity implements View.OnFocusChangeListener, View.OnClickListener {


    private static final String PATH = "file:///android_asset/user_agreement.html";
    /**
     * Loaded in WebActivity when the term text is tapped.
     */
    private static final String TERM_PATH = "file:///android_asset/term.html";

    TextView titleTextView;
    EditText usernameEditText;
    ZZCountDownButton sendCodeButton;
    EditText codeEditText;
    Button registerButton;
    TextView termTextView;
    EditText userPhoneEditText;
    EditText userCompanyEditText;

    AsyncMessageHandler handler;


    /**
     * CODE and STOP have the same values as in LoginActivity, and REGISTER shares 101 with LOGIN.
     * They only have to be distinct within this activity's own handler.
     */
    private static final int CODE = 100;
    private static final int REGISTER = 101;
    private static final int STOP = 103;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        handler = new AsyncMessageHandler(this);
        setPageName("SignIn");
    }

    private void sendCode(String phone) {
        // The countdown starts before the request is sent, and a failure posts STOP to reset it.
        sendCodeButton.startCount();
        Map<String, String> map = new HashMap<>();
        map.put("telno", phone);
        map.put("dotype", "1");
        CodeApi encodeClient = new CodeApi();
        encodeClient.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
            @Override
            public void failed(int reason, String message) {
                Message msg = new Message();
                msg.what = reason;
                msg.obj = message;
                handler.sendMessage(msg);
                // STOP is queued after the error message, so the error shows first and then the
                // countdown ends.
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

    private void register() {
        Map<String, String> map = new HashMap<>();
        // The fields are read from the views again at send time. The code goes out as typed, while
        // onClick checked a trimmed copy.
        map.put("xingming", usernameEditText.getText().toString());
        map.put("unit", userCompanyEditText.getText().toString());
        map.put("telno", userPhoneEditText.getText().toString());
        map.put("verificationCode", codeEditText.getText().toString());
        ZZApi registerClient = new RegisterApi();
        registerClient.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult() {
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
                msg.what = REGISTER;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        });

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
            case R.id.register_send_encode:
                // The code is sent to the number in userPhoneEditText, the same field register()
                // submits as telno.
                String userPhone = userPhoneEditText.getText().toString();
                if (ParamsCheckUtil.checkCodeParams(this, userPhone)) {
                    showLoadingDialog();
                    sendCode(userPhone);
                }
                break;
            case R.id.btn_register_register:
                String userPhone1 = userPhoneEditText.getText().toString();
                String code = codeEditText.getText().toString().trim();
                String user = usernameEditText.getText().toString();
                String userCompany = userCompanyEditText.getText().toString();
                // The loading dialog and the request happen only when all four values pass the
                // check.
                if (ParamsCheckUtil.checkRegisterParams(this, true, userPhone1, code, user, userCompany)) {
                    showLoadingDialog();
                    register();
                }
                break;
            case R.id.tv_register_term:
                // The page opens under the user_agreement title string with an empty last
                // argument.
                WebActivity.startActivity(this, getString(R.string.user_agreement), TERM_PATH, "");
                break;
        }
    }

    @Override
    public void goBack(View view) {
        // The cancel result is set before the base goBack runs, so it is already in place when the
        // activity closes.
        setResult(LoginActivity.RESULT_CODE_CANCEL);
        super.goBack(view);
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
            case REGISTER:
                ZZUtil.showToast(this, (String) msg.obj);
                // setResult must come before finish() so LoginActivity receives
                // RESULT_CODE_SUCCESS for REQUEST_CODE_REGISTER.
                setResult(LoginActivity.RESULT_CODE_SUCCESS);
                finish();
                break;
            case STOP:
                sendCodeButton.stopCount();
                break;
            default:
                // Failure reasons from the API callbacks are handled here unless they match one of
                // the constants.
                AgencyHelper.parserOtherMessage(this, msg);
                break;
        }
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.text_title_top_title);
        usernameEditText = (EditText) findViewById(R.id.register_username);
        sendCodeButton = (ZZCountDownButton) findViewById(R.id.register_send_encode);
        codeEditText = (EditText) findViewById(R.id.register_encode);
        registerButton = (Button) findViewById(R.id.btn_register_register);
        termTextView = (TextView) findViewById(R.id.tv_register_term);

        userPhoneEditText = (EditText) findViewById(R.id.register_user_phone);
        userCompanyEditText = (EditText) findViewById(R.id.register_user_company);
        titleTextView.setText(getString(R.string.register));

        sendCodeButton.setOnClickListener(this);
        termTextView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        // Only the name and code fields close the soft keyboard when they lose focus; the phone
        // and company fields have no listener.
        usernameEditText.setOnFocusChangeListener(this);
        codeEditText.setOnFocusChangeListener(this);
    }
}
