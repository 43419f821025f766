// Stand-in for Alibaba OSS's OSSClient. An upload PUTs the file's bytes over HTTP to
// <server>/oss/<bucket>/<key> on the stand-in backend, where the system property moka.server
// (a base URL) names the server and GET on the same URL serves them back. With moka.server unset
// it PUTs to the endpoint the code passes, as <scheme>://<bucket>.<host>/<key>.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private static final ExecutorService UPLOADS = Executors.newFixedThreadPool(4);
    private final String endpoint;

    /**
     * The context and credential provider are dropped, so uploads go out unsigned, whereas the
     * library signs each request with the provider's keys.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
    }

    private String objectUrl(String bucket, String key) {
        String server = System.getProperty("moka.server");
        if (server != null && !server.isEmpty()) {
            return server.replaceAll("/+$", "") + "/oss/" + bucket + "/" + key;
        }
        URI uri = URI.create(endpoint);
        return uri.getScheme() + "://" + bucket + "." + uri.getAuthority() + "/" + key;
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(objectUrl(request.getBucketName(), request.getObjectKey()))
                    .openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            // Timeouts are fixed at 15 seconds here, whereas the library takes them from a
            // ClientConfiguration.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, sent, file.length());
                    }
                }
            }
            int status = connection.getResponseCode();
            // Any non-2xx status becomes a ServiceException carrying the raw response body,
            // whereas the library parses the OSS error code and request id out of that body.
            if (status / 100 != 2) {
                InputStream err = connection.getErrorStream();
                String body = err == null ? "" : new Scanner(err, "UTF-8").useDelimiter("\\A").next();
                throw new ServiceException(status, body);
            }
            return new PutObjectResult();
        } catch (IOException e) {
            throw new ClientException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Uploads on a worker thread and calls the callback there, once. */
    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        UPLOADS.execute(() -> {
            PutObjectResult result;
            try {
                result = putObject(request);
            } catch (ClientException e) {
                callback.onFailure(request, e, null);
                return;
            } catch (ServiceException e) {
                callback.onFailure(request, null, e);
                return;
            }
            callback.onSuccess(request, result);
        });
    }
}
