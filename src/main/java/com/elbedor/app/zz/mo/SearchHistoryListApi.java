package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.zzapi.ZZListApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检索历史列表
 */

public class SearchHistoryListApi extends ZZListApi {
    @Override
    protected String getUrl() {
        return "getuserhistory";
    }

    /**
     * A page counts as valid only if historylist is present and non-empty. A missing field or
     * malformed JSON gives false.
     */
    @Override
    protected boolean isListOk(String json) {
        boolean isOk = false;
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("historylist");
            if (array != null && array.length() > 0) isOk = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isOk;
    }
}
