/*
 * Runs one HTTP exchange on a new thread named by tag: it sets timeouts and headers, gzips and
 * posts the body if asked, and then sorts the status into success or failure for the handler.
 * After a completed exchange or an IOException, the handler hears one of handleResponse,
 * handleFailure or handleError, and then onComplete. responseHandler is a plain field, so it must
 * be set before execute for the answer to reach it.
 */
package app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * One request to the SDK's servers, sent off the main thread. Method 0 posts the body, 1 is a GET.
 * The answer goes to responseHandler, when there is one.
 */
public class NetworkRequest implements Runnable {

    public interface ResponseCallback {
        void handleResponse(String response);

        void handleFailure(int responseCode, String response);

        void handleError(Exception error);

        void onComplete();
    }

    public ResponseCallback responseHandler;
    public final String url;
    public final int method;
    public final byte[] body;
    public final Map<String, String> headers;
    public final String tag;

    public NetworkRequest(String url, int method, String body, Map<String, String> headers, String tag) {
        // The text is encoded as UTF-8 bytes, so a null body string cannot be passed here.
        this(url, method, body.getBytes(StandardCharsets.UTF_8), headers, tag);
    }

    public NetworkRequest(String url, int method, byte[] body, Map<String, String> headers, String tag) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
        this.tag = tag;
    }

    public void execute() {
        // Each call starts a new thread, so calling execute twice sends the request twice.
        new Thread(this, tag).start();
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 15 seconds with an IOException, which goes
            // to handleError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (method == 0) {
                byte[] data = body;
                // The body is compressed only when the given headers name gzip; that header is
                // already on the connection from the loop above.
                if (headers != null && "gzip".equals(headers.get("Content-Encoding"))) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    GZIPOutputStream gzip = new GZIPOutputStream(zipped);
                    gzip.write(body);
                    // Closing the gzip stream writes its trailer, so the bytes are taken only
                    // after the close.
                    gzip.close();
                    data = zipped.toByteArray();
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            } else {
                // Any method value other than 0 sends a GET with no body.
                connection.setRequestMethod("GET");
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as success: 204 goes to handleResponse, while 404 or 500 goes to
            // handleFailure with the code and the error body.
            boolean success = code >= 200 && code < 300;
            // The error stream can be null when there is no body, and read then returns null, so
            // handleFailure may receive a null response.
            String answer = read(success ? connection.getInputStream() : connection.getErrorStream());
            if (responseHandler != null) {
                if (success) {
                    responseHandler.handleResponse(answer);
                } else {
                    responseHandler.handleFailure(code, answer);
                }
            }
        } catch (IOException e) {
            if (responseHandler != null) {
                responseHandler.handleError(e);
            }
        }
        // onComplete follows both the answered path and the IOException path.
        if (responseHandler != null) {
            responseHandler.onComplete();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1; the stream is closed only after the whole body is
        // collected.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
