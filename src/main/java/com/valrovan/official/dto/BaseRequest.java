package com.valrovan.official.dto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request of the official back end: an API path and its parameters. On the wire it is an HTTP
 * POST whose body is the parameters, application/x-www-form-urlencoded in UTF-8.
 */
public class BaseRequest {
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public BaseRequest(String path) {
        this.path = path;
    }

    /** A null value is sent as "". */
    public BaseRequest put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public String getPath() {
        return path;
    }

    public String encode() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return path + " " + params.keySet();
    }
}
