// Stand-in for okhttputils' FileCallBack (library not served): saves the response body to a file, reporting progress.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * <p>文件下载回调：把响应内容写入 destFileDir/destFileName（已有的文件被覆盖），结果为该文件。
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        Handler delivery = OkHttpUtils.getInstance().getDelivery();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buffer = new byte[2048];
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // When the body length is unknown (contentLength -1), this stub reports progress 0
                // on every chunk, while okhttputils' FileCallBack divides by the total anyway and
                // so passes a negative progress.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
