/*
 * Downloads every part of a DownloadItem over HTTP into its cached file, moves the item through
 * states such as REQUESTING, DOWNLOADING, QUEUED and FAILED, saves each change to DownloadStore
 * and reports it to the Listener. download walks the parts in order and calls downloadPart again
 * while it returns RETRY. It stops at the first part that fails or is canceled. downloadPart
 * accepts an existing cached file whose size matches; otherwise it requests the part through
 * DownloadStack and appends the response body with writeResponse. Each part gets its own
 * RetryPolicy, and that policy's retry count decides whether onStarted runs.
 */
package ir.quavilin.smartdownload.backend;

import android.text.TextUtils;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;
import ir.quavilin.smartdownload.util.DownloadUtils;
import ir.quavilin.smartutil.Logger;
import ir.quavilin.smartutil.MiscUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.List;

public class DownloadNetwork {

    /**
     * Callbacks run on the thread that called download; where a callback follows a state change,
     * the store has been updated before the listener hears of it.
     */
    public interface Listener {

        void onRequested(DownloadItem item);

        void onStarted(DownloadItem item);

        /**
         * @param store main DB endpoint
         * @param item finished item
         * @return whether the completed item was handled; false makes the download start over
         */
        boolean onDownloadCompleted(DownloadStore store, DownloadItem item);

        void onCanceled(DownloadItem item);

        void onQueued(DownloadItem item);

        void onFailed(DownloadItem item);
    }

    /**
     * RETRY makes download call downloadPart again with the same RetryPolicy, so the timeouts keep
     * growing across attempts; the other values end that part.
     */
    private enum Response {SUCCEED, CANCELED, FAILED, RETRY}
    private static final Logger LOG = new Logger("DownloadNetwork");
    private Listener listener;
    private DownloadStack client = new DownloadStack();
    private DownloadStore store;

    public DownloadNetwork(DownloadStore store, Listener listener) {
        this.listener = listener;
        this.store = store;
    }

    /**
     * This method handles all things needed to download the item's parts
     * to local cache folder and calls observer methods.
     */
    public void download(final DownloadItem item){

        // Checked before any state change; fail then picks FAILED_NO_CONNECTION because the same
        // connectivity check is still false.
        if (!MiscUtils.isNetworkConnected(DownloadManager.getInstance().getContext())) {
            fail(item, "No internet connection");
            return;
        }

        // An item deactivated before this call is reported as canceled, and its saved state is not
        // touched.
        if (!item.isActive()) {
            LOG.info("download is canceled before starting");
            onCanceled(item);
            return;
        }

        onRequested(item);
        // The label lets one failed or canceled part end the whole item; the parts after it are
        // not attempted.
        loop: for (int i = 0; i < item.getFiles().length; i++) {
            DownloadPart part = item.getFiles()[i];

            // Parts already complete are skipped, so a restarted download resumes at the first
            // unfinished part.
            if(part.isComplete(false)) continue;

            boolean canceledOrFailed = false;

            // A fresh policy per part: with the defaults the connect timeout starts at 8000 ms and
            // grows to 24000, 72000 and then 216000 ms after successive failures.
            RetryPolicy policy = new RetryPolicy();
            Response response;
            do {
                response = downloadPart(item, part, policy);
                // Only CANCELED is reported here, because every FAILED result has already gone
                // through fail inside downloadPart.
                if (response == Response.CANCELED) onCanceled(item);
                if (response == Response.FAILED || response == Response.CANCELED) canceledOrFailed = true;
            }
            while (response == Response.RETRY);

            if (canceledOrFailed) break loop;
        }

        // Completion is judged again from each part's isComplete(false) after the loop, not from
        // the responses collected above.
        boolean isComplete = true;
        for (final DownloadPart part : item.getFiles()) {
            if(! part.isComplete(false))
                isComplete = false;
        }

        if(isComplete){

            boolean ok;
            ok = onCompleted(item);
            // If the listener rejects the completed item, the item returns to REQUESTING and
            // download runs again recursively on the same thread; any part still complete is
            // skipped by the loop.
            if(! ok) {

                // set requesting and download again
                item.trySetState(DownloadItem.State.REQUESTING);
                store.update(item);
                download(item);

            }
        }
        else if(item.getState() == DownloadItem.State.DOWNLOADING){
            this.fail(item, "download is completed but some of the files aren't ready");
        }

    }

    /**
     * Returns the outcome of one attempt for one part. Exceptions are mapped by their type:
     * timeouts and other I/O errors return RETRY while the policy allows it, and every FAILED path
     * has already called fail.
     */
    private Response downloadPart(DownloadItem item, DownloadPart part, RetryPolicy policy) {
        try {
            // checking for existing cached file
            int fileSize = DownloadUtils.sizeDeletingEmpty(part.getCachedFile());
            if(fileSize != 0 && part.getSize() != 0 && fileSize == part.getSize()){
                part.createLockFile();
                return Response.SUCCEED;
            }

            long requestStart = System.currentTimeMillis();
            HttpURLConnection connection = client.performRequest(item, part, policy);

            if (DownloadManager.debug)
                LOG.verbose("http request took: " + MiscUtils.elapsedSince(requestStart)
                        + "ms. app:" + item.describe());

            // A null connection, or an item deactivated during the request, ends the attempt as
            // CANCELED.
            if (connection == null || !item.isActive()) {
                if (DownloadManager.debug) LOG.verbose("after http request download is canceled");
                return Response.CANCELED;
            }

            // network response
            int code = connection.getResponseCode();
            // Only 2xx codes go on; a 206 passes, while a 301 or 404 fails the whole item with no
            // retry.
            if (code < HttpURLConnection.HTTP_OK || code >= HttpURLConnection.HTTP_MULT_CHOICE) {
                fail(item, "unsuccessful response from server: '" + connection.getResponseCode() + "' - " + connection.getResponseMessage());
                return Response.FAILED;
            }

            // The part's size is refreshed from the response length before the size comparison
            // runs again. A cached file measured before the request that matches the server's
            // length is then accepted without reading the body.
            int updateSize = connection.getContentLength();
            part.updateSize(store, item, updateSize);
            if(fileSize != 0 && part.getSize() != 0 && fileSize == part.getSize()){
                part.createLockFile();
                return Response.SUCCEED;
            }



            // The label lets the QUEUED and CANCELED/PAUSED cases leave the if and fall through to
            // the final return of CANCELED, so download also calls onCanceled for them.
            if_writing_completed :
            if (writeResponse(connection, item, part, policy)) {

                part.createLockFile();
                return Response.SUCCEED;
            }
            else {

                // writeResponse returns false only when the item has become inactive, so the state
                // it was left in decides whether onQueued is sent.
                switch (item.getState()){
                    case QUEUED:
                        onQueued(item);
                        break if_writing_completed;
                    case CANCELED:
                    case PAUSED:
                        ; // ignore and return canceled
                        break if_writing_completed;
                    default:
                        // Thrown inside the try, so the general Exception clause below turns it
                        // into fail and FAILED.
                        throw new RuntimeException("what is this exception ?? state: " + item.getState());
                }
            }
        }
        catch (SocketTimeoutException e) {
            if (retryAfterError("socket timeout", item, policy, e)) return Response.RETRY;
            else return Response.FAILED;
        } catch (MalformedURLException e) {
            fail(item, "bad url");
            return Response.FAILED;
        } catch (NoData noData) {
            fail(item, "no data to download");
            return Response.FAILED;
        } catch (WrongType wrongType) {
            fail(item, "wrong mime type from http response");
            return Response.FAILED;
        } catch (IOException e) {
            if (retryAfterError("IO error", item, policy, e)) return Response.RETRY;
            else return Response.FAILED;
        }
        catch (Exception e) {
            fail(item, e.toString());
            return Response.FAILED;
        }
        return Response.CANCELED;
    }

    private void onRequested(DownloadItem item) {
        if (DownloadManager.debug) LOG.info("download requested: " + item.describe());
        if (item.trySetState(DownloadItem.State.REQUESTING)) {
            store.update(item);
            listener.onRequested(item);
        }
    }

    private void onStarted(DownloadItem item) {
        if (DownloadManager.debug) LOG.info("download started: " + item.describe());
        item.trySetState(DownloadItem.State.DOWNLOADING);
        store.update(item);
        listener.onStarted(item);
    }

    private boolean onCompleted(DownloadItem item) {
        if (DownloadManager.debug) LOG.info("download completed: " + item.describe());
        return listener.onDownloadCompleted(store, item);
    }

    /**
     * DownloadDispatcher also calls this. FAILED_NO_CONNECTION is chosen when there is no
     * connection at the moment of failure, which keeps lost connectivity apart from server or file
     * errors.
     */
    void fail(DownloadItem item, String message) {
        if (DownloadManager.debug) LOG.info("download failed: " + message + " " + item.describe());
        item.trySetState(MiscUtils.isNetworkConnected(DownloadManager.getInstance().getContext())
                ? DownloadItem.State.FAILED
                : DownloadItem.State.FAILED_NO_CONNECTION);
        store.update(item);
        listener.onFailed(item);
    }

    private void onCanceled(DownloadItem item) {
        if (DownloadManager.debug) LOG.verbose("after writing to file download canceled: " + item.describe());
        listener.onCanceled(item);
    }

    private void onQueued(DownloadItem item) {
        if (DownloadManager.debug) LOG.verbose("after writing to file download queued: " + item.describe());
        item.trySetState(DownloadItem.State.QUEUED);
        store.update(item);
        listener.onQueued(item);
    }

    /**
     * Returns true after the whole body has been appended and both streams have closed. Returns
     * false when the item was deactivated, before or during the copy. Throws WrongType or
     * IOException for the other failures.
     */
    private boolean writeResponse(HttpURLConnection connection, DownloadItem item, DownloadPart part, RetryPolicy policy) throws IOException {

        checkContentType(connection);
        if (!item.isActive()) return false;

        byte[] data = new byte[8192];
        int count;

        // Runs only on the first attempt of each part, so onStarted may fire once per part, while
        // retries after a timeout or I/O error stay silent.
        if (policy.getRetryCount() == 0) onStarted(item);

        BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedOutputStream = openOutput(part);

            if (DownloadManager.debug)
                LOG.verbose("writing to file, downloaded:'" + item.getDownloadedBytes()
                        + "' fullSize:'" + item.getTotalSize() + "'" + item.describe());

            // Cancellation is checked once per non-empty chunk of up to 8192 bytes, so a pause or
            // cancel takes effect within one buffer.
            while ((count = bufferedInputStream.read(data)) != -1) {
                if (count != 0) {
                    if (!item.isActive()) {
                        closeStreams(item, bufferedInputStream, bufferedOutputStream);

                        if (DownloadManager.debug) LOG.info(String.format(
                                "download canceled, downloaded: '%d' written to file: '%d' fullSize: '%d' app: %s",
                                 item.getDownloadedBytes(),  DownloadUtils.sizeDeletingEmpty(part.getCachedFile()), item.getTotalSize(), item.describe()));
                        return false;
                    }

                    bufferedOutputStream.write(data, 0, count);
                }
            }

            if (DownloadManager.debug) LOG.info("download finished creating download completed file");

            // A failed close throws, and the catch below closes both streams again and rethrows,
            // which downloadPart treats as a retryable I/O error.
            if (!closeStreams(item, bufferedInputStream, bufferedOutputStream))
                throw new IOException("closing streams failed");
        } catch (IOException e) {
            closeQuietly(bufferedInputStream);
            closeQuietly(bufferedOutputStream);
            throw e;
        }
        return true;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * A missing or empty Content-Type is accepted, as is any type when the manager has no tags.
     * Otherwise the header must equal a tag exactly, so a value carrying a charset suffix fails
     * unless that full string is listed.
     */
    private void checkContentType(HttpURLConnection connection) throws WrongType {
        String conType = connection.getHeaderField("Content-Type");
        if (!TextUtils.isEmpty(conType)) {
            List<String> tags = DownloadManager.getInstance().getTags();
            if (tags != null) {
                if (!tags.contains(conType)) {
                    throw new WrongType();
                }
            }
        }
    }

    private boolean closeStreams(DownloadItem item, BufferedInputStream bufferedInputStream, BufferedOutputStream bufferedOutputStream) {
        if (DownloadManager.debug) LOG.info("closing input and output streams: " + item.describe());
        try {
            bufferedInputStream.close();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * An existing cached file is opened for appending, so bytes from an earlier attempt stay and
     * the new body is written after them.
     */
    private BufferedOutputStream openOutput(DownloadPart part) throws FileNotFoundException {
        BufferedOutputStream bufferedOutputStream;

        File cachedFile = part.getCachedFile();

        if (cachedFile.exists()) {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cachedFile, true));
        } else {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cachedFile));
        }
        return bufferedOutputStream;
    }

    /**
     * With the default policy, recordFailure rethrows on the fourth failure (count 4 > 3), so a
     * part gets at most four attempts before the item is failed with the given label.
     */
    private boolean retryAfterError(String error, DownloadItem item, RetryPolicy policy, Exception e) {
        try {
            policy.recordFailure(e);
        } catch (Exception e1) {
            e1.printStackTrace();
            if (DownloadManager.debug) LOG.debug(error + "retry give-up: " + e.toString() + ":: " + item.describe());
            fail(item, error);
            return false;
        }
        if (DownloadManager.debug) LOG.debug(error + "retry: " + e.toString() + ":: " + item.describe());
        return true;
    }

    private class WrongType extends IOException {

    }

    private class NoData extends IOException {

    }
}
