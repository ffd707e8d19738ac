package com.quatelin.tool;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.quatelin.baselibs.util.Log;

/**
 * First step of AppBootstrap.start: hands the application context to the tool package and
 * initializes the Fresco image pipeline that every SimpleDraweeView needs.
 */
public class ToolInitializer {
    private static final String TAG = ToolInitializer.class.getSimpleName();

    /**
     * Folder (under the app's cache folder) of the pipeline's disk cache.
     */
    private static final String IMAGE_CACHE_DIR = "image_pipeline";
    private static final long IMAGE_CACHE_MAX_SIZE = 100L * 1024 * 1024;

    public static void init(Context context) {
        if (null == context) {
            Log.e(TAG, "init: no context");
            return;
        }
        ToolManager.getInstance().init(context);
        initImagePipeline(ToolManager.getInstance().getContext());
    }

    private static void initImagePipeline(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName(IMAGE_CACHE_DIR)
                .setMaxCacheSize(IMAGE_CACHE_MAX_SIZE)
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                // Java heap buffers: native memory chunks need a native library that is not loaded.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        DraweeConfig draweeConfig = DraweeConfig.newBuilder().build();
        // Java decoders only: the pipeline then loads no native library of its own.
        Fresco.initialize(context, config, draweeConfig, false);
        Log.i(TAG, "image pipeline initialized");
    }
}
