package cn.elbedor.zzkit.zzapi;

import cn.elbedor.zzkit.ZZUtil;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * <p>网络请求回调：读取返回的数据交给{@link ZZApiResultParser}解析，
 * 结果通过 succeed / failed 在主线程返回。
 */
public abstract class ZZApiResult extends Callback<byte[]> {

    /**
     * <p>后台线程读取返回的全部字节。
     */
    @Override
    public byte[] parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().bytes();
    }

    /**
     * <p>网络错误、HTTP状态错误或取消，统一按请求失败处理。
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        ZZUtil.log("request error: " + e);
        failed(ZZApi.NET_FAIL, "网络请求失败");
    }

    @Override
    public void onResponse(byte[] response, int id) {
        ZZApiResultParser.doJson(response, this);
    }

    /**
     * <p>请求失败。
     *
     * @param reason  失败原因，如 {@link ZZApi#NET_FAIL}、{@link ZZApi#NEED_LOGIN}
     * @param message 提示信息
     */
    public abstract void failed(int reason, String message);

    /**
     * <p>请求成功。
     *
     * @param info 服务器返回的message
     * @param data 服务器返回的data
     */
    public abstract void succeed(String info, String data) throws JSONException;
}
