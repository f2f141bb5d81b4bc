/*
 * A stand-in for coil's DiskCache: image files kept in one directory, whose size limit is a share
 * of the directory's volume held between a minimum and a maximum; write stores an entry's bytes
 * under its key, dropping the oldest entries past the limit, read gives them back, clear deletes
 * every entry.
 */
package coil.disk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import kotlin.io.FilesKt;

public final class DiskCache {
    private final File directory;
    private final long maxSize;

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Whole entries go in and out as byte arrays here, whereas coil's DiskCache hands out
     * snapshots from get and editors from edit.
     */
    public synchronized byte[] read(String key) throws IOException {
        File file = file(key);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    public synchronized void write(String key, byte[] bytes) throws IOException {
        directory.mkdirs();
        Files.write(file(key).toPath(), bytes);
        File[] entries = directory.listFiles(File::isFile);
        Arrays.sort(entries, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File entry : entries) total += entry.length();
        for (int i = 0; total > maxSize && i < entries.length; i++) {
            total -= entries[i].length();
            entries[i].delete();
        }
    }

    private File file(String key) {
        return new File(directory, Integer.toHexString(key.hashCode()) + "-" + key.length());
    }

    public synchronized void clear() {
        File[] entries = directory.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                FilesKt.deleteRecursively(entry);
            }
        }
    }

    public static final class Builder {
        private File directory;
        private double maxSizePercent = 0.02;
        /**
         * These bounds default to 0 and Long.MAX_VALUE here; coil's builder defaults to 10 MB and
         * 250 MB.
         */
        private long minimumMaxSizeBytes;
        private long maximumMaxSizeBytes = Long.MAX_VALUE;

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder maxSizePercent(double percent) {
            maxSizePercent = percent;
            return this;
        }

        public Builder minimumMaxSizeBytes(long size) {
            minimumMaxSizeBytes = size;
            return this;
        }

        public Builder maximumMaxSizeBytes(long size) {
            maximumMaxSizeBytes = size;
            return this;
        }

        public DiskCache build() {
            if (directory == null) throw new IllegalStateException("directory == null");
            directory.mkdirs();
            long share = (long) (maxSizePercent * directory.getTotalSpace());
            return new DiskCache(directory, Math.max(minimumMaxSizeBytes, Math.min(maximumMaxSizeBytes, share)));
        }
    }
}
