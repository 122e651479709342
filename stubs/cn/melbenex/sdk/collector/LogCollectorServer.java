package cn.melbenex.sdk.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the XData log server and the log collector (the servers behind AgaConfig's
 * api_server and behind jf.VendorSDK.initServer), which this project does not have. It listens on
 * this machine, takes the uploads that SslClients.uploadLog sends (a multipart form whose part
 * "data" is the gzip of the events, one JSON object a line), keeps each event and answers
 * {"code":0}; a body it can't read, or any upload while it is set to refuse, gets {"code":1}.
 * Each upload is a line of the engine's output (the start's): its method, path and events' names.
 * Point the SDK at url() through the api_server setting.
 */
public class LogCollectorServer {
    private final HttpServer server;
    private final List<JSONObject> events = new ArrayList<>();
    private final List<List<JSONObject>> uploads = new ArrayList<>();
    private volatile boolean refusing;
    private int refused;

    private LogCollectorServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of the loopback interface. */
    public static LogCollectorServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final LogCollectorServer collector = new LogCollectorServer(http);
        http.createContext("/", collector::handle);
        http.start();
        return collector;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/client/";
    }

    /** The events received so far, in the order they came. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** The events of each upload taken, in the order they came. */
    public synchronized List<List<JSONObject>> uploads() {
        return new ArrayList<>(uploads);
    }

    /** While refusing, each upload is answered {"code":1} and nothing is kept. */
    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    /** Waits until count uploads have been refused, at most timeoutMillis; false if they weren't. */
    public synchronized boolean awaitRefused(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (refused < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** Waits until an event of this name has come, at most timeoutMillis; null if none did. */
    public synchronized JSONObject awaitEvent(String name, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (JSONObject e : events) {
                if (name.equals(e.optString("event"))) {
                    return e;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 0;
        StringBuilder printed = new StringBuilder("log-collector ").append(exchange.getRequestMethod()).append(' ')
                .append(exchange.getRequestURI().getPath());
        try {
            if (refusing) {
                throw new IOException("refusing uploads");
            }
            byte[] data = formPart(readAll(exchange.getRequestBody()),
                    exchange.getRequestHeaders().getFirst("Content-Type"), "data");
            String text = new String(readAll(new GZIPInputStream(new ByteArrayInputStream(data))), StandardCharsets.UTF_8);
            List<JSONObject> received = new ArrayList<>();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    received.add(new JSONObject(line));
                }
            }
            for (JSONObject event : received) {
                printed.append(" ").append(event.optString("event"));
            }
            synchronized (this) {
                events.addAll(received);
                uploads.add(received);
                notifyAll();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            code = 1;
            printed.append(" refused");
            synchronized (this) {
                refused++;
                notifyAll();
            }
        }
        Cocos2dxEngine.out.println(printed);
        byte[] reply = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The content of the form part with this name. */
    private static byte[] formPart(byte[] body, String contentType, String name) throws IOException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new IOException("not a multipart form");
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"" + name + "\"")) {
                int from = headersEnd + 4;
                int to = next - 2; // the CRLF before the next delimiter
                byte[] part = new byte[to - from];
                System.arraycopy(body, from, part, 0, part.length);
                return part;
            }
            start = next;
        }
        throw new IOException("no form part " + name);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
