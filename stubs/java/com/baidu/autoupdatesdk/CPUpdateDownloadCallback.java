// Stand-in for Baidu auto-update SDK's CPUpdateDownloadCallback (vendor SDK, not served): update download events.
package com.baidu.autoupdatesdk;

/**
 * <p>安装包下载回调，均在主线程调用。
 */
public interface CPUpdateDownloadCallback {

    void onStart();

    /**
     * @param percent  已下载百分比 0~100
     * @param rcvLen   已下载字节数
     * @param fileSize 总字节数，未知时为 -1
     */
    void onPercent(int percent, long rcvLen, long fileSize);

    void onDownloadComplete(String path);

    /**
     * @param content 错误说明
     */
    void onFail(Throwable error, String content);

    /**
     * <p>下载被中止。本替代实现不提供中止下载，因此不会调用。
     */
    void onStop();
}
