// Stand-in for Baidu's auto-update SDK entry point (vendor service, not served): update check, download and install against the app server's update channel.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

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
                    // The callback runs only when a newer version is published, and its second
                    // argument is always null here; the Baidu SDK passes pre-downloaded install
                    // info when it has some and also calls back, with null info, when there is no
                    // update.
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
     * <p>把新版本的安装包下载到应用缓存目录（经 okhttputils 的 FileCallBack），进度和结果在主线程回调。
     */
    public static void cpUpdateDownload(Context context, AppUpdateInfo info,
                                        final CPUpdateDownloadCallback callback) {
        callback.onStart();
        OkHttpUtils.get().url(info.url).build().execute(new FileCallBack(context.getCacheDir().getPath(),
                "update_" + info.versionCode + ".apk") {
            int lastPercent = -1;

            @Override
            public void inProgress(float progress, long total, int id) {
                int percent = (int) (progress * 100);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onPercent(percent, (long) (progress * total), total);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(e, e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                callback.onDownloadComplete(file.getAbsolutePath());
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
}
