/*
 * Stores images as files in the app's cache directory, named by the URL's CRC32 digest plus the
 * time of creation, and treats each file as valid for evictionTimeMillis after that time. A caller
 * gets a new file to write from getNewFileForUrl; getImage later finds an unexpired file for that
 * URL and deletes expired ones while it scans. clear removes every file in the directory, and
 * clearExpired removes only expired ones.
 */
package com.selvario.client.android.app.common.cache.image;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FilenameFilter;
import java.util.zip.CRC32;

public class ImageCache {
    private Context context;
    private File cacheDir = null;
    // Time in millis to expire cached files
    private long evictionTimeMillis;
    private static boolean disableCache = false;

    public ImageCache(final Context context, long evictionTimeMillis) {
        this.context = context;
        this.evictionTimeMillis = evictionTimeMillis;

        // Init cache dir
        cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = this.context.getCacheDir();
        }
    }

    public File getNewFileForUrl(final String url) {
        // Example: digest 123 at time 5000 gives the file name "123_5000"; getFileTimestamp later
        // reads 5000 back from it.
        return new File(cacheDir, getDigest(url) + "_" + System.currentTimeMillis());
    }

    private String getDigest(final String url) {
        CRC32 crc = new CRC32();
        // getBytes uses the platform default charset, so the digest depends on it for non-ASCII
        // URLs.
        crc.update(url.getBytes());
        return "" + crc.getValue();
    }

    private Uri getFromCache(String url) {
        Uri uri = null;

        if (disableCache) {
            return uri;
        }

        // Get (with expiration test) all cache files for the given url
        final String id = getDigest(url);
        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // The trailing underscore keeps digest 12 from matching a file named "123_5000".
                return s.startsWith(id + "_");
            }
        });

        if (files != null) {
            // If several unexpired files match, the last one in listing order is returned, and
            // that order is not specified.
            for (File file : files) {
                try {
                    long timestamp = getFileTimestamp(file);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: timestamp 5000 with eviction 1000 is valid while the current time
                    // is below 6000; otherwise the file is deleted.
                    if (currentTimeMillis < timestamp + evictionTimeMillis) {
                        uri = Uri.fromFile(file);
                    } else {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        }

        return uri;
    }

    public Uri getImage(final String url) {
        return getFromCache(url);
    }

    public void clear() {
        if (cacheDir != null) {
            // Clear all
            try {
                // Lists every file in the directory, not only files written through this class,
                // and deletes each one.
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        try {
                            file.delete();
                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Delete all expired files
     * @return number of files deleted or ZERO if all files in time, -1 if an errors occurs
     */
    public int clearExpired() {
        if (cacheDir != null) {
            try {
                File[] files = cacheDir.listFiles();
                int res = 0;
                if (files != null) {
                    for (File file : files) {
                        try {
                            // A file counts as expired once the current time passes its timestamp
                            // plus evictionTimeMillis; a file whose name does not parse throws and
                            // is skipped.
                            if (isFileExpired(file)) {
                                file.delete();
                                ++res;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                return res;
            } catch (Exception e) {
                return -1;
            }
        }

        // A null cacheDir also reports -1.
        return -1;
    }

    private Long getFileTimestamp(final File file) {
        String filename = file.getName();
        String[] parts = filename.split("_");
        // Takes the text after the first underscore as the millisecond timestamp; a name with no
        // underscore or a non-numeric part throws.
        String timestamp = parts[1];
        return Long.valueOf(timestamp);
    }

    /**
     * Checks the file expiration
     * @param file, file to check
     * @return true when expired
     */
    private boolean isFileExpired(File file) {
        long timestamp = getFileTimestamp(file);
        return System.currentTimeMillis() > timestamp + evictionTimeMillis;
    }
}
