/*
 * Value object pairing an image URL with one of the four format constants allowed by the Format
 * IntDef; ResizableImageLoader uses the format to choose the URL variant. equals and hashCode both
 * cover the URL and the format, which lets an instance serve as an LRU cache key.
 */
package com.gardenor.puresocle.data.image;

import androidx.annotation.IntDef;

public class ResizableImage {
    public static final int ARTICLE_DIAPO = 0;
    public static final int SQUARE = 1;
    public static final int DIAPO = 2;
    public static final int LARGE = 3;
    private String mUrl;
    @Format
    private int mFormat;

    public ResizableImage(String pUrl, @Format int pFormat) {
        mUrl = pUrl;
        mFormat = pFormat;
    }

    public String getUrl() {
        return mUrl;
    }

    public
    @Format
    int getFormat() {
        return mFormat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResizableImage that = (ResizableImage) o;

        if (mFormat != that.mFormat) return false;
        return mUrl != null ? mUrl.equals(that.mUrl) : that.mUrl == null;
    }

    @Override
    public int hashCode() {
        // A null URL hashes as 0; the same URL in SQUARE and LARGE gives hashes that differ by 2,
        // since 1 and 3 are added to the same 31 times multiple.
        int result = mUrl != null ? mUrl.hashCode() : 0;
        result = 31 * result + mFormat;
        return result;
    }

    @IntDef({ARTICLE_DIAPO, SQUARE, DIAPO, LARGE})
    public @interface Format {
    }
}
