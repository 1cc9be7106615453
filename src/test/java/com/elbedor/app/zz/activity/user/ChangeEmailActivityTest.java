/*
 * Checks the email settings screen against the test server. A code is sent to the stored phone,
 * read back from the server's record of sent codes, and typed with the new address before the
 * title's save button is tapped. Empty or malformed input is refused on the screen, and a wrong
 * code leaves both the screen and the stored email as they were.
 */
package com.elbedor.app.zz.activity.user;

import android.os.Looper;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;
import com.elbedor.app.zz.data.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeEmailActivityTest extends ServerTestBase {

    /**
     * Each test builds the screen before type or click use it.
     */
    private ChangeEmailActivity screen;

    private void type(String email, String code) {
        ((TextView) screen.findViewById(R.id.et_change_email)).setText(email);
        ((TextView) screen.findViewById(R.id.ed_change_email_code)).setText(code);
    }

    /** Butter Knife's click listener takes the next tap only after the main looper runs. */
    private void click(int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save() {
        click(R.id.text_title_top_right);
    }

    @Test
    public void setsEmailWithCodeSentToStoredPhone() throws Exception {
        ZZUser user = loginNewUser(null);
        screen = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        click(R.id.btn_change_send_code);
        waitForToast("验证码已发送");
        // The code typed is the one the test server last issued for the stored phone.
        type("zhang@example.com", server.lastCode(user.getTelno()));
        save();
        waitForToast("邮箱设置成功");
        assertTrue(screen.isFinishing());
        assertEquals("zhang@example.com", ZZUserHelper.getEmail(context()));
        // the server keeps it too: the next login answers it
        post("getverificationcode", Map.of("telno", user.getTelno(), "dotype", "2"));
        JSONObject login = post("userlogin", Map.of("telno", user.getTelno(),
                "verificationCode", server.lastCode(user.getTelno())));
        assertEquals("zhang@example.com", login.getJSONObject("data").getString("email"));
    }

    @Test
    public void badInputIsRefusedAndAWrongCodeShowsTheServersMessage() throws Exception {
        loginNewUser("old@example.com");
        screen = Robolectric.buildActivity(ChangeEmailActivity.class).setup().get();
        type("", "123456");
        save();
        assertEquals("请输入邮箱地址", ShadowToast.getTextOfLatestToast());
        type("zhang@example", "123456");
        // zhang@example, with no domain suffix, is refused as malformed.
        save();
        assertEquals("邮箱地址格式错误", ShadowToast.getTextOfLatestToast());
        type("zhang@example.com", "");
        save();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // None of the three refusals opened a dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        type("zhang@example.com", "000000");
        save();
        // The message is the server's, so the code reached the server and was rejected there.
        waitForToast("验证码错误");
        assertFalse(screen.isFinishing());
        assertEquals("old@example.com", ZZUserHelper.getEmail(context()));
    }
}
