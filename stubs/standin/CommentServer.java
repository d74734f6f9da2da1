/*
 * Stand-in for the comment server that the app reaches at comments-server.example and
 * comments.example (plain http). It keeps the comments and replies in memory and serves the app's
 * requests on a loopback port; start() makes this JVM's http proxy point at it, so the URLs in the
 * app stay as they are.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentServer {
    private final HttpServer server;
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> replies = new ArrayList<>();
    private final SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private CommentServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static CommentServer start() throws IOException {
        CommentServer commentServer = new CommentServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(commentServer.server.getAddress().getPort()));
        return commentServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), body);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String answer(String path, String body) throws JSONException {
        switch (path) {
            case "/api/get/comments":
                return listed(comments, "app_name", new JSONArray(body).getJSONObject(0).get("app_name")).toString();
            case "/api/get/subcomments":
                return listed(replies, "id_comment", new JSONArray(body).getJSONObject(0).get("id_comment")).toString();
            case "/api/add/comment":
                return added(comments, new JSONObject(body), "app_name");
            case "/api/add/subcomment":
                return added(replies, new JSONObject(body), "id_comment");
            case "/api/delete/comment":
                return deleted(comments, new JSONObject(body), "id_comment");
            case "/api/delete/subcomment":
                return deleted(replies, new JSONObject(body), "id_sub_comment");
            case "/api/get/date":
                String date;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            .format(timestamp.parse(new JSONObject(body).getString("datee")));
                } catch (ParseException | JSONException e) {
                    date = "";
                }
                return new JSONObject().put("response", date).toString();
            default:
                return null;
        }
    }

    private static JSONArray listed(List<JSONObject> items, String key, Object value) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            if (item.getInt("status") != 2 && item.get(key).toString().equals(value.toString())) {
                list.put(item);
            }
        }
        return list;
    }

    private String added(List<JSONObject> items, JSONObject request, String ownerKey) throws JSONException {
        if (request.optString("name_user").isEmpty()) {
            return new JSONObject().put("response", 0).toString();
        }
        String now = timestamp.format(new Date());
        items.add(new JSONObject()
                .put("id", items.size() + 1)
                .put("name_user", request.getString("name_user"))
                .put("content", request.getString("content"))
                .put("token_user", request.getString("token_user"))
                .put(ownerKey, request.get(ownerKey))
                .put("status", 1)
                .put("created_at", now)
                .put("updated_at", now));
        return new JSONObject().put("response", 1).toString();
    }

    private static String deleted(List<JSONObject> items, JSONObject request, String idKey) throws JSONException {
        for (JSONObject item : items) {
            if (item.getInt("id") == request.getInt(idKey) && item.getInt("status") != 2) {
                item.put("status", request.getInt("status"));
                return new JSONObject().put("response", 1).toString();
            }
        }
        return new JSONObject().put("response", 0).toString();
    }
}
