/*
 * Fallback handling for messages a page does not handle itself. NEED_LOGIN clears the stored user,
 * shows its text if it has any, and restarts at the login screen. Any other message whose obj is a
 * String is shown as a toast; all remaining messages are ignored.
 */
package cn.elbedor.ui.activity.util;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.zzapi.ZZApi;

import com.elbedor.app.zz.activity.login.LoginActivity;
import com.elbedor.app.zz.helper.ZZUserHelper;

/**
 * <p>各页面共用的消息处理：页面自己不处理的消息交给这里。
 */
public class AgencyHelper {

    /**
     * <p>{@link ZZApi#NEED_LOGIN}：清除本地用户，提示后回到登录页（清空任务栈）；
     * <br>其他消息带有文字（msg.obj为String）时提示该文字，例如"网络未连接"、服务器的失败信息。
     */
    public static void parserOtherMessage(Context context, Message msg) {
        String message = msg.obj instanceof String ? (String) msg.obj : null;
        if (msg.what == ZZApi.NEED_LOGIN) {
            ZZUserHelper.clear(context);
            if (message != null) {
                ZZUtil.showToast(context, message);
            }
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TASK with NEW_TASK removes every existing activity, so pressing back on the
            // login page cannot return to logged-out pages. NEW_TASK also lets a non-activity
            // context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else if (message != null) {
            ZZUtil.showToast(context, message);
        }
    }
}
