package app.boot;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsTest {
    HttpServer server;
    String base;
    final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "icon-bytes".getBytes(StandardCharsets.UTF_8);
            boolean found = exchange.getRequestURI().getPath().startsWith("/ok");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void httpGetSendsTheRequest() {
        Analytics.httpGet(base + "/ok/event?userid=17&eventname=level_win");
        assertEquals(List.of("GET /ok/event?userid=17&eventname=level_win"), requests);
    }

    @Test
    public void loadBytesReturnsTheBodyOrNull() {
        assertArrayEquals("icon-bytes".getBytes(StandardCharsets.UTF_8), Analytics.loadBytes(base + "/ok/icon128.png"));
        assertNull(Analytics.loadBytes(base + "/missing.png"));
    }
}
