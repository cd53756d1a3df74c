/*
 * Builds the common request parameters and signs them. Keys are sorted before signing, so with
 * app_id=1, ad_id=2, time=3 and key K the signed text is "ad_id=2&app_id=1&time=3&K".
 */
package com.oblalio.core.common.bean;

import com.oblalio.core.utils.EncryptUtil;
import com.oblalio.core.utils.TimeUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters every server request starts with, and its sign: md5 over the sorted "k=v&" pairs
 * followed by the app key.
 */
public class ServiceInfo {

    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> params = new TreeMap<>();
        params.put("app_id", SdkInfo.getInstance().getAppId());
        params.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        params.put("time", TimeUtil.unixTime());
        return params;
    }

    public static String getSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts any map by key. Any existing sign entry is skipped, so
        // signing an already signed map again gives the same value when nothing else has changed.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append(SdkInfo.getInstance().getUnionAppKey());
        return EncryptUtil.md5(sb.toString());
    }

    public static Map<String, Object> putSign(Map<String, Object> params) {
        params.put("sign", getSign(params));
        return params;
    }

    public static Map<String, Object> putSignAndExtraData(Map<String, Object> params) {
        putSign(params);
        // extra is added after the sign, so the sign does not cover it.
        params.put("extra", DeviceInfo.getInstance().getExtraData());
        return params;
    }
}
