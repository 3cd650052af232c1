package com.caltaren.smp.data.cache;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clean-up of the app's file folder (AboutFragment shows the size in MB and clears it).
 */
public class CacheCleanManager {

    /**
     * Deletes every file under the folder, keeping the folder itself.
     */
    public static void cleanCustomCache(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Total size in bytes of the files under the folder (0 for a missing folder).
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * The byte count in megabytes with two decimals, e.g. 1572864 gives "1.50". The caller adds "MB".
     */
    public static String getFormatSize(long size) {
        BigDecimal megaBytes = new BigDecimal(size).divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP);
        return megaBytes.toPlainString();
    }
}
