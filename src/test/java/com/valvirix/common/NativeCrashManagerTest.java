/*
 * Checks crash-dump upload against a local HTTP server. The tests expect that starting Charmking
 * uploads each .dmp file in the app's files directory and deletes only the files the server
 * accepts. serve must run before start so that Constants.BASE_URL points at the server when the
 * upload begins. The server records each request's method, path and body in uploads.
 */
package com.valvirix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.elromex.Charmking;
import net.elromex.GameTest;
import net.hockeyapp.android.Constants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NativeCrashManagerTest extends GameTest {

    /**
     * Server handler threads append to the list while the test thread reads it, so it must be a
     * thread-safe list.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private File first;
    private File second;
    private File other;

    /** Starts a crash server on this machine that answers each upload with the status given. */
    private void serve(final int status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // ISO-8859-1 maps every byte to one char, so the multipart body can be searched as
            // text for file names and contents.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            uploads.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        first = new File(files, "first.dmp");
        second = new File(files, "second.dmp");
        // A file without the .dmp suffix, which the filter must leave alone.
        other = new File(files, "notes.txt");
        Files.write(first.toPath(), "dump one".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "dump two".getBytes(StandardCharsets.UTF_8));
        Files.write(other.toPath(), "not a dump".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void dumpsAreUploadedAtStartAndRemoved() throws Exception {
        serve(201);
        start(Charmking.class);
        // Uploads finish asynchronously, so the test waits until both dumps are gone.
        await(() -> !first.exists() && !second.exists());
        assertFalse(first.exists() || second.exists());
        assertTrue(other.exists());
        assertEquals(2, uploads.size());
        String both = String.join("\n", uploads);
        for (String upload : uploads) {
            assertTrue(upload, upload.startsWith("POST /api/2/apps/hockeyapp_identifier/crashes/upload "));
        }
        assertTrue(both.contains("filename=\"first.dmp\"") && both.contains("dump one"));
        assertTrue(both.contains("filename=\"second.dmp\"") && both.contains("dump two"));

        // A second run finds no dumps left, so the count stays at 2.
        CommonActivity.sendNativeCrash();
        assertEquals(2, uploads.size());
    }

    @Test
    public void dumpsThatTheServerRefusesStayForTheNextCall() throws Exception {
        // 500 is not a 2xx status, so upload returns false and each dump is kept.
        serve(500);
        start(Charmking.class);
        await(() -> uploads.size() == 2);
        CommonActivity.sendNativeCrash();
        // Both kept dumps are sent again: 2 at start plus 2 now gives 4.
        assertEquals(4, uploads.size());
        assertTrue(first.exists() && second.exists());
    }
}
