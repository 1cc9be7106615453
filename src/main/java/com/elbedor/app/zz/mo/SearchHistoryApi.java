/*
 * Sends search-history changes to "adduserhistory"; add and delete differ only in the dotype value
 * they set before calling request.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import java.util.Map;

/**
 * 搜索记录
 */

public class SearchHistoryApi extends ZZApi {
    //添加操作
    public static final String FUNCTION_ADD="1";
    //删除操作
    public static final String FUNCTION_DELETE="2";

    @Override
    protected String getUrl() {
        return "adduserhistory";
    }

    /**
     * Both methods write dotype into the caller's map, so it must be non-null and mutable, and it
     * keeps that entry after the call.
     */
    public void add(Map<String,String> params,ZZApiResult process){
        params.put("dotype",FUNCTION_ADD);
        request(params,process);
    }

    public void delete(Map<String,String> params,ZZApiResult process){
        params.put("dotype",FUNCTION_DELETE);
        request(params,process);
    }
}
