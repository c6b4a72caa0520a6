package com.welrofen.jjread.hreader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import readerserver.ReaderServer;

/**
 * Starts the server stand-in once and points the app's fixed hosts at it through the JVM's proxy
 * settings for http and https, as the README's start command does.
 */
public class ReaderTestSupport {

    private static HttpServer server;

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = ReaderServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(ReaderServer.startTls(0)));
        }
    }

    /**
     * Runs the main looper until done holds, for up to ten seconds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The last report the server stand-in recorded.
     */
    public static String lastReport() throws Exception {
        File reports = new File("target/reader-reports.txt");
        if (!reports.exists()) {
            return "";
        }
        List<String> lines = Files.readAllLines(reports.toPath(), StandardCharsets.UTF_8);
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }
}
