/*
 * Names the "searchyd" endpoint, checks responses for a non-empty recordlist, and builds the two
 * search parameters: a table name under "tablename" and a query string under "sk".
 */
package com.elbedor.app.zz.mo;

import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZListApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索列表
 */

public class SearchListApi extends ZZListApi {

    public static final String TABLE_DRUGS = "pip_drugs";
    public static final String TABLE_QC = "app_wwgchqi";
    public static final String TABLE_QK = "app_wwkmxxk";
    public static final String TABLE_WX = "app_wwqk";
    public static final String TABLE_KEY = "tablename";
    public static final String SK = "sk";

    public static final String ALL_KEY = "*:*";

    /**
     * Escapes backslashes and quotes in typed text, to stand between the quotes of key:"value".
     */
    public static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    protected boolean isListOk(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.getJSONArray("recordlist");
            if (array != null && array.length() > 0) return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected String getUrl() {
        return "searchyd";
    }

    /**
     * Each call returns a new map with exactly two entries, the table and the query built by
     * getSK.
     */
    public Map<String, String> getKeyMap(String table,String key,String value){
        Map<String , String> params=new HashMap<>();
        params.put(TABLE_KEY,table);
        params.put(SK,getSK(key,value));
        return params;
    }

    /**
     * An empty value or the literal "全部" becomes the match-all "*:*". Otherwise, with a key, the
     * value is wrapped as key:"value", so key "title" and value "heart" give title:"heart". With
     * an empty key the value passes through unchanged.
     */
    public String getSK(String key,String value){
        if(ZZValidator.isEmpty(value)) value=ALL_KEY;
        else if("全部".equals(value)) value=ALL_KEY;
        else if(!ZZValidator.isEmpty(key)) value=key+":\""+value+"\"";
        return value;
    }
}
