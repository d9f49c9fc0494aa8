/*
 * Checks event reporting by listening on local port 443, where the event host resolves in tests,
 * and reading the first bytes a report sends. A second report, with reporting turned off through a
 * system property, must open no connection.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import app.main.GameData;
import harness.GameHarness;

/** The event host resolves to 127.0.0.1 in tests (src/test/resources/hosts); the request is HTTPS. */
public class EventScreenTest {
    @Test
    public void reportEventSendsRequestWithKeptUserIdUnlessTurnedOff() throws Exception {
        GameHarness.start();
        try (ServerSocket server = new ServerSocket(443, 5, InetAddress.getByName("127.0.0.1"))) {
            // A report connects in the background, so accept() waits up to 10 s.
            server.setSoTimeout(10000);
            EventScreen.reportEvent("nlevel_start_1_1");
            String hello;
            try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                byte[] buffer = new byte[2048];
                // Over HTTPS the first bytes are the TLS client hello, which carries the host
                // name. One read is enough to check it.
                hello = new String(buffer, 0, in.read(buffer), StandardCharsets.ISO_8859_1);
            }
            assertTrue(hello.contains("events.example"));
            String id = GameData.getString("k8sUserId", "");
            // The generated user id is kept in preferences under "k8sUserId", and getUserId
            // returns that same value.
            assertTrue(id.length() > 13);
            assertEquals(id, EventScreen.getUserId());

            System.setProperty("useK8sEvent", "0");
            EventScreen.reportEvent("nlevel_start_1_1");
            // With reporting off, no connection should come. A shorter wait keeps the test fast,
            // and a timeout counts as nothing sent.
            server.setSoTimeout(1500);
            boolean sent = true;
            try (Socket client = server.accept()) {
            } catch (SocketTimeoutException e) {
                sent = false;
            }
            assertTrue(!sent);
        } finally {
            // Cleared even on failure, so later tests report events again.
            System.clearProperty("useK8sEvent");
        }
    }
}
