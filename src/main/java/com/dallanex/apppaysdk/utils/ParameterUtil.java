/*
 * Builds a URL query fragment from a map, UTF-8 form-encoding each value but not the keys; an
 * empty map gives an empty string.
 */
package com.dallanex.apppaysdk.utils;

import com.dallanex.apppaysdk.pay.PayParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ParameterUtil {

    /**
     * 请求参数map转成小程序页面路径后的参数，如 ?key1=value1&key2=value2
     */
    public static String mapToUrl(Map<String, String> map) throws UnsupportedEncodingException {
        return mapToUrl(map, false);
    }

    /**
     * @param appended true：拼接在已带 ?appId=...&page=... 的支付宝链接之后，每项以 & 开头，并略去小程序 app_id 和 path
     */
    public static String mapToUrl(Map<String, String> map, boolean appended) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            // The mini program app id and path keys are dropped only in appended mode.
            if (appended && (PayParams.MINI_APP_ID.getKey().equals(key) || PayParams.PATH.getKey().equals(key))) {
                continue;
            }
            // Only the first pair of a fresh query starts with ?, so {a=1,b=2} gives ?a=1&b=2,
            // while appended mode gives &a=1&b=2.
            url.append(appended || url.length() > 0 ? "&" : "?").append(key).append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return url.toString();
    }
}
