/*
 * Holds the settings for an image cache in public fields that callers change directly: the disk
 * cache directory (resolved once, at construction), memory and disk sizes, compression settings
 * and on/off flags.
 */
package com.syroren.hairsim.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public final class ImageCacheConfig {
    /**
     * The dir to cache data in.
     */
    public File diskCacheDir;
    /**
     * Memory cache size in kilobytes
     */
    public int memCacheSize = 1024 * 5;

    /**
     * Counted in bytes, unlike memCacheSize, whose 1024 * 5 KB is 5 MB.
     */
    public int diskCacheSize = 1024 * 1024 * 10; // 10MB
    public Bitmap.CompressFormat compressFormat = ImageCache.compressFormat;
    public int compressQuality = 70;

    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    public boolean reuseDiskCache = false;
    public boolean forceDiskRefresh = false;

    public ImageCacheConfig(Context _ctx, String _name) {
        diskCacheDir = ImageCache.getDiskCacheDir(_ctx, _name);
    }
}
