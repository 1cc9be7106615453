/*
 * Turns an ampersand-separated key=value string, optionally led by a scheme prefix ending in "?",
 * into a map of URL-decoded keys and values.
 */
package cn.elbedor.zzkit;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>scheme字符串解析。
 */
public class ZZScheme {

    /**
     * <p>把"key=value&key2=value2"解析为Map，值经过URL解码。
     * <br>第一个"="之前出现的"?"及其前面的部分（如"app://open?"）会被略去，
     * 所以值里可以带有"?"，例如url=http://host/page?id=1。
     */
    public static Map<String, String> stringToMap(String scheme) {
        Map<String, String> map = new HashMap<>();
        String query = scheme;
        int mark = query.indexOf('?');
        int equal = query.indexOf('=');
        if (mark >= 0 && (equal < 0 || mark < equal)) {
            query = query.substring(mark + 1);
        }
        // Empty pieces, such as those from "&&", are skipped; for a repeated key, the later value
        // wins.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index < 0) {
                // A piece with no "=" becomes a key with an empty value.
                map.put(Uri.decode(pair), "");
            } else {
                // Only the first "=" splits the piece, so a value may itself contain "=".
                map.put(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
            }
        }
        return map;
    }
}
