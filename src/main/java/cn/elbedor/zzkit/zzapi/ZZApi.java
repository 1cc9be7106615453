/*
 * Base class for HTTP POST API calls. A subclass supplies the path through getUrl, and each
 * request overload joins that path to a server base URL, posts the parameters through OkHttpUtils
 * (optionally with one file, or a Bitmap first saved as JPEG), and passes the response to a
 * ZZApiResult callback. Every overload first calls checkParameters, which logs the map and reports
 * whether the network is connected; when it is not, the first two overloads call failed with
 * NET_ERROR. The instance keeps the tag from setTag and the last built call, so setTag must come
 * before request for the tag to apply, and cancelRequest reaches only the most recent call.
 */
package cn.elbedor.zzkit.zzapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.elbedor.zzkit.ZZUtil;

import com.blankj.utilcode.utils.NetworkUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * <p>网络API基础类
 */
public abstract class ZZApi {

    /** 参数错误 */
    public static final int PARAMS_ERROR = -99;
    /** 网络错误 */
    public static final int NET_ERROR = -100;

    /** 登录认证失败 */
    public static final int NEED_LOGIN = 401;
    /** 重新登录 */
    public static final int NEED_RE_LOGIN = 202;
    /** 数据请求失败 */
    public static final int NET_FAIL = 201;
    /** 数据请求成功 */
    public static final int DATA_OK = 200;

    /** 接口路径 */
    protected abstract String getUrl();

    /**
     * getUrl runs while ZZApi itself is being constructed, before any subclass field initializer,
     * so it must not depend on subclass instance fields; the path is read once and kept for the
     * object's life.
     */
    private String url = getUrl();

    /** setTag 设置的tag，随每次请求带上 */
    private Object tag;

    /** 最近一次发出的请求，供 cancelRequest 取消 */
    private RequestCall call;

    /**
     * <p>取消网络请求。
     */
    public static void cancelByTag(Activity activity){
        // Cancels every OkHttpUtils request tagged with this activity, from any ZZApi instance,
        // which covers only requests sent after setTag(activity).
        OkHttpUtils.getInstance().cancelTag(activity);
    }

    /**
     * <p>打印参数并检查网络是否连接。
     */
    public boolean checkParameters(Map<String, String> map, ZZApiResult process) {
        // map must not be null, or toString throws before the connectivity check runs.
        ZZUtil.log("map = " + map.toString());
        return NetworkUtils.isConnected();
    }

    /**
     * <p>网络请求。
     */
    public void request(Map<String, String> map, ZZApiResult process) {
        if (checkParameters(map, process)) {
            // The base is read from the zz.server system property on every call, so a change
            // applies to later requests; the built-in default is used while it is unset.
            String url = System.getProperty("zz.server", "https://app.server.example:8880/APP/") + this.url;
            ZZUtil.log(url);
            call = OkHttpUtils.post().url(url).tag(tag).params(map).build();
            call.execute(process);
        } else {
            // Reported at once on the calling thread; no call is built, so call still holds the
            // previous request.
            process.failed(NET_ERROR, "网络未连接");
        }
    }

    public void request(Map<String, String> map, String key, String fileName, File file,
                        ZZApiResult process) {
        if (checkParameters(map, process)) {
            String url = System.getProperty("zz.server", "https://app.server.example:8880/APP/") + this.url;
            call = OkHttpUtils.post().url(url).tag(tag).params(map).addFile(key, fileName, file).build();
            call.execute(process);
        } else {
            process.failed(NET_ERROR, "网络未连接");
        }
    }

    /**
     * <p>网络请求，图片先压缩为JPEG写入缓存目录后上传。
     */
    public void request(Context context, Map<String, String> parameters, String key,
                        String fileName, Bitmap bitmap, ZZApiResult process) {
        if (checkParameters(parameters, process)) {
            File file = new File(context.getCacheDir(), fileName);
            if (file.exists()) {
                file.delete();
            }
            try {
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                String url = System.getProperty("zz.server", "https://app.server.example:8880/APP/") + this.url;
                // The upload starts only after the stream is closed, so the file holds the whole
                // JPEG. If an I/O error occurs, nothing is sent and process gets failed.
                call = OkHttpUtils.post().url(url).tag(tag).params(parameters).addFile(key, fileName, file).build();
                call.execute(process);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                process.failed(PARAMS_ERROR, "图片保存失败");
            } catch (IOException e) {
                e.printStackTrace();
                process.failed(PARAMS_ERROR, "图片保存失败");
            }
        }
    }

    public void cancelRequest(){
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * <p>设置请求tag。
     */
    public void setTag(Activity activity){
        tag = activity;
    }

}
