/*
 * Stores Java-serialized objects as files in one directory, named by the key's hashCode, and
 * evicts them by age and total size. put serializes the value and stamps the file's modification
 * time. readObject deletes the file and returns null when it is older than maxAge or cannot be
 * read back. Each instance starts its own Timer, which runs cleanup one second after construction
 * and then every ten minutes. Cleanup removes expired files, but only when the directory has
 * reached maxSize, then deletes files until roughly trimStep below maxSize. Sizes are counted in
 * whole disk blocks through StorageUtils.
 */
package ir.quavilin.smartutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class DiskCache {
    protected File directory;
    private final int maxSize;
    private final int trimStep;
    private final int maxAge;
    private boolean running;

    public DiskCache(File directory) {
        // The defaults are a 20 MiB limit, trimming 4 MiB past it, and an age of 4 days, which is
        // 345,600,000 ms and fits in an int.
        this(directory, 20 * 1024 * 1024, 4 * 1024 * 1024, 4 * 24 * 60 * 60 * 1000);
    }

    public DiskCache(File cacheDir, int maxSize, int step, int age) {
        super();
        this.directory = cacheDir;
        this.maxSize = maxSize;
        this.trimStep = step;
        this.maxAge = age;
        // Called from the constructor, so every cache object starts its own timer thread.
        startCleanupTimer();
    }

    protected void startCleanupTimer() {
        new CleanupScheduler().start();
    }

    public <T> T readObject(String key) {
        File file = getFile(getFileName(key));
        // lastModified is 0 for a missing file, which is why existence is checked before treating
        // a file as expired; a missing file then falls through to a null read.
        long expiry = file.lastModified() + maxAge;
        if (file.exists() && isExpired(expiry)) {
            file.delete();
            return null;
        }
        Object fromFile = readFromFile(file);
        // A null result covers a missing file, a failed read and a stored null value; each deletes
        // the file.
        if (fromFile != null) {
            //noinspection unchecked
            return (T) fromFile;
        } else {
            file.delete();
            return null;
        }
    }

    public void put(String key, Object value) {
        File file = getFile(getFileName(key));
        writeToFile(file, value);
    }

    public String getFileName(String key) {
        // Keys with equal hashCode, such as "Aa" and "BB", share one file, so the later put
        // overwrites the earlier entry. Negative hashes give names starting with '-'.
        return Integer.toString(key.hashCode());
    }

    public boolean isExpired(long expiry) {
        // expiry is lastModified + maxAge; a file written at time T with the default age expires
        // once the clock passes T + 345,600,000.
        return expiry < System.currentTimeMillis();
    }

    private Object readFromFile(File file) {
        if (file.exists()) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                Object o = ois.readObject();
                ois.close();
                return o;
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                if (ois != null) {
                    MiscUtils.closeQuietly(ois);
                } else if (fis != null) {
                    MiscUtils.closeQuietly(fis);
                }
                return null;
            }
        } else {
            return null;
        }

    }


    private void writeToFile(File file, Object o) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(o);
            oos.close();
            // Stamped after the stream is closed, so the age counts from the end of the write. On
            // failure, the partial file is deleted.
            file.setLastModified(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            file.delete();
        }
    }

    protected File getFile(String fileName) {
        return new File(directory, fileName);
    }

    public void cleanup() {
        // The running flag stops a second cleanup from starting while one is in progress; a
        // missing directory means there is nothing to clean.
        if (running || !directory.exists()) {
            return;
        }
        running = true;
        deleteExpiredFiles();
        trimToSize();
        running = false;
    }

    private void deleteExpiredFiles() {
        // Expired files are only looked for once the directory has reached maxSize; below that,
        // old files stay until readObject finds them.
        if (getSize() < maxSize) return;
        File files[] = directory.listFiles();
        // Sorted oldest first, so if the oldest file has not expired, none has, and the loop is
        // skipped.
        Arrays.sort(files, new FileAgeComparator());
        if (files == null || files.length == 0) {
            return;
        }
        long oldestExpiry = files[0].lastModified() + maxAge;
        if (!isExpired(oldestExpiry)) return;
        for (File file : files) {
            if (!isExpired(file.lastModified() + maxAge)) continue;
            file.delete();
        }
    }

    private void trimToSize() {
        long size = getSize();
        if (size < maxSize) {
            return;
        }

        // Example: with 25 MiB used, maxSize 20 MiB and a 4 MiB step, trimSize is 9 MiB, so files
        // are deleted until more than 9 MiB is gone, leaving under 16 MiB.
        long trimSize = size - maxSize + trimStep;

        long deletedSize = 0;
        long blockSize = StorageUtils.getBlockSize(directory);
        // listFiles has no guaranteed order, so files are trimmed in whatever order the file
        // system returns, not by age.
        File files[] = directory.listFiles();
        for (File file : files) {
            // The target is checked before each deletion, so the file that pushes deletedSize past
            // trimSize is the last one removed.
            if (deletedSize > trimSize) {
                return;
            }
            deletedSize += StorageUtils.getFileSizeOnDisk(file, blockSize);
            file.delete();
        }
    }

    private long getSize() {
        return StorageUtils.getDirSize(directory, StorageUtils.getBlockSize(directory));
    }

    private class CleanupScheduler {
        public void start() {
            new Timer().scheduleAtFixedRate(new CleanupTask(), 1000, 10 * 60 * 1000);
        }

        private class CleanupTask extends TimerTask {
            @Override
            public void run() {
                cleanup();
            }
        }
    }

    /**
     * Orders files by ascending lastModified, with null sorting before any file.
     */
    private class FileAgeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByAge((File) lhs, (File) rhs);
        }

        public int compareByAge(File lhs, File rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else {
                Long lhsTime = lhs.lastModified();
                Long rhsTime = rhs.lastModified();
                return lhsTime.compareTo(rhsTime);
            }
        }

        @Override
        public boolean equals(Object object) {
            return false;
        }

    }
}
