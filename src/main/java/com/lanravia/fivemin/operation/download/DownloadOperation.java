/*
 * Asks the server for a download part for a document, then queues it. execute starts the request
 * and puts up DownloadLoadingDialog. A valid answer goes to saveResult, a toast says the download
 * started, and the dialog closes. A failed request, or an answer without a URL, turns the dialog
 * into an error message. Subclasses change only what saveResult does with the part.
 */
package com.lanravia.fivemin.operation.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanravia.ace.core.AceApplication;
import com.lanravia.ace.core.model.Document;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.operation.BaseOperation;
import com.lanravia.fivemin.util.DateFormatter;
import com.lanravia.fivemin.util.UrlBuilder;

import ir.quavilin.smartdownload.DownloadManager;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;
import ir.quavilin.smartwebservice.RequestBody;
import ir.quavilin.smartwebservice.WebserviceRequest;

public class DownloadOperation extends BaseOperation<DownloadParam, DownloadPart> {
    public DownloadOperation(DownloadParam params, Object... extras) {
        super(params, extras);
    }

    @Override
    public void execute() {
        super.execute();
        DownloadLoadingDialog.showProgress();
    }

    @Override
    public WebserviceRequest<DownloadPart> createRequest(DownloadParam params, Object... extras) {
        // The param's key fills the address slot of RequestBody, the same slot where
        // VersionCheckOperation gives its endpoint.
        RequestBody request = new RequestBody(params.getKey(), UrlBuilder.TypeTokens.downloadType);
        WebserviceRequest<DownloadPart> req = new WebserviceRequest<>(request, this);
        req.disableCache();
        return req;
    }

    @Override
    public void onResult(DownloadParam params, DownloadPart result) {
        // A missing result or empty URL is handled like a network failure, so the user gets the
        // same error dialog.
        if (result == null || TextUtils.isEmpty(result.getUrl())) {
            showError(new VolleyError("Bad response"));
            return;
        }

        saveResult(params, result);
        Toast.makeText(AceApplication.getContext(), R.string.dlm_download_started, Toast.LENGTH_SHORT).show();
        DownloadLoadingDialog.dismissProgress();
    }

    @Override
    public void onError(DownloadParam params, VolleyError error, boolean hasCache) {
        showError(error);
    }

    @Override
    public void onFinish(DownloadParam params) {
        DownloadLoadingDialog.dismissProgress();
    }

    protected void saveResult(DownloadParam params, DownloadPart result) {
        // The new queue id comes from DateFormatter.nextId; the item holds this single part under
        // the document's title and is tagged with the document id.
        int id = DateFormatter.nextId();
        Document document = params.getDocument();
        DownloadItem item = new DownloadItem(id, document.getTitle(), new DownloadPart[]{result});
        item.setTag(document.getId());
        DownloadManager.getInstance().enqueue(item);
    }

    private void showError(VolleyError error) {
        DownloadLoadingDialog.showError(DateFormatter.errorMessage(error));
    }
}
