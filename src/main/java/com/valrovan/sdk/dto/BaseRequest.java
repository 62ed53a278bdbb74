package com.valrovan.sdk.dto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the fusion back end. Wire format (all back ends): HTTP POST of the parameters as an
 * application/x-www-form-urlencoded UTF-8 body to the path apiUrl; the answer is JSON
 * {"code":0,"msg":"...","data":{...}} with code 0 for success (BaseResponse).
 */
public class BaseRequest {
    private String apiUrl;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public BaseRequest put(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public String toForm() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
