/*
 * Edito section model: a recycler section that also carries a Tag and a bloc position, created
 * with section type SECTION_EDITO. Its view type comes from the bloc position rather than the
 * section type, so up to eight edito blocs each get their own view type and thus their own
 * container in SectionsDelegate. Equality, hashing and parcelling extend those of
 * PureSectionRecycler with the two extra fields.
 */
package com.gardenor.puresocle.data.sections.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.model.object.Tag;

/**
 * Modèle de {@link PureSection} d'édito.
 */
public class PureSectionEdito extends PureSectionRecycler {

    // -------------------------------------------------------------------------
    // ATTRIBUTES
    // -------------------------------------------------------------------------

    private Tag mTag;
    /**
     * Index of this edito bloc; only 0 to 7 map to a view type.
     */
    private int mBlocPosition;

    // -------------------------------------------------------------------------
    // CONSTRUCTOR
    // -------------------------------------------------------------------------

    public PureSectionEdito(int position, String title, String more, Tag tag, int blocPosition) {
        super(position, title, more, SECTION_EDITO);
        mTag = tag;
        mBlocPosition = blocPosition;
    }

    // -------------------------------------------------------------------------
    // METHODS
    // -------------------------------------------------------------------------

    public Tag getTag() {
        return mTag;
    }

    public int getBlocPosition() {
        return mBlocPosition;
    }

    /**
     * Bloc position n gives sections_edito_(n+1); for example, 2 gives sections_edito_3. Any value
     * outside 0 to 7 leaves viewType at 0.
     */
    @Override
    public int getViewType() {
        int viewType = 0;
        switch (mBlocPosition) {
            case 0:
                viewType = R.id.sections_edito_1;
                break;
            case 1:
                viewType = R.id.sections_edito_2;
                break;
            case 2:
                viewType = R.id.sections_edito_3;
                break;
            case 3:
                viewType = R.id.sections_edito_4;
                break;
            case 4:
                viewType = R.id.sections_edito_5;
                break;
            case 5:
                viewType = R.id.sections_edito_6;
                break;
            case 6:
                viewType = R.id.sections_edito_7;
                break;
            case 7:
                viewType = R.id.sections_edito_8;
                break;
        }
        return viewType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Superclass fields are compared first, then the bloc position and the tag. A null tag
        // equals only another null tag.
        if (!super.equals(o)) return false;

        PureSectionEdito that = (PureSectionEdito) o;

        if (mBlocPosition != that.mBlocPosition) return false;
        return mTag != null ? mTag.equals(that.mTag) : that.mTag == null;

    }

    @Override
    public int hashCode() {
        // Folds in the same two fields that equals compares, so equal objects hash alike.
        int result = super.hashCode();
        result = 31 * result + (mTag != null ? mTag.hashCode() : 0);
        result = 31 * result + mBlocPosition;
        return result;
    }

    // -------------------------------------------------------------------------
    // PARCELABLE INTERFACE
    // -------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, then the tag and the bloc position, in the same
        // order the Parcel constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mTag, 0);
        dest.writeInt(this.mBlocPosition);
    }

    protected PureSectionEdito(Parcel in) {
        super(in);
        this.mTag = in.readParcelable(Tag.class.getClassLoader());
        this.mBlocPosition = in.readInt();
    }

    /**
     * Lets this subclass be rebuilt as PureSectionEdito, not as the superclass, when read from a
     * Parcel.
     */
    public static final Parcelable.Creator<PureSectionEdito> CREATOR = new Parcelable.Creator<PureSectionEdito>() {
        @Override
        public PureSectionEdito createFromParcel(Parcel source) {
            return new PureSectionEdito(source);
        }

        @Override
        public PureSectionEdito[] newArray(int size) {
            return new PureSectionEdito[size];
        }
    };
}
