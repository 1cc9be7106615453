/*
 * Turns ZZApi request callbacks into Handler messages: a failure posts the error code as what with
 * the message as obj, and a success posts STORE_OK.
 */
package com.elbedor.app.zz.result;

import android.os.Handler;
import android.os.Message;

import cn.elbedor.zzkit.zzapi.ZZApiResult;

import org.json.JSONException;

/**
 * 收藏结果
 */

public class StoreResult extends ZZApiResult {
    public static final int STORE_OK=1110;
    /**
     * Must be non-null, since each callback calls sendMessage on it.
     */
    Handler handler;
    public StoreResult(Handler handler){
        this.handler=handler;
    }

    @Override
    public void failed(int code, String info) {
        Message msg=new Message();
        msg.what=code;
        msg.obj=info;
        handler.sendMessage(msg);
    }

    @Override
    public void succeed(String info, String data) throws JSONException {
        Message msg=new Message();
        msg.what=STORE_OK;
        // On success the server's message, not data, is posted as obj.
        msg.obj=info;
        handler.sendMessage(msg);
    }
}
