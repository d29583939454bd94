/*
 * Holds a ranked list of tags with usage counters for an editorial block. The list is seeded from
 * nested typed-array resources, counters are bumped as tags are used, and the list is re-sorted in
 * descending order at most once per day. The timestamp of the last re-sort lives in
 * SharedPreferences, apart from the object itself, which EditoManager stores as JSON. getTopTags
 * exposes only the first N entries, where N is the length of the seed resource array.
 */
package com.gardenor.puresocle.data.edito;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresoclesdk.model.object.Tag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Edito implements Serializable {

    /**
     * Zero means "not computed yet", so the count is read from resources on the first call that
     * needs it.
     */
    private int mNumberOfTopTags;
    private List<Tag> mTopTags = new ArrayList<>();

    private String PREFS_NAME = "EDITO_SHARED_PREFERENCES";
    private String LAST_INIT = "EDITO_LAST_INIT";

    public Edito(){

    }

    /**
     * Each entry of R.array.top_tags is itself an array resource whose index 0 is the tag name and
     * index 1 the integer id (default 0); both arrays are recycled once read.
     */
    public Edito(Context pContext){
        // Set default tags
        TypedArray tags = pContext.getResources().obtainTypedArray(R.array.top_tags);
        for(int i = 0; i < tags.length(); i++) {
            int id = tags.getResourceId(i, 0);
            TypedArray tagsArrayInc = pContext.getResources().obtainTypedArray(id);
            Tag tagToAdd = new Tag(tagsArrayInc.getString(0), tagsArrayInc.getInt(1, 0));
            mTopTags.add(tagToAdd);

            tagsArrayInc.recycle();
        }
        tags.recycle();
    }

    public int getNumberOfTopTags(Context pContext){
        if(mNumberOfTopTags == 0) {
            TypedArray tags = pContext.getResources().obtainTypedArray(R.array.top_tags);
            mNumberOfTopTags = tags.length();
            tags.recycle();
        }
        return mNumberOfTopTags;
    }

    public void incrementCounterForTag(Tag pTagObj){
        // Sort by id
        Comparator<Tag> comparator = new Comparator<Tag>(){
            @Override
            public int compare(Tag o1, Tag o2) {
                return ((Integer)o1.getId()).compareTo(o2.getId());
            }
        };

        // binarySearch only works on a list sorted by the same comparator, so the sort must come
        // first; it leaves mTopTags in id order, which is what getTopTags returns until its next
        // daily re-sort.
        Collections.sort(this.mTopTags, comparator);
        int index = Collections.binarySearch(this.mTopTags, pTagObj, comparator);

        // A match has its stored counter incremented; otherwise a new Tag with the same name and
        // id is appended and incremented, so the caller's object is never changed.
        if(index >= 0){
            pTagObj = mTopTags.get(index);
        }
        else {
            pTagObj = new Tag(pTagObj.getName(), pTagObj.getId());
            this.mTopTags.add(pTagObj);
        }

        pTagObj.incrementCounter();
    }

    public List<Tag> getTopTags(Context pContext){
        long lastInitTime = getLastInit(pContext);
        long currentTime = System.currentTimeMillis();

        // Last init not set
        if(lastInitTime == 0) {
            setLastInit(pContext, currentTime);
            lastInitTime = currentTime;
        }

        // wait before updating Edito
        int diffDays = DateUtils.numbersOfDaysBetween(lastInitTime, currentTime);

        // For example, a last init two days ago sorts the list by Tag's natural ordering reversed
        // and restarts the one-day wait.
        if(diffDays >= 1 ){
            // Sort obj counter
            Collections.sort(this.mTopTags, Collections.reverseOrder());

            setLastInit(pContext, System.currentTimeMillis());
        }

        // subList is a view backed by mTopTags, so later sorts or additions change what it shows.
        return this.mTopTags.subList(0, getNumberOfTopTags(pContext));
    }

    private long getLastInit(Context pContext){
        SharedPreferences settings = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getLong(LAST_INIT, 0);
    }

    private void setLastInit(Context pContext, long pTime){
        SharedPreferences settings = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(LAST_INIT, pTime);
        editor.apply();
    }
}
