package com.syroren.hairsim.imageloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import java.io.File;

/**
 * A cache that holds strong references to a limited number of bitmaps in memory.
 * If the memory cache is exceeded, the least recently used bitmaps are removed.
 */
public final class ImageCache {
    /**
     * The default compression format for ImageCacheConfig.
     */
    static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    private ImageCacheConfig config;

    /**
     * See {@link BitmapLruCache}
     */
    private LruCache<String, Bitmap> memoryCache;

    /**
     * When the memory cache is disabled, memoryCache stays null; puts and removes then do nothing
     * and every get returns null.
     */
    private ImageCache(ImageCacheConfig _config) {
        config = _config;

        if (config.memoryCacheEnabled) {
            // The size is in kilobytes, the unit BitmapLruCache measures in.
            memoryCache = new BitmapLruCache(this, config.memCacheSize);
        }
    }

    /**
     * One cache per FragmentManager, kept across configuration changes by a headless fragment.
     * _config is used only when no cache exists yet; later calls return the existing cache
     * unchanged.
     */
    public static ImageCache getInstance(FragmentManager _fm, ImageCacheConfig _config) {
        final String TAG = "ImageCache";

        // Search for the retaining cache fragment
        CacheFragment mCacheFragment = (CacheFragment) _fm.findFragmentByTag(TAG);

        // If there is no cache fragment, create one and store a reference
        if (mCacheFragment == null) {
            // A freshly added fragment has no retained object, so a new cache is created below.
            mCacheFragment = new CacheFragment();
            _fm.beginTransaction().add(mCacheFragment, TAG).commitAllowingStateLoss();
        }

        // Look for an existing cache stored as the retained object of the
        // cache fragment
        ImageCache cache = (ImageCache) mCacheFragment.getRetained();

        // If there was no existing cache stored, instantiate a new cache
        // and store it in the retained object of the cache fragment
        if (cache == null) {
            cache = new ImageCache(_config);
            mCacheFragment.setRetained(cache);
        }
        return cache;
    }


    /**
     * A null key or bitmap is ignored without an error.
     */
    public final void putBitmap(String _key, Bitmap _bitmap) {
        if (_key != null && _bitmap != null) {
            putBitmapInMemCache(_key, _bitmap);
        }
    }

    public final void remove(String _key) {
        removeFromMemCache(_key);
    }

    /**
     * Returns null on a miss and always when the memory cache is disabled.
     */
    public final Bitmap getBitmap(String _key) {
        Bitmap bitmap = getBitmapFromMemCache(_key);
        if (bitmap != null)
            return bitmap;
        return null;
    }

    /**
     * Adds a bitmap to the memory cache.
     * @param _data Unique identifier for the image
     * @param _bitmap  The bitmap to cache
     */
    private void putBitmapInMemCache(String _data, Bitmap _bitmap) {
        // Add to memory cache
        if (_bitmap == null) {
            return;
        }
        if (memoryCache == null) {
            return;
        }
        memoryCache.put(_data, _bitmap);
    }


    private void removeFromMemCache(String _data) {
        if (memoryCache == null) {
            return;
        }
        memoryCache.remove(_data);
    }

    /**
     * Retrieves a bitmap from the memory cache.
     * @param _data - the unique identifier of the image
     * @return - the bitmap, or null.
     */
    private Bitmap getBitmapFromMemCache(String _data) {
        if (memoryCache != null) {
            final Bitmap memBitmap = memoryCache.get(_data);
            if (memBitmap != null) {
                return memBitmap;
            }
        }
        return null;
    }


    /**
     * Uses the external cache dir when storage is mounted or built-in and the dir can be had,
     * otherwise the internal one.
     * Before API 8 the external path is built by hand as …/Android/data/<package>/cache/, with
     * uniqueName appended in either case.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean isRemovale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ? Environment.isExternalStorageRemovable() : true;
        final String cachePath =
                (isMounted || !isRemovale) && context.getExternalCacheDir() != null ? (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? context.getExternalCacheDir() : new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                        + context.getPackageName() + "/cache/")).
                        getPath()) : context.getCacheDir().getPath();

        return new File(cachePath + File.separator + uniqueName);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(Bitmap bitmap) {
        // Size in bytes; e.g. 100 × 100 ARGB_8888 is 400 row bytes × 100 = 40,000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
