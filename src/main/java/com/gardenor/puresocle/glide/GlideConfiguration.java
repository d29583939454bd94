/*
 * Configures Glide for the app. It sizes the memory cache and bitmap pool from the device memory
 * class and lets Glide load ResizableImage models as input streams through ResizableImageLoader.
 */
package com.gardenor.puresocle.glide;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.data.image.ResizableImageLoader;

import java.io.InputStream;

@GlideModule
public class GlideConfiguration extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        // Memory class is in megabytes. With 256, one unit is 28 by integer division, giving a
        // 28,000,000-byte resource cache and a 56,000,000-byte bitmap pool; a memory class below 9
        // gives 0 for both.
        int oneUnitOfMemory = memoryClass / 9;
        builder.setMemoryCache(new LruResourceCache(oneUnitOfMemory * 1000 * 1000));
        builder.setBitmapPool(new LruBitmapPool(oneUnitOfMemory * 2 * 1000 * 1000));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append places this loader after Glide's built-in loaders for this model and data pair.
        registry.append(ResizableImage.class, InputStream.class, new ResizableImageLoader.Factory(context));
    }

}
