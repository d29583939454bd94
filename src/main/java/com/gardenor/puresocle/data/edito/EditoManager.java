/*
 * Process-wide singleton that owns one Edito. init builds it once, decoding the Edito JSON
 * previously stored under a fixed key through UserPreferences and Gson, or creating a fresh
 * resource-seeded Edito when nothing decodes. Tag increments stay in memory until save writes the
 * whole object back as JSON. getInstance returns null until init has run.
 */
package com.gardenor.puresocle.data.edito;

import android.content.Context;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardenor.puresoclesdk.data.preferences.UserPreferences;
import com.gardenor.puresoclesdk.model.object.Tag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditoManager {
    private static EditoManager instance;
    private String EDITO_PREFERENCE = "taf_preferences";
    private Context mContext;
    private Edito mEdito;

    private EditoManager(Context pContext) {
        mContext = pContext;
        mEdito = loadEdito();
    }

    public static EditoManager getInstance() {
        return instance;
    }
    public List<Tag> getTopTags(){
        return mEdito.getTopTags(mContext);
    }

    /**
     * Copies the values in key order and drops the keys; a null input returns null rather than an
     * empty list.
     */
    public static List<Integer> asList(SparseIntArray sparseArray) {
        if (sparseArray == null) return null;
        List<Integer> arrayList = new ArrayList<Integer>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }

    /**
     * Only the first call's context is kept; later calls change nothing.
     */
    public static void init(Context pContext) {
        if (instance == null) {
            instance = new EditoManager(pContext);
        }
    }

    public void incrementOrAddTag(Tag pTag){
        mEdito.incrementCounterForTag(pTag);
    }

    public void save(){
        save(EDITO_PREFERENCE, mEdito);
    }

    /**
     * Any object is turned into JSON and overwrites whatever string was stored under pKey.
     */
    public void save(String pKey, Object pObject){
        String result = null;
        Gson gson = new Gson();
        result = gson.toJson(pObject);

        UserPreferences.putString(mContext, pKey, result);
    }

    public Edito loadEdito(){
        Edito result = null;

        String preferenceStr = UserPreferences.getString(mContext, EDITO_PREFERENCE);

        //  String to object
        Gson gson = new Gson();
        Type type = new TypeToken<Edito>() {}.getType();
        // Gson returns null for a null or empty string, which sends a first run to the
        // resource-seeded constructor below.
        result = gson.fromJson(preferenceStr, type);

        if (result == null){
            result = new Edito(mContext);
        }

        return result;
    }
}
