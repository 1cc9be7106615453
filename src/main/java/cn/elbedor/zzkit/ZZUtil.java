/*
 * Small shared helpers that write debug log lines under the fixed "ZZKit" tag and show short
 * toasts.
 */
package cn.elbedor.zzkit;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * <p>常用工具：日志与提示。
 */
public class ZZUtil {

    /** 日志标签 */
    private static final String TAG = "ZZKit";

    /**
     * <p>打印调试日志。
     */
    public static void log(String msg) {
        // String.valueOf lets a null message be logged as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * <p>显示短时提示。
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
