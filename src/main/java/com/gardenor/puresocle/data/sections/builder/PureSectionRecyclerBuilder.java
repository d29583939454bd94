/*
 * Fluent builder for the sections of one horizontal list on a sectioned screen. Each setter stores
 * a value and returns the same builder. build or buildEdito then creates the list section, a
 * PureSectionRecycler or a PureSectionEdito, and sections copies the stored values onto it. A
 * separator follows the list when addSeparatorColor was called. Any value left unset is passed on
 * as its Java default: null, 0 or false.
 */
package com.gardenor.puresocle.data.sections.builder;

import android.os.Parcelable;

import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionEdito;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.data.sections.models.PureSectionSeparator;
import com.gardenor.puresoclesdk.model.object.Tag;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sections of one horizontal list: the list itself, followed by a separator when a
 * separator colour is given.
 */
public class PureSectionRecyclerBuilder {

    /**
     * The only value fixed at creation, and withType is the only way to get a builder.
     */
    private final int mSectionType;
    private String mTitle;
    private String mMore;
    private String mSource;
    private String mScreenName;
    /**
     * Rank of the list among the screen's items; the separator takes the rank just after it.
     */
    private int mPosition;
    private int mTitleImage;
    private int mToolbarTitleImage;
    private boolean mHasNativeAd;
    /**
     * Stays null unless datas is called.
     */
    private ArrayList<? extends Parcelable> mDatas;
    private TagTheme mTheme;
    /**
     * Boxed so that null can mean no separator; any int, 0 included, adds one.
     */
    private Integer mSeparatorColor;

    private PureSectionRecyclerBuilder(@PureSectionRecycler.SECTION_TYPE int sectionType) {
        mSectionType = sectionType;
    }

    public static PureSectionRecyclerBuilder withType(@PureSectionRecycler.SECTION_TYPE int sectionType) {
        return new PureSectionRecyclerBuilder(sectionType);
    }

    public PureSectionRecyclerBuilder title(String title) {
        mTitle = title;
        return this;
    }

    public PureSectionRecyclerBuilder more(String more) {
        mMore = more;
        return this;
    }

    public PureSectionRecyclerBuilder source(String source) {
        mSource = source;
        return this;
    }

    public PureSectionRecyclerBuilder screenName(String screenName) {
        mScreenName = screenName;
        return this;
    }

    public PureSectionRecyclerBuilder position(int position) {
        mPosition = position;
        return this;
    }

    public PureSectionRecyclerBuilder titleImage(int titleImage) {
        mTitleImage = titleImage;
        return this;
    }

    public PureSectionRecyclerBuilder toolbarTitleImage(int toolbarTitleImage) {
        mToolbarTitleImage = toolbarTitleImage;
        return this;
    }

    public PureSectionRecyclerBuilder hasNativeAd(boolean hasNativeAd) {
        mHasNativeAd = hasNativeAd;
        return this;
    }

    public PureSectionRecyclerBuilder datas(ArrayList<? extends Parcelable> datas) {
        mDatas = datas;
        return this;
    }

    public PureSectionRecyclerBuilder theme(TagTheme theme) {
        mTheme = theme;
        return this;
    }

    /**
     * Adds a separator of this colour right after the list.
     */
    public PureSectionRecyclerBuilder addSeparatorColor(int color) {
        mSeparatorColor = color;
        return this;
    }

    public List<PureSection> build() {
        // Only this path passes the type given to withType to the section.
        return sections(new PureSectionRecycler(mPosition, mTitle, mMore, mSectionType));
    }

    /**
     * The list of a tag's articles, at the given rank among the home's tag lists.
     */
    public List<PureSection> buildEdito(Tag tag, int blocPosition) {
        return sections(new PureSectionEdito(mPosition, mTitle, mMore, tag, blocPosition));
    }

    private List<PureSection> sections(PureSectionRecycler recycler) {
        // Shared by both build paths, so an edito list gets the same settings as a plain list.
        recycler.setSource(mSource);
        recycler.setScreenName(mScreenName);
        recycler.setTitleImage(mTitleImage);
        recycler.setToolbarTitleImage(mToolbarTitleImage);
        recycler.setHasNativeAd(mHasNativeAd);
        recycler.setDatas(mDatas);
        recycler.setTagTheme(mTheme);
        List<PureSection> sections = new ArrayList<>();
        sections.add(recycler);
        if (mSeparatorColor != null) {
            // The separator's position is the list's plus one: a list at 4 is followed by a
            // separator at 5.
            sections.add(new PureSectionSeparator(mPosition + 1, mSeparatorColor));
        }
        // A new list on each call, holding one or two sections; calling build twice gives two
        // distinct section objects.
        return sections;
    }
}
