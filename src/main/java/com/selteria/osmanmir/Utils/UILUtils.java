package com.selteria.osmanmir.Utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UILUtils {

    /**
     * The options every screen displays its images with: cached in memory and on disk.
     */
    public static DisplayImageOptions getDisplayOption() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
