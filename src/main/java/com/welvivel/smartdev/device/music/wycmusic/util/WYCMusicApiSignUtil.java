/*
 * Signs the parameter map of a music open API request with the app secret. The entries are
 * sorted by key, joined as key=value pairs with "&", the secret is appended, and the MD5 digest of
 * that text is the signature. Every entry of the map is covered, so genParams signs after
 * bizContent is in the map and puts sign in only afterwards.
 */
package com.welvivel.smartdev.device.music.wycmusic.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class WYCMusicApiSignUtil {

    /**
     * Keys sort in String order, so "accessToken" comes before "app_id". A value is written
     * through String.valueOf, so a null value signs as the text null. For example {b=2, a=1} with
     * secret s signs md5("a=1&b=2s"), returned as 32 lowercase hex digits.
     */
    public static String signRequest(Map<String, Object> params, String appSecret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(appSecret);
        return DigestUtils.md5Hex(text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
