package com.rennolor.lazyloading;

import android.content.Context;

import java.io.File;

/**
 * Lazy image loading for list rows; images are cached in the "LazyList" folder of the app cache,
 * which the constructor prepares.
 */
public class ImageLoader {

    private final File cacheDir;

    public ImageLoader(Context context) {
        cacheDir = new File(context.getCacheDir(), "LazyList");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
