/*
 * Turns ZZApi request callbacks into Handler messages. A failure posts the error code as what and
 * the message text as obj, and a success posts the parsed Document list under DOCUMENT_LIST_OK, so
 * the handler tells outcomes apart by what.
 */
package com.elbedor.app.zz.result;

import android.os.Handler;
import android.os.Message;

import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.zz.data.Document;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档列表结构
 */

public class DocumentListResult extends ZZApiResult {
    public static final int DOCUMENT_LIST_OK=102;

    /**
     * Must be non-null, since each callback calls sendMessage on it.
     */
    Handler handler;

    public DocumentListResult(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void failed(int code, String info) {
        Message msg=new Message();
        msg.what=code;
        msg.obj=info;
        handler.sendMessage(msg);
    }

    /**
     * Parses recordlist into Document items and posts them with what DOCUMENT_LIST_OK. A missing recordlist
     * throws JSONException and posts nothing.
     */
    @Override
    public void succeed(String info, String data) throws JSONException {
        JSONObject objData = new JSONObject(data);

        // getString returns the array as JSON text, which Gson then parses a second time.
        String recordlist = objData.getString("recordlist");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Document
        // objects rather than generic maps.
        Type type = new TypeToken<List<Document>>() {
        }.getType();
        Gson gson = new Gson();
        List<Document> items = gson.fromJson(recordlist, type);

        Message msg=new Message();
        msg.what= DOCUMENT_LIST_OK;
        msg.obj=items;
        handler.sendMessage(msg);
    }
}
