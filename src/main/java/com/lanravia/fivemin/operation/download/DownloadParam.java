/*
 * Pairs a request key, which DownloadOperation sends as the RequestBody address, with the document
 * whose title and id label the queued download.
 */
package com.lanravia.fivemin.operation.download;

import com.lanravia.ace.core.model.Document;
import com.lanravia.fivemin.operation.OperationParams;

public class DownloadParam extends OperationParams {
    private String key;
    private Document document;

    public DownloadParam(String key, Document document) {
        this.key = key;
        this.document = document;
    }

    public String getKey() {
        return key;
    }

    public Document getDocument() {
        return document;
    }
}
