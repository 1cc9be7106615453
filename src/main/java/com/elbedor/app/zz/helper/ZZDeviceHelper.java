/*
 * Builds request parameter maps holding a fixed productid of "yd" and the token stored by
 * ZZUserHelper. Both methods first create the shared ZZDevice once, from the first context they
 * receive.
 */
package com.elbedor.app.zz.helper;

import android.content.Context;

import cn.elbedor.zzkit.ZZDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息帮助类
 */

public class ZZDeviceHelper {

    private static ZZDevice phone;

    public static Map<String, String> getMap(Context context) {
        if (phone == null) {
            phone = new ZZDevice(context);
        }
        Map<String, String> params = new HashMap<>();
        params.put("productid", "yd");
        params.put("token", ZZUserHelper.getToken(context));
        return params;
    }

    /**
     * Any productid or token already in the map is overwritten, and a null map is replaced by a
     * new one, so callers must use the returned map.
     */
    public static Map<String, String> addMap(Context context, Map<String, String> map) {
        if (phone == null) {
            phone = new ZZDevice(context);
        }
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put("productid", "yd");
        map.put("token", ZZUserHelper.getToken(context));
        return map;
    }
}
