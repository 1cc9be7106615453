package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原文传递记录列表
 */

public class DownloadListApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "getusertransmit";
    }

    /**
     * A page counts as valid only if transmitlist is present and non-empty. A missing field or
     * malformed JSON gives false.
     */
    @Override
    protected boolean isListOk(String json) {
        boolean isOk = false;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("transmitlist");
            if (array != null && array.length() > 0) isOk = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }
}
