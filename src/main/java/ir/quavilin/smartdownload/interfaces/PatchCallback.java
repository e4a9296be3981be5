/*
 * Supplies what DownloadPart.applyPatch needs: the patch service, the old file to patch against,
 * and a sink for patch failures.
 */
package ir.quavilin.smartdownload.interfaces;

import ir.quavilin.iranapps.patchmaker.PatchServiceApi;
import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.model.DownloadPart;

import java.io.File;

public interface PatchCallback {
    PatchServiceApi getPatchMaker();

    File getPatchFile(DownloadItem item, DownloadPart part);

    void onPatchFailed(Exception e);
}
