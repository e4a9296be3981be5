/*
 * Static storage helpers with shared state: the default SharedPreferences and one cached Editor,
 * cache and files subdirectories that prefer external storage and fall back to internal storage,
 * recursive directory clearing, and on-disk sizes rounded up to the file system block size. The
 * block size is looked up once per process with StatFs. When prefs have already been loaded, it is
 * saved under "blockSize" so a later process reads it back.
 */
package ir.quavilin.smartutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.StatFs;
import android.preference.PreferenceManager;

import java.io.File;

public class StorageUtils {

    private static SharedPreferences prefs;
    private static Editor prefsEditor;
    private static long blockSize;

	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			// The first Context passed decides which preferences are cached; later contexts are
			// ignored.
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return prefs;
	}

	public static SharedPreferences getCachedPrefs() {
		// Returns null until getPrefs has been called at least once in this process.
		return prefs;
	}

	public static Editor getEditor(Context context) {
		if (prefsEditor == null) {
			// One Editor is shared by every caller, so a commit by one caller also writes whatever
			// changes another caller has put and not yet committed.
			prefsEditor = getPrefs(context).edit();
		}
		return prefsEditor;
	}

    public static boolean isReadWritable(File externalDir) {
        return externalDir != null && externalDir.canRead() && externalDir.canWrite();
    }

	public static File getCacheSubdir(Context context, String dirName) {
		File rootDir = getExternalCacheDir(context);
		// A null, unreadable or unwritable external cache directory falls back to internal cache
		// storage.
		if (!isReadWritable(rootDir)) {
			rootDir = context.getCacheDir();
		}
		return getOrCreateDir(rootDir, dirName);
	}

    private static File getExternalCacheDir(Context context) {
        try {
            return context.getExternalCacheDir();
        } catch (Exception e) {
            return null;
        }
    }

    public static File getOrCreateDir(File rootDir, String dirName) {
        // A null dirName returns the root itself. Otherwise, the result of mkdirs is not checked,
        // so the returned directory may not exist.
        if (dirName == null) {
            return rootDir;
        } else {
            File cacheDir = new File(rootDir, dirName);
            cacheDir.mkdirs();
            return cacheDir;
        }
    }

    public static File getFilesSubdir(Context context, String dirName) {
        File rootDir = getExternalFilesDir(context);
        // Same fallback as getCacheSubdir, but to internal files storage.
        if (!isReadWritable(rootDir)) {
            rootDir = null;
        }
        if (rootDir == null) rootDir = context.getFilesDir();
        return getOrCreateDir(rootDir, dirName);
    }

    private static File getExternalFilesDir(Context context) {
        try {
            return context.getExternalFilesDir(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteDir(File dir) {
        clearDir(dir, true);
    }

    /**
     * Subdirectories are always removed through deleteDir; deleteSelf governs only the top
     * directory. When listFiles returns null, because the path is not a directory or cannot be
     * read, nothing is deleted, not even dir itself.
     */
    public static void clearDir(File dir, boolean deleteSelf) {
        File files[] = dir.listFiles();
        if(files == null){
        	return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file);
            } else {
                file.delete();
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * Sums the rounded sizes of all files recursively; a null or missing directory counts as 0,
     * and directory entries themselves add nothing.
     */
    public static long getDirSize(File dir, long blockSize) {
        if (dir == null) {
            return 0;
        }
        long dirSize = 0;
        if (dir.exists()) {
            File files[] = dir.listFiles();
            if (files == null) {
                return dirSize;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    dirSize += getDirSize(file, blockSize);
                } else {
                    dirSize += getFileSizeOnDisk(file, blockSize);
                }
            }
        }
        return dirSize;
    }

    public static long getFileSizeOnDisk(File file, long blockSize) {
        long fileSize = file.length();
        // Rounds up to a whole number of blocks: with 4096-byte blocks, a 5000-byte file counts as
        // 5000 + 3192 = 8192, and an empty file counts as 0.
        return fileSize % blockSize == 0 ? fileSize : fileSize + (blockSize - fileSize % blockSize);
    }

    public static long getBlockSize(File directory) {
        if (blockSize == 0) {
            blockSize = readBlockSize();
            // 4097 is what readBlockSize returns when no value is stored, so it triggers a StatFs
            // query on the directory of the first call. The result is then used for every
            // directory.
            if (blockSize == 4097) {
                StatFs stat = new StatFs(directory.getPath());
                // getBlockSizeLong exists only from API 18, so older devices use the int getter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = stat.getBlockSizeLong();
                } else {
                    blockSize = stat.getBlockSize();
                }
                saveBlockSize(blockSize);
            }
        }
        return blockSize;
    }

    private static long readBlockSize() {
        // Only the already cached prefs are used, so nothing is read or saved unless getPrefs has
        // run earlier in the process.
        if (getCachedPrefs() == null) {
            return 4097;
        }
        return getCachedPrefs().getLong("blockSize", 4097);
    }

    private static void saveBlockSize(long blockSize) {
        SharedPreferences prefs = getCachedPrefs();
        if (prefs == null) {
            return;
        }
        // apply writes to disk in the background without blocking.
        prefs.edit().putLong("blockSize", blockSize).apply();
    }
}
