/*
 * Builds a multipart/form-data POST from named parameters and sends it. Parameters are kept in the
 * order they were first set, body() writes each one as a part delimited by the boundary, and
 * post() sends that body with a fixed length and returns the response stream.
 */
package com.zalvevio.api.clc.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP POST of form parameters to a URL, sent as multipart/form-data: a File is uploaded as a
 * file, any other value as its text.
 */
public class ClientHttpRequest {

    private static final String CRLF = "\r\n";

    private final String url;
    /**
     * Setting a name again replaces its value but keeps its original position in the body.
     */
    private final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
    /**
     * Separates the parts; it is derived from the clock so that it differs between requests.
     */
    private final String boundary = "----form" + Long.toHexString(System.nanoTime());

    public ClientHttpRequest(String url) {
        this.url = url;
    }

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    /**
     * Each part is "--boundary", a Content-Disposition header, a blank line, the content and CRLF:
     * name "a" with value "x" gives "--b\r\nContent-Disposition: form-data;
     * name=\"a\"\r\n\r\nx\r\n". The closing "--boundary--" ends the body.
     */
    byte[] body() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : parameters.entrySet()) {
            Object value = e.getValue();
            StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF);
            head.append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
            if (value instanceof File) {
                head.append("; filename=\"").append(((File) value).getName()).append('"').append(CRLF);
                head.append("Content-Type: application/octet-stream").append(CRLF);
            } else {
                head.append(CRLF);
            }
            head.append(CRLF);
            body.write(head.toString().getBytes("UTF-8"));
            if (value instanceof File) {
                // The whole file is read into memory.
                body.write(Files.readAllBytes(((File) value).toPath()));
            } else {
                // A null value is sent as an empty field.
                body.write(String.valueOf(value == null ? "" : value).getBytes("UTF-8"));
            }
            body.write(CRLF.getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
        return body.toByteArray();
    }

    /**
     * Posts the parameters.
     *
     * @return the body of the response
     */
    public InputStream post() throws IOException {
        // The body is built first so that its length is known for fixed-length streaming.
        byte[] bytes = body();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        // For an error status, HttpURLConnection throws an IOException here instead of returning a
        // stream; the caller must close the stream it gets.
        return connection.getInputStream();
    }
}
