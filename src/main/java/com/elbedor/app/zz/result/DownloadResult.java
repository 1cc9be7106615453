/*
 * Turns ZZApi request callbacks into Handler messages: a failure posts the error code as what with
 * the message as obj, and a success posts DOWNLOAD_OK.
 */
package com.elbedor.app.zz.result;

import android.os.Handler;
import android.os.Message;

import cn.elbedor.zzkit.zzapi.ZZApiResult;

import org.json.JSONException;

public class DownloadResult extends ZZApiResult {
    public static final int DOWNLOAD_OK=1100;
    /**
     * Must be non-null, since each callback calls sendMessage on it.
     */
    Handler handler;
    public DownloadResult(Handler handler){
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
        msg.what= DOWNLOAD_OK;
        // On success the server's message, not data, is posted as obj.
        msg.obj=info;
        handler.sendMessage(msg);
    }
}
