/*
 * Parses JSON into a key-sorted map and flattens such a map into a key=value& string closed by
 * fixed nonce and timestamp entries. Parsing uses a fresh lazy-number Gson, while the shared
 * instance narrows whole numbers.
 */
package com.galtaria.mfbyy.presentation.utils.netutils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class SignUtil {

    /**
     * Whole numbers become Integer when they fit int, otherwise Long, and others stay Double: 3.0
     * gives 3, 5000000000 gives a Long, 2.5 stays 2.5.
     */
    public final static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .setObjectToNumberStrategy(jsonReader -> {
                double value = jsonReader.nextDouble();
                if (value % 1 == 0) { // 是整数
                    if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                        return (int) value;
                    } else {
                        return (long) value;
                    }
                } else {
                    return value;
                }
            }).create();

    public static Gson createLazyNumberGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        return builder.create();
    }

    /**
     * 将JSON数据解析为SortedMap
     * @param jsonData JSON数据
     * @return 有序Map
     */
    public static SortedMap parseToSortedMap(String jsonData) {
        // TreeMap orders keys by natural String order, whatever their order in the JSON.
        Type type = new TypeToken<TreeMap<String, Object>>() {
        }.getType();
        // Lazily parsed numbers keep their JSON text, so 1.50 later prints as 1.50.
        Gson gson = createLazyNumberGson();
        return gson.fromJson(jsonData, type);
    }

    /**
     * 将有序Map转换为签名字符串
     * @param signMap 有序Map
     * @return 签名字符串
     */
    public static String buildSignatureString(SortedMap signMap, String nonceKey, String timestampKey) {
        StringBuilder signatureBuilder = new StringBuilder();
        for (Object any : signMap.entrySet()) {
            Map.Entry<?, ?> pair = (Map.Entry<?, ?>) any;
            signatureBuilder.append(pair.getKey());
            signatureBuilder.append("=");
            signatureBuilder.append(pair.getValue());
            signatureBuilder.append("&");
        }
        // The words nonce and timestamp are appended literally: for {a=1, b=x} with keys n and t
        // the result is a=1&b=x&n=nonce&t=timestamp.
        signatureBuilder.append(nonceKey);
        signatureBuilder.append("=nonce&");
        signatureBuilder.append(timestampKey);
        signatureBuilder.append("=timestamp");
        return signatureBuilder.toString();
    }
}
