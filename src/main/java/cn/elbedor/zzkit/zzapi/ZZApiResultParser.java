/*
 * Decodes a response body as JSON and sends it to a ZZApiResult according to its status field. The
 * body is decoded with the platform default charset. Invalid JSON, a missing status, message or
 * data field, or an exception thrown from the callback's succeed all end in failed(NET_FAIL, ...).
 */
package cn.elbedor.zzkit.zzapi;

import cn.elbedor.zzkit.ZZUtil;

import org.json.JSONObject;

/**
 * <p>API回调结果解析类。
 */
public class ZZApiResultParser {
    /**
     * <p>处理网络请求返回的数据。
     */
    public static void doJson(byte[] responseBody, ZZApiResult process) {
        String result = new String(responseBody);
        ZZUtil.log(result);
        try {
            JSONObject object = new JSONObject(result);
            try {
                // error is optional: it is logged when present, and its absence is ignored.
                ZZUtil.log(object.getString("error"));
            } catch (Exception e) {
            }
            // For example, status 1 succeeds like 200, -1 is reported as 401, and 400 is reported
            // as 201.
            switch (object.getInt("status")) {
                case ZZApi.DATA_OK:
                case 1:
                    process.succeed(object.getString("message"), object.getString("data"));
                    break;
                case ZZApi.NEED_LOGIN:
                case ZZApi.NEED_RE_LOGIN:
                case -1:
                    process.failed(ZZApi.NEED_LOGIN, object.getString("message"));
                    break;
                case ZZApi.NET_FAIL:
                case 0:
                case 400:
                case 403:
                    process.failed(ZZApi.NET_FAIL, object.getString("message"));
                    break;
                default:
                    process.failed(ZZApi.NET_FAIL, object.getString("message"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            process.failed(ZZApi.NET_FAIL, "数据解析错误");
        }
    }
}
