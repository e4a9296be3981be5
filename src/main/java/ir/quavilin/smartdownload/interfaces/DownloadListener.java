/*
 * Item state callbacks plus notices for one finished item and for the whole run finishing.
 */
package ir.quavilin.smartdownload.interfaces;

import ir.quavilin.smartdownload.model.DownloadItem;

public interface DownloadListener extends ItemStateListener {
    void onItemFinished(DownloadItem item);

    void onFinished();
}
