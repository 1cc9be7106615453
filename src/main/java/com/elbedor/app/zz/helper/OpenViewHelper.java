/*
 * Reads the "target" entry of the params map and branches on its value; a null map or a map
 * without "target" returns at once and does nothing.
 */
package com.elbedor.app.zz.helper;

import android.content.Context;

import java.util.Map;

/**
 * 用于打开页面的帮助类
 */

public class OpenViewHelper {

    public static void openView(Context context, Map<String, String> params) {
        if (params == null || !params.containsKey("target")) return;
        switch (params.get("target")) {
            case "liveDetail":
                if (params.containsKey("liveId")) {

                }
                break;
            default:
                break;
        }
    }
}
