// Stand-in for utilcode's Utils (old com.blankj.utilcode.utils package, not served): keeps the application context.
package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * <p>工具类初始化：在 Application 中调用 init 保存应用的 Context。
 */
public class Utils {

    static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }
}
