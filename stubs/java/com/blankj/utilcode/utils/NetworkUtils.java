// Stand-in for utilcode's NetworkUtils (old com.blankj.utilcode.utils package, not served): network state.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>网络状态工具，需先调用 Utils.init。
 */
public class NetworkUtils {

    /**
     * <p>当前是否有已连接的网络。
     */
    public static boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) Utils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
