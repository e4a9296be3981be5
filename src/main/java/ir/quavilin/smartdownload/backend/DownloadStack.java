/*
 * Opens one HTTP GET connection for a single part of a download, resuming from whatever that part
 * has already cached on disk. performRequest first checks that the item is still active. It then
 * builds headers with buildHeaders (headers from DownloadManager plus a Range starting at the
 * cached size), opens the connection through createConnection with timeouts from the RetryPolicy,
 * and blocks on the response code. The item is checked again after the response arrives, so an
 * item cancelled while the request was in flight yields null and a disconnected connection rather
 * than an open stream.
 */
package ir.quavilin.smartdownload.backend;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;
import ir.quavilin.smartdownload.util.DownloadUtils;
import ir.quavilin.smartutil.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadStack {
    /**
     * Created only when DownloadManager.debug is set, so it stays null otherwise; every use below
     * sits behind the same flag.
     */
    private static Logger logger;

    static {
        if (DownloadManager.debug) {
            logger = new Logger("DownloadStack");
        }
    }

    public HttpURLConnection performRequest(DownloadItem downloadItem, DownloadPart part,
                                                   RetryPolicy retryPolicy) throws IOException {
        // Returns null instead of throwing when the item is neither REQUESTING nor DOWNLOADING, so
        // callers must treat null as cancelled.
        if (!downloadItem.isActive()) {
            if (DownloadManager.debug) {
                logger.verbose("before performing request download has canceled: "
                        + downloadItem.describe());
            }
            return null;
        }
        Map<String, String> headers = buildHeaders(downloadItem, part);
        URL url = new URL(part.getUrl());
        HttpURLConnection connection = createConnection(url, retryPolicy);
        for (String headerName : headers.keySet()) {
            connection.addRequestProperty(headerName, headers.get(headerName));
        }
        connection.setRequestMethod("GET");
        // getResponseCode sends the request and blocks until headers arrive or a timeout fires; -1
        // means no valid HTTP status could be read.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        if (!downloadItem.isActive()) {
            if (DownloadManager.debug) {
                logger.verbose("after performing request download has canceled: "
                        + downloadItem.describe());
            }
            connection.disconnect();
            return null;
        }
        return connection;
    }

    public Map<String, String> buildHeaders(DownloadItem downloadItem, DownloadPart part) {
        HashMap<String, String> headers = new HashMap<String, String>();
        Map<String, String> appHeaders = DownloadManager.getInstance().getHeaders();
        if (appHeaders != null) {
            headers.putAll(appHeaders);
        }
        int start = DownloadUtils.sizeDeletingEmpty(part.getCachedFile());
        // The DownloadManager headers go in first, so this Range replaces any Range they carried;
        // with 2048 bytes cached the value is "bytes=2048-".
        headers.put("Range", "bytes=" + start + '-');
        if (DownloadManager.debug) {
            logger.verbose("header range is: " + start + " app: " + downloadItem.describe());
        }
        return headers;
    }

    /**
     * Protected so a subclass can replace how the connection is obtained; createConnection always
     * goes through it.
     */
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection createConnection(URL url, RetryPolicy retryPolicy) throws IOException {
        HttpURLConnection connection = openConnection(url);
        int timeoutMs = retryPolicy.getConnectTimeout();
        connection.setConnectTimeout(timeoutMs);
        timeoutMs = retryPolicy.getReadTimeout();
        connection.setReadTimeout(timeoutMs);
        // Disables HTTP caching so each ranged request reaches the server.
        connection.setUseCaches(false);
        return connection;
    }

}
