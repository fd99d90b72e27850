package com.meltano.mobileoazw.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class URIUtils {

    /**
     * @return the url's query as a map that the caller may change
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        int start = url.indexOf('?');
        if (start == -1) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            if (pair.length() > 0) {
                int eq = pair.indexOf('=');
                String key = eq == -1 ? pair : pair.substring(0, eq);
                params.put(Uri.decode(key), eq == -1 ? "" : Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    /**
     * @return the url with the map as its query; a key whose value is null is left out
     */
    public static String setParams(String url, Map<String, String> params) {
        int start = url.indexOf('?');
        StringBuilder result = new StringBuilder(start == -1 ? url : url.substring(0, start));
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                result.append(separator).append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
                separator = '&';
            }
        }
        return result.toString();
    }
}
