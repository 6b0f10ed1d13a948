/*
 * Robolectric test of WebUtil.downloadRes against a local HTTP server. It checks that a 3000-byte
 * file is saved at the given relative path under WebUtil.CachePath, inside the app cache
 * directory, byte for byte. It also checks that the handler's first message carries the total
 * length and that more messages follow, and that a missing resource returns null.
 */
package com.fenvoria.sdkadapter.jiuyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebUtilTest {

    @Test
    public void downloadSavesFileUnderCachePath() throws Exception {
        final byte[] body = new byte[3000];
        // Fills the body with bytes 0 to 255 repeated, so a lost or misplaced chunk changes the
        // content and fails the byte comparison.
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res/a.bin", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).get();
            WebUtil.Init(activity);
            final List<Integer> messages = new ArrayList<>();
            Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
            String base = "http://127.0.0.1:" + server.getAddress().getPort();

            File file = WebUtil.downloadRes(base + "/res/a.bin", "res/a.bin", handler);
            // Handler messages go through the main looper, so it must be idled before the list is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new File(WebUtil.CachePath, "res/a.bin"), file);
            assertTrue(WebUtil.CachePath.startsWith(activity.getCacheDir().getPath()));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertEquals(Integer.valueOf(3000), messages.get(0));
            assertTrue(messages.size() > 1);

            // No context serves this path, so the server answers 404 and the download yields null.
            assertNull(WebUtil.downloadRes(base + "/res/missing.bin", "res/missing.bin", handler));
        } finally {
            server.stop(0);
        }
    }
}
