/*
 * Names the "addusercollection" endpoint and holds the type values, parameter keys and add or
 * remove values used to build collection requests.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;

/**
 * 文献收藏
 */

public class StoreApi extends ZZApi {

    //1表示期刊和药品
    public static final String QK_AND_YD = "1";
    public static final String KEY_QK_AND_YD = "issn";//期刊填写1表示添加,填写2表示取消
    //2表示文献                                                  传值方式同上
    public static final String WX_AND_WZ = "2";
    public static final String KEY_WX_AND_WZ = "articleid";

    /**
     * These hold the same strings as QK_AND_YD and WX_AND_WZ, so their meaning depends on which
     * parameter they are put under.
     */
    public static final String ADD = "1";
    public static final String DELETE = "2";

    @Override
    protected String getUrl() {
        return "addusercollection";
    }
}
