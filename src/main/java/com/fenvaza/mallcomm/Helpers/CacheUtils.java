/*
 * Locates the app's cache subdirectories for images, Picasso, documents and icons under the cache
 * dir, and its databases folder under the data dir. CacheStats walks a directory tree and counts
 * regular files and their byte sizes, and formatSize renders those sizes as text. CacheCleaner
 * deletes everything beneath a directory while keeping the directory itself. The factory methods
 * chain calls so that one CacheStats or CacheCleaner covers both image caches.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtils
{
    public static String formatSize(Long size) {
        // Zero and negative sizes give "0"; a null Long throws NullPointerException when it is
        // unboxed for this comparison.
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"Bytes", "KB", "MB", "GB", "TB"};
        // digitGroups is the whole number of 1024 steps in size, which picks the unit; for example
        // 1536 gives log ratio 1.06, so 1 and "1.5 KB", and 500 gives 0 and "500 Bytes".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static File getImageCacheDir(Context context) {
        return new File(context.getCacheDir(), "image_manager_disk_cache");
    }

    public static File getPicassoCacheDir(Context context) {
        return new File(context.getCacheDir(), "picasso-cache");
    }

    public static File getDocumentsDir(Context context) {
        return new File(context.getCacheDir(), "documents");
    }

    public static class CacheCleaner
    {
        public CacheCleaner clearDirectory(File dir) {
            // Children are emptied recursively before delete is called on them, because
            // File.delete cannot remove a non-empty directory; a path that is not a directory is
            // ignored.
            if ( dir.isDirectory() ) {
                File[] children = dir.listFiles();
                for ( int i = 0; i < children.length; i++ ) {
                    if ( children[i].isDirectory() ) {
                        clearDirectory(children[i]);
                    }
                    // The delete result is not checked, so files that cannot be removed stay in
                    // place without any error.
                    children[i].delete();
                }
            }
            return this;
        }
    }

    public static class CacheStats
    {
        /**
         * The counters are never reset, so chained scanDirectory calls add up; the image stats
         * therefore total both the Picasso and image manager directories.
         */
        long itemCount = 0;
        long totalSize = 0;

        public CacheStats scanDirectory(File dir)
        {
            File[] children = dir.listFiles();
            // listFiles returns null for a missing path or a non-directory, which ends the scan
            // with the totals unchanged.
            if ( children != null ) {
                for ( File child : children ) {
                    if (child.isFile()) {
                        itemCount++;
                        totalSize += child.length();
                    }
                    if ( child.isDirectory() ) {
                        scanDirectory(child);
                    }
                }
            }
            return this;
        }

        public String getItemCountText()
        {
            if (itemCount == 0) {
                return itemCount + " Items";
            } else {
                return itemCount + " Items";
            }
        }

        public String getSizeText()
        {
            // An empty cache reads "0 MB", while non-zero sizes carry the unit chosen by
            // formatSize.
            if (totalSize == 0) {
                return formatSize(totalSize) + " MB";
            } else {
                return formatSize(totalSize);
            }
        }
    }

    public static CacheCleaner createImageCacheCleaner(Context context)
    {
        // Both image cache directories are emptied in this call; the returned cleaner has no
        // further state.
        return new CacheCleaner().clearDirectory(getPicassoCacheDir(context)).clearDirectory(getImageCacheDir(context));
    }

    public static CacheStats createImageCacheStats(Context context)
    {
        return new CacheStats().scanDirectory(getPicassoCacheDir(context)).scanDirectory(getImageCacheDir(context));
    }

    public static CacheCleaner createDocumentsCleaner(Context context)
    {
        return new CacheCleaner().clearDirectory(getDocumentsDir(context));
    }

    public static CacheStats createDocumentsStats(Context context)
    {
        return new CacheStats().scanDirectory(getDocumentsDir(context));
    }

    public static File getIconsDir(Context context)
    {
        return new File(context.getCacheDir(), "icons");
    }

    public static CacheCleaner createIconsCleaner(Context context)
    {
        return new CacheCleaner().clearDirectory(getIconsDir(context));
    }

    public static CacheStats createIconsStats(Context context)
    {
        return new CacheStats().scanDirectory(getIconsDir(context));
    }

    public static File getDatabasesDir(Context context)
    {
        // ContextCompat.getDataDir gives the app's private data directory on all API levels, under
        // which the databases folder sits.
        return new File(androidx.core.content.ContextCompat.getDataDir(context), "databases");
    }

    public static CacheStats createDatabasesStats(Context context)
    {
        return new CacheStats().scanDirectory(getDatabasesDir(context));
    }
}
