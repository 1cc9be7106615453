// Stand-in for okhttputils' Callback (library not served): the result handler that RequestCall.execute takes.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <p>请求回调：parseNetworkResponse 在后台线程把响应变成结果，其余方法在主线程调用。
 */
public abstract class Callback<T> {

    /**
     * <p>后台线程：读取响应（HTTP 2xx），返回结果；抛出的异常交给 onError。
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * <p>主线程：网络错误、非 2xx 状态、取消或解析异常。
     */
    public abstract void onError(Call call, Exception e, int id);

    /**
     * <p>主线程：parseNetworkResponse 的结果。
     */
    public abstract void onResponse(T response, int id);

    /**
     * <p>主线程：下载进度，progress 为 0~1，total 为总字节数（未知时为 -1）。
     */
    public void inProgress(float progress, long total, int id) {
    }
}
