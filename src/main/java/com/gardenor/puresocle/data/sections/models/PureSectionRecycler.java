/*
 * Model for a section shown as a horizontal list. It extends the title model with a section type,
 * a data list, its source, a screen name, a native-ad flag and a tag theme. The section type
 * doubles as the RecyclerView view type through getViewType, which is how SectionsDelegate picks
 * the cell container for it. Instances are Parcelable: the superclass fields are written first,
 * then each field in a fixed order that the Parcel constructor reads back.
 */
package com.gardenor.puresocle.data.sections.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.gardenor.puresocle.R;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class PureSectionRecycler extends PureSectionTitle {

    // -------------------------------------------------------------------------
    // NESTED
    // -------------------------------------------------------------------------

    @IntDef({
            // Source-only annotation: lint limits @SECTION_TYPE values to these constants, and
            // there is no check at runtime.
            SECTION_SPONSO_NEWS,
            SECTION_SOCIAL,
            SECTION_NOTIFS_DISABLE,
            SECTION_NEWS,
            SECTION_ALLOCINE,
            SECTION_ENTITY,
            SECTION_EDITO,
            SECTION_SPONSO_MEDIA,
            SECTION_LAST_YEAR,
            SECTION_TEASERS,
            SECTION_VIDEO,
            SECTION_STORIES,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SECTION_TYPE {
    }

    /**
     * Zero rather than a resource id; PureSectionEdito replaces it with one of eight edito ids in
     * getViewType. The other constants are resource ids, and most of them are listed by
     * SectionsDelegate as view types.
     */
    public static final int SECTION_EDITO        = 0;
    public static final int SECTION_ENTITY       = R.id.sections_entity;
    public static final int SECTION_SOCIAL       = R.id.sections_social;
    public static final int SECTION_ALLOCINE     = R.id.sections_allocine;
    public static final int SECTION_TEASERS      = R.id.sections_teaser;
    public static final int SECTION_SPONSO_MEDIA = R.id.sections_sponso_media;
    public static final int SECTION_SPONSO_NEWS  = R.id.sections_sponso_news;
    public static final int SECTION_VIDEO        = R.id.sections_videos;
    public static final int SECTION_NEWS         = R.id.section_news;
    public static final int SECTION_LAST_YEAR    = R.id.sections_last_year;
    public static final int SECTION_STORIES      = R.id.sections_stories;
    public static final int SECTION_NOTIFS_DISABLE = R.id.section_notifs_home;

    // -------------------------------------------------------------------------
    // ATTRIBUTES
    // -------------------------------------------------------------------------

    private boolean                    mHasNativeAd;
    private String                     mSource;
    private String                     mScreenName;
    /**
     * Items shown in the list, of any Parcelable type; written as a list and read back as an
     * ArrayList.
     */
    private ArrayList<? extends Parcelable> mDatas;
    /**
     * Also returned as the view type by getViewType.
     */
    private int                        mSectionType;
    private TagTheme mTagTheme;

    public String getScreenName() {
        return mScreenName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    // -------------------------------------------------------------------------
    // CONSTRUCTOR
    // -------------------------------------------------------------------------

    public PureSectionRecycler(int position, String title, String more, @SECTION_TYPE int sectionType) {
        super(position, title, more);
        mSectionType = sectionType;
        setPosition(position);
    }

    // -------------------------------------------------------------------------
    // METHODS
    // -------------------------------------------------------------------------

    @SECTION_TYPE
    public int getSectionType() {
        return mSectionType;
    }

    public void setSectionType(@SECTION_TYPE int sectionType) {
        mSectionType = sectionType;
    }

    /**
     * Vérifie s'il y a une publicité intégré dans le recyclerView
     *
     * @return si Oui ou Non via un boolean
     */
    public boolean hasNativeAd() {
        return mHasNativeAd;
    }

    public void setHasNativeAd(boolean hasNativeAd) {
        mHasNativeAd = hasNativeAd;
    }

    /**
     * Retourne d'ou viennent les données
     *
     * @return L'origine des données
     */
    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public ArrayList<? extends Parcelable> getDatas() {
        return mDatas;
    }

    public void setDatas(ArrayList<? extends Parcelable> datas) {
        mDatas = datas;
    }

    @Override
    public int getViewType() {
        // The section type is returned as-is, so a section is drawn through SectionsDelegate only
        // when its type is one listed there.
        return mSectionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PureSectionRecycler that = (PureSectionRecycler) o;

        // Equality covers the section type, native-ad flag, source and data. The screen name, the
        // tag theme and the inherited fields take no part.
        if (mSectionType != that.mSectionType) return false;
        if (mHasNativeAd != that.mHasNativeAd) return false;
        if (mSource != null ? !mSource.equals(that.mSource) : that.mSource != null) return false;
        return mDatas != null ? mDatas.equals(that.mDatas) : that.mDatas == null;

    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, so equal objects get equal hash codes.
        int result = mSectionType;
        result = 31 * result + (mHasNativeAd ? 1 : 0);
        result = 31 * result + (mSource != null ? mSource.hashCode() : 0);
        result = 31 * result + (mDatas != null ? mDatas.hashCode() : 0);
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
        // The order here must match the Parcel constructor: superclass fields, section type,
        // native-ad flag as one byte, source, screen name, tag theme, then data.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mSectionType);
        dest.writeByte(this.mHasNativeAd ? (byte) 1 : (byte) 0);
        dest.writeString(this.mSource);
        dest.writeString(this.mScreenName);
        dest.writeParcelable(this.mTagTheme, flags);
        dest.writeList(this.mDatas);
    }

    protected PureSectionRecycler(Parcel in) {
        super(in);
        this.mSectionType = in.readInt();
        this.mHasNativeAd = in.readByte() != 0;
        this.mSource = in.readString();
        this.mScreenName = in.readString();
        this.mTagTheme = in.readParcelable(TagTheme.class.getClassLoader());
        // The list elements are resolved with this class's class loader.
        this.mDatas = in.readArrayList(PureSectionRecycler.class.getClassLoader());
    }

    /**
     * Creator for the base type; a subclass with its own fields declares its own creator, as
     * PureSectionEdito does, so it is rebuilt as its own type.
     */
    public static final Parcelable.Creator<PureSectionRecycler> CREATOR = new Parcelable.Creator<PureSectionRecycler>() {
        @Override
        public PureSectionRecycler createFromParcel(Parcel source) {
            return new PureSectionRecycler(source);
        }

        @Override
        public PureSectionRecycler[] newArray(int size) {
            return new PureSectionRecycler[size];
        }
    };

    public TagTheme getTagTheme() {
        return mTagTheme;
    }

    public void setTagTheme(TagTheme tagTheme) {
        mTagTheme = tagTheme;
    }
}
