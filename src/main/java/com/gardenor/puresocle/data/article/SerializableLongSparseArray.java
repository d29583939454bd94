/*
 * Wraps a LongSparseArray of Boolean in a Serializable type with its own writeObject and
 * readObject, so CacheArticlesRead can store it with object streams; the entries live in the
 * wrapped field, not in the inherited array.
 */
package com.gardenor.puresocle.data.article;

import androidx.collection.LongSparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * LongSparseArray isn't serializable so when we need to save it we put it to a class that can be serialize
 * @param <E>
 */
public class SerializableLongSparseArray<E> extends LongSparseArray<E> implements Serializable {

    private static final long serialVersionUID = 824056059663678000L;

    private LongSparseArray<Boolean> mSparseArray;

    public SerializableLongSparseArray(LongSparseArray<Boolean> sparseArray) {
        mSparseArray = sparseArray;
    }

    public LongSparseArray getSparseArray() {
        return mSparseArray;
    }

    public void setSparseArray(LongSparseArray sparseArray) {
        mSparseArray = sparseArray;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The stream layout is this id as a long header, then the entry count, then one key long
        // and one value boolean per entry; readObject must read them in the same order.
        out.writeLong(serialVersionUID);
        int length = mSparseArray.size();
        out.writeInt(length);
        for (int i = 0; i < length; i++) {
            long key = mSparseArray.keyAt(i);
            out.writeLong(key);
            out.writeBoolean(mSparseArray.get(key, false));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        long serialId = in.readLong();
        // A stream with a different header is rejected with an IOException, which restore in
        // CacheArticlesRead turns into an empty cache.
        if (serialId != serialVersionUID) {
            throw new IOException("serial version mismatch");
        }
        int size = in.readInt();
        mSparseArray = new LongSparseArray<>(size);
        for (int i = 0; i < size; i++) {
            long key = in.readLong();
            boolean value = in.readBoolean();
            mSparseArray.put(key, value);
        }
    }
}
