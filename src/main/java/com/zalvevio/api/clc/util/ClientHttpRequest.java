package com.zalvevio.api.clc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP POST of form parameters to a URL; the parameters are sent URL encoded in the body.
 */
public class ClientHttpRequest {

    private final String url;
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public ClientHttpRequest(String url) {
        this.url = url;
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * Posts the parameters.
     *
     * @return the body of the response
     */
    public InputStream post() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : parameters.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        byte[] bytes = body.toString().getBytes("UTF-8");
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return connection.getInputStream();
    }
}
