// Stand-in for okhttputils' RequestCall (library not served): runs one okhttp3 call and hands the result to a Callback.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>一次请求：execute 异步执行，解析在 okhttp 的后台线程，onResponse/onError 在主线程。
 */
public class RequestCall {

    /** 回调里的请求 id，本程序不区分请求 */
    private static final int ID = 0;

    private final Call call;

    public RequestCall(Request request) {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    /**
     * <p>异步执行请求；HTTP 状态非 2xx 或解析抛出异常时回调 onError。
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        // This stub never calls an onBefore or onAfter hook around the call; okhttputils'
        // RequestCall calls onBefore before enqueueing and onAfter after each onResponse or
        // onError.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(delivery, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(delivery, callback, call, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(delivery, callback, call,
                                new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    sendError(delivery, callback, call, e);
                } finally {
                    response.body().close();
                }
            }
        });
    }

    /**
     * <p>取消请求。
     */
    public void cancel() {
        call.cancel();
    }

    private static void sendError(Handler delivery, final Callback<?> callback, final Call call,
                                  final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
