/*
 * Downloads a file from a URL into the app cache directory as "zxk.apk" and shows a notification
 * while the download runs. A client binds, gets this instance from DownBinder.getService(), sets
 * its UpdateProgress and EndDownload listeners, then calls startDownload. Progress goes to
 * UpdateProgress, and each listener is skipped while it is null. A successful response runs
 * down(), which cancels the notification and calls onEnd. An error cancels the same notification
 * and calls onFail.
 */
package com.elbedor.app.zz.activity.home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.zhy.autolayout.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownloadService extends Service {

    /**
     * onBind returns this binder for every bind, so bound clients reach this service instance
     * through getService() and call its setters and startDownload directly.
     */
    private final IBinder binder = new DownBinder();
    EndDownload endDownload;
    UpdateProgress updateProgress;
    NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // startDownload and all three download callbacks use this manager, so it must be set here
        // before any download starts.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * 设置更新进度监听
     *
     * @param updateProgress 监听回调
     */
    public void setUpdateProgress(UpdateProgress updateProgress) {
        this.updateProgress = updateProgress;
    }

    public void startDownload(String url) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //设置通知公共部分
        builder.setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                .setOngoing(false)
                .setAutoCancel(true)
                .setSmallIcon(com.elbedor.app.android.yd.R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("直销客正在下载......");
        Notification notify = builder.build();

        // Id -1 must stay the same as in the cancel calls in onError and down(), or the
        // notification is never removed.
        mNotificationManager.notify(-1, notify);
        downFile(url);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void downFile(String url) {
        // The second argument is the file name inside the cache directory, so each download goes
        // to the same path.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(getCacheDir().getAbsolutePath(), "zxk.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The notification goes and the client learns that the download failed.
                mNotificationManager.cancel(-1);
                if (endDownload != null) {
                    endDownload.onFail();
                }
            }

            @Override
            public void onResponse(File response, int id) {

                // The downloaded File is not passed on; listeners learn only that the download
                // finished.
                down();
            }

            @Override
            public void inProgress(float progress, long total, int id) {

                if (updateProgress != null) {
                    // total arrives as a long and is narrowed to int to match the UpdateProgress
                    // signature.
                    updateProgress.onProgress(progress, (int) total);
                }
            }
        });
    }

    /**
     * 下载完成
     */
    void down() {

        // down() is only called from onResponse; a failed download clears the notification in
        // onError.
        mNotificationManager.cancel(-1);
        if (endDownload != null) {
            endDownload.onEnd();
        }
    }

    public void setEndDownload(EndDownload endDownload) {
        this.endDownload = endDownload;
    }

    /**
     * onEnd is reached from a successful response through down(), and onFail from onError.
     */
    public interface EndDownload {
        void onEnd();

        void onFail();
    }

    /**
     * 下载更新进度监听接口
     */
    public interface UpdateProgress {
        void onProgress(float progress, int total);
    }

    /**
     * 绑定类
     */
    public class DownBinder extends Binder {
        /**
         * 获取service
         *
         * @return DownloadService
         */
        public DownloadService getService() {

            return DownloadService.this;
        }
    }
}
