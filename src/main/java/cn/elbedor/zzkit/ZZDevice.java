/*
 * Static readers for the app's version name and the screen size in pixels. The constructor ignores
 * its context and keeps no state.
 */
package cn.elbedor.zzkit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * <p>设备与应用信息。
 */
public class ZZDevice {

    /**
     * <p>信息都由静态方法按需读取，实例不保存状态。
     */
    public ZZDevice(Context context) {
    }

    /**
     * <p>应用的版本名（versionName），读取失败时返回空串。
     */
    public static String getVersion(Context context) {
        try {
            // Looks up this app's own package; if the lookup fails with NameNotFoundException, an
            // empty string is returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * <p>屏幕尺寸（像素）：{宽, 高}。
     */
    public static int[] getScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Both values come from the current display metrics, so width and height follow the
        // current orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
