/*
 * Tests the register screen. Opened from Login for a result, it registers a name, unit, phone and
 * code and returns success. Logging in with the new phone then stores those details. The tests
 * also check the order of the empty-field refusals, the cancel result from the back button, and
 * the terms link that opens the bundled agreement page in WebActivity.
 */
package com.elbedor.app.zz.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.helper.ZZUserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends ServerTestBase {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the register screen the way Login's register link does. */
    private static RegisterActivity openFrom(LoginActivity login) {
        // Takes the for-result Intent and its request code, then removes the same Intent from the
        // plain started queue. RegisterActivity is then built from that Intent, so it runs as
        // Login started it.
        login.findViewById(R.id.btn_login_register).performClick();
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REQUEST_CODE_REGISTER, next.requestCode);
        shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterActivity.class, next.intent).setup().get();
    }

    @Test
    public void registersThenLogsIn() throws Exception {
        ZZUserHelper.clear(context());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = openFrom(login);
        String phone = newPhone();
        type(register, R.id.register_username, "王五");
        type(register, R.id.register_user_company, "示例医院");
        type(register, R.id.register_user_phone, phone);
        register.findViewById(R.id.register_send_encode).performClick();
        waitForToast("验证码已发送");
        type(register, R.id.register_encode, server.lastCode(phone));
        register.findViewById(R.id.btn_register_register).performClick();
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        // Before finishing, the screen sets the success result that Login expects.
        assertEquals(LoginActivity.RESULT_CODE_SUCCESS, shadowOf(register).getResultCode());

        // Requests a login code for the new phone through the API, then logs in through Login's
        // own fields.
        post("getverificationcode", Map.of("telno", phone, "dotype", "2"));
        type(login, R.id.register_username, phone);
        type(login, R.id.et_login_code, server.lastCode(phone));
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals(HomeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals("王五", ZZUserHelper.read(context()).getXingming());
        assertEquals("示例医院", ZZUserHelper.read(context()).getUnit());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // the code goes to the phone field, not to the name field
        type(register, R.id.register_username, "13800000000");
        register.findViewById(R.id.register_send_encode).performClick();
        // The send press reads the phone field, which is still empty, so it refuses.
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // Toasts in the order the fields are checked, one per round, with each round leaving
        // exactly one field empty.
        String[] toasts = {"请输入用户名", "请输入单位名称", "请输入您的手机号", "请输入验证码"};
        int[] fields = {R.id.register_username, R.id.register_user_company, R.id.register_user_phone,
                R.id.register_encode};
        for (int empty = 0; empty < fields.length; empty++) {
            for (int i = 0; i < fields.length; i++) {
                // Fills every field except the empty one: the phone field gets eleven digits, the
                // others "123456". For example, round 2 empties the phone field and expects the
                // phone toast.
                type(register, fields[i], i == empty ? "" : i == 2 ? "13900009999" : "123456");
            }
            register.findViewById(R.id.btn_register_register).performClick();
            assertEquals(toasts[empty], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // No code was ever requested for the phone used in the loop.
        assertNull(server.lastCode("13900009999"));
        // the title bar's back answers Login with a cancel
        register.findViewById(R.id.btn_back).performClick();
        assertTrue(register.isFinishing());
        assertEquals(LoginActivity.RESULT_CODE_CANCEL, shadowOf(register).getResultCode());
    }

    @Test
    public void termsLinkOpensTheAgreementPage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.tv_register_term).performClick();
        Intent web = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Builds WebActivity from the Intent the terms link started, to check the title and the
        // URL it loads.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.text_title_top_title)).getText().toString());
        assertEquals("file:///android_asset/term.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The bundled agreement asset exists and is not empty.
        assertFalse(new String(context().getAssets().open("term.html").readAllBytes(), "UTF-8").isEmpty());
    }
}
