/*
 * Tracks in memory which article ids have been read and which have had a notification shown, each
 * in a LongSparseArray keyed by id, and stores both sets as files in the app's files directory
 * through Java object streams, wrapped in SerializableLongSparseArray. restoreAll replaces both
 * in-memory sets with the file contents and saveAll writes them back, so callers restore before
 * reading and save after adding. A badge number is also held here: it is read from preferences on
 * the first request and served from memory after that.
 */
package com.gardenor.puresocle.data.article;

import android.content.Context;

import androidx.collection.LongSparseArray;

import com.gardenor.puresoclesdk.data.preferences.UserPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * use to know which articles are already read for the moment
 */
public class CacheArticlesRead {

    /**
     * Upper bound on ids written per file; save keeps the entries with the largest ids, because
     * LongSparseArray keeps its keys in ascending order.
     */
    private static final int NUMBER_SAVE_ARTICLES_IDS_READ = 300;
    private final String CACHE_ARTICLE_FILE_NAME = "article_ids_cache.json";
    private final String CACHE_ARTICLE_NOTIFICATION_FILE_NAME = "article_ids_cache_notification.json";
    private static CacheArticlesRead instance;
    private LongSparseArray<Boolean> mCache;
    private LongSparseArray<Boolean> mCacheNotification;
    private boolean mBadgeNumberGet;//the first time we get the badge number we take it from prefs and after we just get it from memory
    private int mBadgeNumber;

    public static CacheArticlesRead getInstance() {
        if (instance == null) {
            instance = new CacheArticlesRead();
        }
        return instance;
    }

    public CacheArticlesRead() {
        mCache = new LongSparseArray<>();
        mCacheNotification = new LongSparseArray<>();
    }

    public int getBadgeNumber(Context context) {
        // Preferences are read only on the first call; setBadgeNumber writes both memory and
        // preferences, so the cached value stays current.
        if (!mBadgeNumberGet) {
            mBadgeNumber = UserPreferences.getPrefBadgeNumber(context);
            mBadgeNumberGet = true;
        }
        return mBadgeNumber;
    }

    public void setBadgeNumber(Context context, int number) {
        this.mBadgeNumber = number;
        UserPreferences.setPrefBadgeNumber(context, number);

    }

    public void addArticleNotificationShow(long articleId) {
        mCacheNotification.put(articleId, true);
    }
    public boolean isNotificationShown(long articleId){
        return mCacheNotification.get(articleId,false);
    }
    public LongSparseArray<Boolean> getArticleCache() {
        return mCache;
    }

    public LongSparseArray<Boolean> getNotificationCache() {
        return mCacheNotification;
    }

    public void addArticle(long articleId) {
        // Ids of zero or below are ignored and never enter the read cache.
        if (articleId <= 0) {
            return;
        }
        mCache.put(articleId, true);
    }

    public boolean isAlreadyRead(final long articleId) {
        return mCache.get(articleId, false);
    }

    public boolean saveAll(Context context) {
        // The && short-circuits: if the read cache fails to save, the notification cache is not
        // written at all.
        return save(context, CACHE_ARTICLE_FILE_NAME, mCache) && save(context, CACHE_ARTICLE_NOTIFICATION_FILE_NAME, mCacheNotification);
    }

    public boolean save(Context context, String fileName, LongSparseArray sparseArray) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            // Keys are taken from the end: with 450 ids, numberArticle is 300 and i from 0 to 299
            // reads keyAt(449) down to keyAt(150), so the 300 largest ids are kept and the rest
            // dropped; each value is stored as true.
            int numberArticle = Math.min(NUMBER_SAVE_ARTICLES_IDS_READ, sparseArray.size());
            LongSparseArray<Boolean> savedArticles = new LongSparseArray<>();
            for (int i = 0; i < numberArticle; i++) {
                savedArticles.put(sparseArray.keyAt(sparseArray.size() - 1 - i), true);
            }
            SerializableLongSparseArray<Boolean> save = new SerializableLongSparseArray<>(savedArticles);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
                out.writeObject(save);
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void restoreAll(Context context) {
        // Both fields are replaced, so ids added before this call are lost.
        mCache = restore(context, CACHE_ARTICLE_FILE_NAME);
        mCacheNotification = restore(context, CACHE_ARTICLE_NOTIFICATION_FILE_NAME);
    }

    public LongSparseArray<Boolean> restore(Context context, String fileName) {
        LongSparseArray<Boolean> articleIds = new LongSparseArray<>();
        File file = new File(context.getFilesDir(), fileName);
        try {
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                ObjectInputStream in = new ObjectInputStream(fileInputStream);
                SerializableLongSparseArray<Boolean> cache = (SerializableLongSparseArray<Boolean>) in.readObject();
                articleIds = cache.getSparseArray();
                in.close();
            }
        } catch (Exception e) {
        }
        // A missing, unreadable or mismatched file yields an empty array, so nothing is marked
        // read or notified.
        return articleIds;
    }

}
