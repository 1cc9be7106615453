// Stand-in for okhttputils' OkHttpUtils (library not served): one shared okhttp3 client, request builders, cancel by tag.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * <p>网络请求入口：所有请求共用一个 OkHttpClient，回调经主线程 Handler 送出。
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * <p>GET 请求。
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * <p>POST 请求：参数为表单字段，加文件时为 multipart。
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * <p>把回调送到主线程的 Handler。
     */
    public Handler getDelivery() {
        return delivery;
    }

    /**
     * <p>取消带有该 tag 的请求（排队中和进行中的）。
     */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
