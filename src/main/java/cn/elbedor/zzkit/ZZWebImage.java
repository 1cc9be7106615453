/*
 * Loads network images on a shared pool of three threads with one shared OkHttp client, then posts
 * each decoded bitmap to the main thread. The ImageView's tag holds the address last requested for
 * it, so a reused view shows only its latest image. The placeholder, if given, is set before
 * loading begins and stays if the load fails.
 */
package cn.elbedor.zzkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>网络图片加载：后台线程下载并解码，主线程显示。
 * <br>设置了系统属性`zz.server`时，地址中第一个"/APP/"及其之前的部分换成它的值。
 */
public class ZZWebImage {

    /** 图片接口路径标记 */
    private static final String APP_PATH = "/APP/";

    /**
     * These statics are shared by every instance, so all loads share the connection pool, the
     * three worker threads and the main-thread handler.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 占位图，0表示没有 */
    private final int placeholder;

    public ZZWebImage(Context context) {
        this(context, 0);
    }

    public ZZWebImage(Context context, int placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * <p>显示网络图片。列表复用ImageView时只显示它最后一次请求的图片；加载失败时保留占位图。
     */
    public void display(String url, final ImageView imageView) {
        // The rewritten address is used both to download and to mark the view.
        final String address = serverUrl(url);
        // The tag is set before the download starts, so a late result for an earlier request no
        // longer matches it.
        imageView.setTag(address);
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(address);
                // A failed load returns without posting, leaving the placeholder or the earlier
                // image in place.
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares against the view's current tag, so a bitmap for an address the
                        // view no longer wants is discarded.
                        if (address.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * <p>下载并解码，失败时返回null。
     */
    private static Bitmap load(String url) {
        try {
            // Runs synchronously; this is acceptable only because load is called on a worker
            // thread.
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                InputStream stream = response.body().byteStream();
                return BitmapFactory.decodeStream(stream);
            } finally {
                // The finally block closes the body on both the success and the non-success path,
                // releasing the connection.
                response.body().close();
            }
        } catch (Exception e) {
            ZZUtil.log("image " + url + " : " + e);
            return null;
        }
    }

    /**
     * <p>按`zz.server`改写图片地址。
     */
    private static String serverUrl(String url) {
        String server = System.getProperty("zz.server");
        int index = url.indexOf(APP_PATH);
        if (server == null || index < 0) {
            return url;
        }
        return server + url.substring(index + APP_PATH.length());
    }
}
