/*
 * Names the "usersetemail" endpoint for requests sent through the ZZApi base class.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

/**
 * 发送邮箱
 */

public class EmailApi extends ZZApi{
    @Override
    protected String getUrl() {
        return "usersetemail";
    }
}
