/*
 * Names the "userlogin" endpoint for requests sent through the ZZApi base class.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

/**
 * 登录
 */

public class LoginApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "userlogin";
    }
}
