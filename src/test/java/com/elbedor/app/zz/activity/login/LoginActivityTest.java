/*
 * Tests the login screen against the server. It sends a login code with a 60 s countdown, and
 * logging in stores the user and opens home. Server errors appear as toasts, and local field
 * checks refuse before any request. Each test starts with no stored user and a freshly set-up
 * LoginActivity. registered() creates an account through the API with a register code (dotype "1")
 * and leaves it logged out.
 */
package com.elbedor.app.zz.activity.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    private LoginActivity login;

    @Before
    public void open() {
        // Clearing the stored user before building the screen makes every test start logged out.
        ZZUserHelper.clear(context());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A phone registered on the stand-in (not logged in). */
    static String registered() throws Exception {
        String phone = newPhone();
        post("getverificationcode", Map.of("telno", phone, "dotype", "1"));
        // The register call needs the code the server last issued to this phone.
        post("userregester", Map.of("xingming", "张三", "unit", "测试医院", "telno", phone,
                "verificationCode", server.lastCode(phone)));
        return phone;
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    @Test
    public void sendsLoginCodeWithCountdown() throws Exception {
        String phone = registered();
        type(R.id.register_username, phone);
        click(R.id.btn_login_send_code);
        Button send = (Button) login.findViewById(R.id.btn_login_send_code);
        assertFalse(send.isEnabled());
        // The button is disabled and shows the countdown's first value as soon as it is clicked,
        // before the server answers.
        assertEquals("60s", send.getText().toString());
        waitForToast("验证码已发送");
        // After the code is sent, focus moves to the code field, and the countdown keeps the
        // button disabled.
        assertTrue(login.findViewById(R.id.et_login_code).hasFocus());
        assertFalse(send.isEnabled());
        // the code was asked for as a login code (dotype 2)
        assertEquals(200, post("userlogin", Map.of("telno", phone,
                "verificationCode", server.lastCode(phone))).getInt("status"));
    }

    @Test
    public void logsInStoresUserAndOpensHome() throws Exception {
        String phone = registered();
        post("getverificationcode", Map.of("telno", phone, "dotype", "2"));
        type(R.id.register_username, phone);
        type(R.id.et_login_code, server.lastCode(phone));
        click(R.id.btn_login_login);
        // Waits for the next started activity, which must be home.
        Intent next = waitForStarted(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        ZZUser user = ZZUserHelper.read(context());
        assertEquals(phone, user.getTelno());
        assertEquals("张三", user.getXingming());
        assertEquals("测试医院", user.getUnit());
        // The stored token is accepted by the server, which proves the login kept a working
        // session.
        assertEquals(200, post("getuserhistory", Map.of("token", user.getToken(), "pno", "1",
                "pagesize", "30")).getInt("status"));
    }

    @Test
    public void serverFailuresShowItsMessageAndStay() throws Exception {
        // a code for an unregistered phone: the server's message, and the countdown stops
        String phone = newPhone();
        type(R.id.register_username, phone);
        click(R.id.btn_login_send_code);
        waitForToast("该手机号未注册");
        Button send = (Button) login.findViewById(R.id.btn_login_send_code);
        // A failed send stops the countdown: the button is enabled again with its original label.
        waitFor(send::isEnabled);
        assertEquals("获取验证码", send.getText().toString());

        // a wrong code: the server's message, nobody stored, still on this screen
        phone = registered();
        post("getverificationcode", Map.of("telno", phone, "dotype", "2"));
        String code = server.lastCode(phone);
        type(R.id.register_username, phone);
        // Builds a wrong code by changing the sixth character, e.g. "123456" becomes "123450" and
        // "123450" becomes "123451"; it needs a code of at least six characters.
        type(R.id.et_login_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        click(R.id.btn_login_login);
        waitForToast("验证码错误");
        // A refused login starts no activity and stores no user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(ZZUserHelper.isLogin(context()));
    }

    @Test
    public void fieldChecksRefuseBeforeAnyRequest() {
        click(R.id.btn_login_send_code);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits, so the format check refuses it for both send and login.
        type(R.id.register_username, "2380000000");
        click(R.id.btn_login_send_code);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        click(R.id.btn_login_login);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        // Eleven digits pass the format check, so login reaches the empty-code check.
        type(R.id.register_username, "13800000000");
        click(R.id.btn_login_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: the send button never entered its countdown and no progress dialog
        // appeared.
        assertTrue(login.findViewById(R.id.btn_login_send_code).isEnabled());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // back does not leave the login screen
        login.onBackPressed();
        assertFalse(login.isFinishing());
    }
}
