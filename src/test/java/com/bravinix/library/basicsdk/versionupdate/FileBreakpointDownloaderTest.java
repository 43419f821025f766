/*
 * Checks that an update download resumes from a partial file. A loopback server serves a
 * 10000-byte body: for a "bytes=N-" Range header it answers 206 with the bytes from N and a
 * Content-Range, otherwise 200 with the whole body. The test seeds moka.apk.tmp with the first
 * 4000 bytes and runs the downloader. It then waits on the service's completion latch and expects
 * the Range "bytes=4000-" and a final moka.apk equal to the whole body.
 */
package com.bravinix.library.basicsdk.versionupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravinix.library.basicsdk.net.http.MokaServerAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileBreakpointDownloaderTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written on the server's thread and read by the test thread, hence volatile.
     */
    private volatile String range;

    /**
     * Only downloadFileCompleted matters here, releasing the latch; the other hooks do nothing.
     */
    static class UpdateService extends BaseVersionUpdateService {
        final CountDownLatch done = new CountDownLatch(1);

        @Override public void downloadFileCompleted() { done.countDown(); }
        @Override protected void showProgressDialog() { }
        @Override protected void hideProgressDialog() { }
        @Override protected MokaServerAPI getCheckUpdateAPI() { return null; }
        @Override protected String getAPKDwonloadDirectory() { return null; }
        @Override protected void showUpdateAPKDialog(String log, int version, String url, boolean compatible) { }
        @Override protected void handleNoUpdateVersion() { }
    }

    @Test
    public void downloadResumesAfterThePartPresent() throws Exception {
        byte[] apk = new byte[10000];
        for (int i = 0; i < apk.length; i++) {
            // The bytes i*31 wrap around, so a resume at the wrong offset would show up as
            // differing bytes.
            apk[i] = (byte) (i * 31);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apk/moka.apk", exchange -> {
            String header = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            if (header != null) {
                range = header;
                // Keeps the digits of "bytes=N-"; for the expected header "bytes=4000-" this gives
                // 4000.
                from = Integer.parseInt(header.replaceAll("bytes=(\\d+)-", "$1"));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-9999/10000");
            }
            // The length is the remaining byte count: 10000 − 4000 = 6000 on the resumed request.
            exchange.sendResponseHeaders(header == null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_PARTIAL, apk.length - from);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(apk, from, apk.length - from);
            }
        });
        server.start();
        try {
            File dir = folder.newFolder("apk");
            // The part already present sits under the .tmp name; the finished file is expected
            // under the name without it.
            Files.write(new File(dir, "moka.apk.tmp").toPath(), Arrays.copyOf(apk, 4000));
            UpdateService service = new UpdateService();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/moka.apk";

            new FileBreakpointDownloader(service, url, dir.getPath()).download();

            assertTrue(service.done.await(20, TimeUnit.SECONDS));
            assertEquals("bytes=4000-", range);
            assertArrayEquals(apk, Files.readAllBytes(new File(dir, "moka.apk").toPath()));
        } finally {
            server.stop(0);
        }
    }
}
