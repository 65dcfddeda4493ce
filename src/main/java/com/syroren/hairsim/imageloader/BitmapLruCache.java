package com.syroren.hairsim.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * An {@link LruCache} of bitmaps whose size is measured in kilobytes.
 */
final class BitmapLruCache extends LruCache {
    final ImageCache cache;
    BitmapLruCache(ImageCache _cache, int _size) {
        super(_size);
        cache = _cache;
    }

    /**
     * Measure item size in kilobytes rather than units
     * which is more practical for a bitmap
     * cache
     */
    @Override
    protected final int sizeOf(Object _key, Object _bitmap) {
        // Whole kilobytes, rounded down: 40,000 bytes gives 39.
        final int bitmapSize = ImageCache.getBitmapSize((Bitmap)_bitmap) / 1024;
        // Never 0, so a bitmap under 1 KB still counts as 1 and every entry takes space.
        return bitmapSize == 0 ? 1 : bitmapSize;
    }
}
