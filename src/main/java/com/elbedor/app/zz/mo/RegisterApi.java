/*
 * Names the "userregester" endpoint for requests sent through the ZZApi base class.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

public class RegisterApi extends ZZApi {

    @Override
    protected String getUrl() {
        return "userregester";
    }

}
