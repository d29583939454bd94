/*
 * Glide model loader that turns a ResizableImage into a concrete download URL. The Factory works
 * out a density prefix from the screen dpi once, joins it with format-name string resources into
 * one token per format, and gives that table to each loader it builds. getUrl replaces the literal
 * [WBFORMAT] placeholder with the token for the image's format, and URLs without the placeholder
 * pass through unchanged. Resolved GlideUrls are kept in a static LRU cache shared by every loader
 * instance and keyed only by the image, so the requested width and height never change the URL.
 */
package com.gardenor.puresocle.data.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import androidx.collection.LruCache;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.utils.AppUtil;

import java.io.InputStream;

/**
 * Loader to download images from a good format
 */
public class ResizableImageLoader extends BaseGlideUrlLoader<ResizableImage> {

    private static final String TAG = "ResizableImageLoader";
    private static final int DENSITY_XXXHIGH = 640;
    private static final int DENSITY_XXHIGH = 480;
    private static final int DENSITIY_400 = 400;
    private static final int DENSITIY_420 = 420;
    private static final int DENSITIY_360 = 360;
    private static final int DENSITIY_280 = 280;
    private static final int DENSITY_560 = 560;
    /**
     * Static, so every loader instance shares one 150-entry cache.
     */
    private static final ModelCache<ResizableImage, GlideUrl> URL_CACHE = new SimpleModelCache();
    private static final String PATTERN = "[WBFORMAT]";
    private SparseArray<String> mFormats;

    public ResizableImageLoader(ModelLoader<GlideUrl, InputStream> pConcreteLoader, SparseArray<String> pFormats) {
        super(pConcreteLoader, URL_CACHE);
        mFormats = pFormats;
    }

    @Override
    protected String getUrl(ResizableImage pResizableImage, int pWidth, int pHeight, Options pOptions) {
        // Replace the pattern with the format matching the screen density
        if (!TextUtils.isEmpty(pResizableImage.getUrl()) && pResizableImage.getUrl().contains(PATTERN)) {
            // The Factory fills the table for all four formats, so every format allowed by the
            // IntDef finds a token here.
            return pResizableImage.getUrl().replace(PATTERN,mFormats.get(pResizableImage.getFormat()));
        } else {
            return pResizableImage.getUrl();
        }

    }

    @Override
    public boolean handles(ResizableImage pResizableImage) {
        // Accepts every ResizableImage, including those with an empty URL, which getUrl returns as
        // is.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<ResizableImage, InputStream> {
        SparseArray<String> mFormats;

        public Factory(Context pContext) {
            DisplayMetrics displayMetrics = pContext.getResources().getDisplayMetrics();
            int dpiMetrics = displayMetrics.densityDpi;
            // Screens above 640 dpi are clamped to 480 and get the xxh prefix; for example 700
            // becomes 480 and maps to "xxh", while exactly 640 stays and maps to "xxxh".
            dpiMetrics = dpiMetrics > DENSITY_XXXHIGH ? DENSITY_XXHIGH : dpiMetrics;
            String formatXXX = "";
            String formatArticleXXX;
            String formatDiapoXXX;
            boolean isXXXH = false;
            // 640 or 560 gives "xxxh"; 480, 400, 420 or 360 gives "xxh"; 320 or 280 gives "xh";
            // any other value, such as 440 or 240, gives "h".
            switch (dpiMetrics) {
                case DisplayMetrics.DENSITY_XXXHIGH:
                case DENSITY_560:
                    isXXXH = true;
                    formatXXX = "xxxh";
                    break;
                case DENSITY_XXHIGH:  // three cases falling through to the next one
                case DENSITIY_400:
                case DENSITIY_420:
                case DENSITIY_360:
                    formatXXX = "xxh";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                case DENSITIY_280:
                    formatXXX = "xh";
                    break;
                default:
                    formatXXX = "h";

            }

            formatArticleXXX = formatXXX;
            // Tablets with an xxxh screen get the xxh article format
            String articleName = pContext.getString(R.string.image_format_article_diapo);
            // For example, a 640 dpi phone gets "xxxh" plus the article name, while a 640 dpi
            // tablet gets "xxh" plus the same name.
            if (isXXXH && AppUtil.isTablet(pContext)) {
                formatArticleXXX = "xxh" + articleName;
            } else {
                formatArticleXXX = formatArticleXXX + articleName;
            }
            // xxxh screens get the xxh diapo format
            if (isXXXH) {
                formatDiapoXXX = "xxh" + pContext.getString(R.string.image_format_diapo);
            } else {
                formatDiapoXXX = formatXXX + pContext.getString(R.string.image_format_diapo);
            }

            // Keyed by the ResizableImage format constants; at 420 dpi all four tokens start with
            // "xxh".
            mFormats = new SparseArray<>(4);
            mFormats.put(ResizableImage.ARTICLE_DIAPO, formatArticleXXX);
            mFormats.put(ResizableImage.SQUARE, formatXXX + pContext.getString(R.string.image_format_square));
            mFormats.put(ResizableImage.DIAPO, formatDiapoXXX);
            mFormats.put(ResizableImage.LARGE, formatXXX + pContext.getString(R.string.image_format_large));
        }


        @Override
        public ModelLoader<ResizableImage, InputStream> build(MultiModelLoaderFactory pMultiFactory) {
            // The actual download is delegated to Glide's GlideUrl-to-stream loader, and this
            // loader only supplies the URL string.
            ModelLoader<GlideUrl, InputStream> modelLoader = pMultiFactory.build(GlideUrl.class, InputStream.class);
            return new ResizableImageLoader(modelLoader, mFormats);
        }

        @Override
        public void teardown() {

        }
    }

    private static class SimpleModelCache extends ModelCache<ResizableImage, GlideUrl> {
        private LruCache<ResizableImage, GlideUrl> mCache = new LruCache<>(150);

        @Override
        public GlideUrl get(ResizableImage pOriginal, int pWidth, int pHeight) {
            return mCache.get(pOriginal);
        }

        @Override
        public void put(ResizableImage pOriginal, int pWidth, int pHeight, GlideUrl pGlideUrl) {
            mCache.put(pOriginal, pGlideUrl);

        }
    }
}
