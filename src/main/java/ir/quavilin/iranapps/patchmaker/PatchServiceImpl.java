package ir.quavilin.iranapps.patchmaker;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;

public class PatchServiceImpl extends PatchServiceApi.Stub {

    @Override
    public Bundle applyPatch(String oldFilePath, String newFilePath, String patchFilePath,
                             long requiredMemory) throws RemoteException {

        Bundle result = new Bundle();

        // Old file to be patched
        File oldFile = new File(oldFilePath);
        // Patch file
        File patchFile = new File(patchFilePath);
        // New file to be built
        File newFile = new File(newFilePath);

        try {
            if (hasEnoughMemory(requiredMemory)) {
                // There is enough memory to patch in memory
                new MemoryPatcher(oldFile, newFile, patchFile);
            } else {//There is not enough memory

                new StreamPatcher(oldFile, newFile, patchFile);
            }
        } catch (Exception ex) {
            // Patching has failed
            // Fill out the result bundle
            result.putBoolean("SUCCESS", false);
            result.putSerializable("EXCEPTION", ex);
            return result;
        }

        result.putBoolean("SUCCESS", true);
        return result;
    }

    @Override
    public boolean hasEnoughMemory(long requiredMemory) {
        final long MAX_KEEP_FREE = 4 * 1024L;
        return ((Runtime.getRuntime().maxMemory()) - (Runtime.getRuntime().totalMemory())) + (Runtime.getRuntime
                ().freeMemory()) - MAX_KEEP_FREE > requiredMemory;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }


}
