/*
 * Names the "searchyd" endpoint and tells the ZZListApi base whether a response holds any rows.
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医药列表
 */

public class PharmaListApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "searchyd";
    }

    @Override
    protected boolean isListOk(String json) {
        boolean isOk = false;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("recordlist");
            if (array != null && array.length() > 0) isOk = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }
}
