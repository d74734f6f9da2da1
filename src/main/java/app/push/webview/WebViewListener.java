package app.push.webview;

/**
 * Receives the failure of a page load as an exception.
 */
public interface WebViewListener {
    void onError(Exception e);
}
