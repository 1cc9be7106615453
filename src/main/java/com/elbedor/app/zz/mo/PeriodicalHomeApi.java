/*
 * Names the "getusercollection" endpoint for requests sent through the ZZApi base class.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

/**
 * 期刊首页
 */

public class PeriodicalHomeApi extends ZZApi {
    @Override
    protected String getUrl() {
        return "getusercollection";
    }
}
