package com.bravinix.library.basicsdk.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The parameters of one request: text values (null values are left out) and streams sent as
 * multipart file parts.
 */
public class RequestParams {

    final Map<String, String> mParams = new TreeMap<>();
    private final Map<String, InputStream> mStreams = new TreeMap<>();
    private final Map<String, String> mStreamTypes = new TreeMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        if (value != null) {
            put(key, String.valueOf(value));
        }
    }

    public void put(String key, InputStream stream, String contentType) {
        if (key != null && stream != null) {
            mStreams.put(key, stream);
            mStreamTypes.put(key, contentType);
        }
    }

    HttpUrl toUrl(String url) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    RequestBody toBody() throws IOException {
        if (mStreams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, InputStream> entry : mStreams.entrySet()) {
            MediaType type = MediaType.parse(String.valueOf(mStreamTypes.get(entry.getKey())));
            String name = entry.getKey() + (type == null ? "" : "." + type.subtype());
            multipart.addFormDataPart(entry.getKey(), name, RequestBody.create(type, readAll(entry.getValue())));
        }
        return multipart.build();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
