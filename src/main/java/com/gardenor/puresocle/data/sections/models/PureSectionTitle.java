/*
 * Models a title row of a sectioned list. The title and the more label are fixed when the row is
 * built. The two image ids start at 0 and are filled in later through their setters. The row
 * reports the title view-holder id as its view type. It is rebuilt from a Parcel by reading, after
 * the base fields, the four values in the order writeToParcel wrote them.
 */
package com.gardenor.puresocle.data.sections.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardenor.puresocle.R;

/**
 * A section title with its "more" label, and the images shown beside the title and in the toolbar
 * of the screen that the section opens (0 for none).
 */
public class PureSectionTitle extends PureSection {

    private String mTitle;
    private String mMore;
    /**
     * Stays 0 unless setTitleImage is called, because the public constructor does not take it.
     */
    private int mTitleImage;
    /**
     * Also 0 until its setter runs, so a title built only from text carries no toolbar image.
     */
    private int mToolbarTitleImage;

    public PureSectionTitle(int position, String title, String more) {
        super(position);
        mTitle = title;
        mMore = more;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMore() {
        return mMore;
    }

    public int getTitleImage() {
        return mTitleImage;
    }

    public void setTitleImage(int titleImage) {
        mTitleImage = titleImage;
    }

    public int getToolbarTitleImage() {
        return mToolbarTitleImage;
    }

    public void setToolbarTitleImage(int toolbarTitleImage) {
        mToolbarTitleImage = toolbarTitleImage;
    }

    @Override
    public int getViewType() {
        return R.id.title_view_holder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order is title, more, title image, toolbar image, and the Parcel constructor reads
        // in that same order. A new field must be added at the same spot in both methods.
        dest.writeString(mTitle);
        dest.writeString(mMore);
        dest.writeInt(mTitleImage);
        dest.writeInt(mToolbarTitleImage);
    }

    protected PureSectionTitle(Parcel in) {
        // Runs first because the base fields come before these four in the parcel.
        super(in);
        mTitle = in.readString();
        mMore = in.readString();
        mTitleImage = in.readInt();
        mToolbarTitleImage = in.readInt();
    }

    public static final Parcelable.Creator<PureSectionTitle> CREATOR = new Parcelable.Creator<PureSectionTitle>() {
        @Override
        public PureSectionTitle createFromParcel(Parcel source) {
            return new PureSectionTitle(source);
        }

        @Override
        public PureSectionTitle[] newArray(int size) {
            return new PureSectionTitle[size];
        }
    };
}
