/*
 * Names the "getverificationcode" endpoint; the constants are the dotype values and parameter keys
 * callers put into the params map.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class CodeApi extends ZZApi {

    //验证码:type     1表示注册   2表示登录     3表示邮箱注销
    public static final String TYPE_REGISTER = "1";
    public static final String TYPE_LOGIN = "2";
    public static final String TYPE_EMAIL = "3";
    public static final String KEY_DOTYPE = "dotype";
    public static final String KEY_MOBILE = "telno";

    @Override
    protected String getUrl() {
        return "getverificationcode";
    }
}
