// Stand-in for Baidu's auto-update SDK entry point (vendor service, not served): update check, download and install against the app server's update channel.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>应用更新：向服务器 (系统属性 zz.server) 的 update/latest 查询最新发布的版本，下载并安装。
 */
public class BDAutoUpdateSDK {

    private static final String TAG = "BDAutoUpdateSDK";

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * <p>检查更新：服务器发布的版本号大于已安装的 versionCode 时，在主线程回调 callback；
     * 没有发布 (404)、不更新或出错时不回调。
     */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        String url = System.getProperty("zz.server", "https://app.server.example:8880/APP/") + "update/latest";
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "update check failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    final AppUpdateInfo info = new AppUpdateInfo(object.getInt("versionCode"),
                            object.getString("changeLog"), object.getString("url"));
                    if (info.versionCode > installed) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCheckUpdateCallback(info, null);
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.w(TAG, "bad update answer", e);
                }
            }
        });
    }

    /**
     * <p>把新版本的安装包下载到应用缓存目录，进度和结果在主线程回调。
     */
    public static void cpUpdateDownload(Context context, AppUpdateInfo info,
                                        final CPUpdateDownloadCallback callback) {
        final File file = new File(context.getCacheDir(), "update_" + info.versionCode + ".apk");
        callback.onStart();
        client.newCall(new Request.Builder().url(info.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed, response's code is : " + response.code());
                    }
                    final long total = response.body().contentLength();
                    long received = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[2048];
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            received += len;
                            final int percent = total > 0 ? (int) (received * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final long rcvLen = received;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onPercent(percent, rcvLen, total);
                                    }
                                });
                            }
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    fail(callback, e);
                } finally {
                    response.body().close();
                }
            }
        });
    }

    /**
     * <p>用 ACTION_VIEW 打开安装包（file:// 地址，Android 7.0 以下）。
     */
    public static void cpUpdateInstall(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static void fail(final CPUpdateDownloadCallback callback, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e, e.getMessage());
            }
        });
    }
}
