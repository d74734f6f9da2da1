/*
 * Stand-in for the Cheshmak SDK server, an ad and analytics service that can't be had here. It lets
 * the SDK code run: it makes Cheshmak ids, answers events with results (asking for the app's info
 * first, as the initiate request carries it), gives the configuration, takes logs, collector data
 * and push reports, and serves the page of a web-view push. It keeps each request's path and body
 * (unzipped) so that a run can see what reached it. The app reaches it through
 * NetworkConfiguration's address and the Endpoints fields that address() is set into.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheshmakServer {
    private final HttpServer server;
    public final List<String> paths = new ArrayList<>();
    public final List<String> bodies = new ArrayList<>();
    public long senderId = 123456789012L;
    public long eventInterval = 60000;
    public long eventDelay = 1000;
    public String logLevel = "warn";
    public boolean appInfoReceived;

    public CheshmakServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The body of the last request to the path, or null. */
    public synchronized String lastBody(String path) {
        int index = paths.lastIndexOf(path);
        return index < 0 ? null : bodies.get(index);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String path = exchange.getRequestURI().getPath();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String answer;
        synchronized (this) {
            paths.add(path);
            bodies.add(body);
            try {
                if (path.equals("/getCheshmakID")) {
                    answer = new JSONObject().put("id", UUID.randomUUID().toString()).toString();
                } else if (path.equals("/initiate")) {
                    appInfoReceived = true;
                    answer = "{}";
                } else if (path.equals("/config")) {
                    answer = new JSONObject().put("logLevel", logLevel).put("eventInterval", eventInterval)
                            .put("eventDelay", eventDelay).toString();
                } else if (path.equals("/saveEvents") || path.equals("/availability")) {
                    JSONObject results = new JSONObject().put("results",
                            new JSONArray(new long[]{0, 0, 0, 0, senderId, 0, eventInterval, eventDelay}));
                    if (!appInfoReceived) {
                        code = 400;
                        results.put("messages", new JSONArray().put("SEND_APP_INFO"));
                    } else if (path.equals("/saveEvents") && !body.trim().startsWith("[")) {
                        code = 400;
                        results.put("messages", new JSONArray().put("CLEAR_EVENTS"));
                    } else {
                        results.put("sources", new JSONArray());
                    }
                    answer = results.toString();
                } else if (path.startsWith("/pushdialog/")) {
                    answer = "<html><body><p>" + path.substring("/pushdialog/".length()) + "</p></body></html>";
                } else {
                    answer = "{}";
                }
            } catch (JSONException e) {
                code = 500;
                answer = e.getMessage();
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
