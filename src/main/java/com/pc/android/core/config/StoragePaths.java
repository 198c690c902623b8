/*
 * Resolves the cache subdirectories for videos and APKs, creating them when needed.
 */
package com.pc.android.core.config;

import android.content.Context;

import com.a.util.FileUtils;

import java.io.File;

/**
 * ClassName:StoragePaths
 */

public class StoragePaths {

    /**
     * The video subfolder is added only when external storage is mounted, so /x/cache becomes
     * /x/cache/video; otherwise the cache directory itself is returned.
     */
    public static File getVideoDir(Context context) {
        String path = FileUtils.getCacheDir(context).getAbsolutePath();
        if (FileUtils.isExternalStorageMounted()) {
            path += File.separator + "video";
        }
        return FileUtils.ensureDirectory(path);
    }

    public static File getApkDir(Context context) {
        String path = FileUtils.getCacheDir(context).getAbsolutePath();
        if (FileUtils.isExternalStorageMounted()) {
            path += File.separator + "apk";
        }
        return FileUtils.ensureDirectory(path);
    }
}
