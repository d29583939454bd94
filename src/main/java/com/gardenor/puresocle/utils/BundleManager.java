/*
 * Typed put and get pairs over the Bundle from BaseBundleManager.getBundle(), so the code that
 * builds fragment or activity arguments and the code that reads them share one set of keys. Each
 * attach method writes one value under its key and returns this, so calls chain, e.g.
 * attachId(42).attachTitle(t). The matching extract method reads the same key back. Attaching the
 * same kind of value twice keeps only the last one. Values missing from the bundle come back as
 * null, 0, false, or the default that extract method names.
 */
package com.gardenor.puresocle.utils;

import android.net.Uri;
import android.os.Parcelable;

import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.delegate.adapter.base.AdapterDelegate;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.NewsBlock;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.puresoclesdk.model.object.Story;
import com.gardenor.puresoclesdk.model.object.search.Search;
import com.gardenor.util.bundle.BaseBundleManager;

import java.util.ArrayList;

public class BundleManager extends BaseBundleManager<BundleManager> {

    /**
     * Each key is the name a value is stored under in the bundle. Two members must never share a
     * key, or their values overwrite each other.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_SPONSO_LOGO = "arg_sponso_logo";
    private static final String ARG_INDEX = "arg_index";
    private static final String ARG_LIST_INTEGERS = "arg_list_integers";
    private static final String ARG_LIST_PARCELABLES = "list_parcelables";
    private static final String ARG_LIST_STORY_PARCELABLES = "list_story_parcelables";
    private static final String ARG_LIST_NEWS_PARCELABLES = "list_news_parcelables";
    private static final String ARG_LIST_NEWS_BLOCK = "list_news_blocks";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TITLE_MORE = "title_more";
    private static final String ARG_TITLE_HEADER = "title_header";
    private static final String ARG_TITLE_IMAGE = "title_image";
    private static final String ARG_MEDIA = "media";
    private static final String ARG_QUERY = "arg_query";
    private static final String ARG_PEOPLE = "people";
    private static final String ARG_ENTITY = "entity";
    private static final String ARG_ENTITY_TYPE = "arg_entity_type";
    private static final String ARG_NATIVE = "native_ids";
    private static final String ARG_URI = "arg_uri";
    private static final String ARG_TARGET = "arg_target";
    private static final String ARG_STRING = "arg_string";
    private static final String ARG_RES = "arg_resource_id";
    private static final String ARG_INT = "int";
    private static final String ARG_BOOL = "boolean";
    private static final String ARG_ADAPTER_DELEGATE = "adapter_delegate";

    //bundle args for deep links
    public static final String ARG_PEOPLE_SUBSCRIBE = "arg_people_subscribe";
    /**
     * This key and ARG_PEOPLE_SUBSCRIBE are public, so code outside the class can address these
     * two flags in a bundle directly.
     */
    public static final String ARG_LAUNCH_DIAPORAMA = "arg_launch_diaporama";

    private static final String ARG_SOCIAL_NETWORK = "arg_social_network";

    private static final String ARG_BANNER = "banner_args";

    private static final String ARG_SECONDARY_ID = "secondary_id";

    private static final String ARG_SEARCH ="search";

    private static final String ARG_SOURCE ="source";

    private static final String ARG_SECTIONS = "sections";

    private static final String ARG_NEWS = "arg_news";

    private static final String ARG_PARCELABLE = "parcelablejkljklsdgjklmsdgjklmjkl";

    private static final String ARG_STORE_TOKEN = "store_token";

    /**
     * The sections list has its own key; extractSections returns null if none was attached.
     */
    public BundleManager attachSections(ArrayList<PureSection> sections) {
        getBundle().putParcelableArrayList(ARG_SECTIONS, sections);
        return this;
    }

    public ArrayList<PureSection> extractSections() {
        return getBundle().getParcelableArrayList(ARG_SECTIONS);
    }

    /**
     * Accepts any Parcelable element type. The element type is not recorded, so the list must be
     * read back with the same type that was attached.
     */
    public BundleManager attachParcelableList(ArrayList<? extends Parcelable> parcelables) {
        getBundle().putParcelableArrayList(ARG_LIST_PARCELABLES, parcelables);
        return this;
    }

    public ArrayList<NewsBlock> extractNewsBlockList() {
        return getBundle().getParcelableArrayList(ARG_LIST_NEWS_BLOCK);
    }

    public BundleManager attachNewsBlockList(ArrayList<NewsBlock> newsBlocks) {
        getBundle().putParcelableArrayList(ARG_LIST_NEWS_BLOCK, newsBlocks);
        return this;
    }

    /**
     * T is inferred at the call site and not checked at runtime, so a wrong T fails with
     * ClassCastException only when an element is used.
     */
    public <T extends Parcelable> ArrayList<T> extractParcelableList() {
        return getBundle().getParcelableArrayList(ARG_LIST_PARCELABLES);
    }

    public BundleManager attachId(long id) {
        getBundle().putLong(ARG_ID, id);
        return this;
    }

    /**
     * getLong yields 0 when no id was attached, so an id of 0 cannot be told apart from an absent
     * one.
     */
    public long extractId() {
        return getBundle().getLong(ARG_ID);
    }

    public BundleManager attachSecondaryId(long id) {
        getBundle().putLong(ARG_SECONDARY_ID, id);
        return this;
    }

    /**
     * Returns the given fallback when no secondary id is present, e.g. extractSecondaryId(-1)
     * gives -1 for a bundle without one.
     */
    public long extractSecondaryId(long id) {
        return getBundle().getLong(ARG_SECONDARY_ID, id);
    }

    /**
     * Same lookup with a fallback of 0.
     */
    public long extractSecondaryId() {
        return extractSecondaryId(0);
    }

    public BundleManager attachStoreToken(String token) {
        getBundle().putString(ARG_STORE_TOKEN, token);
        return this;
    }

    public String extractStoreToken() {
        // Bundle.getString with a default returns that default both when the key is absent and
        // when null was attached, so this never returns null.
        return getBundle().getString(ARG_STORE_TOKEN, "");
    }

    public BundleManager attachMedia(Media media) {
        getBundle().putParcelable(ARG_MEDIA, media);
        return this;
    }

    public Media extractMedia() {
        return getBundle().getParcelable(ARG_MEDIA);
    }

    public BundleManager attachTitleHeader(String title) {
        getBundle().putString(ARG_TITLE_HEADER, title);
        return this;
    }

    public String extractTitleHeader() {
        // This is a plain getString, so an absent header yields null, as do extractTitle,
        // extractTitleMore, extractTarget and extractSource.
        return getBundle().getString(ARG_TITLE_HEADER);
    }

    public BundleManager attachTitle(String title) {
        getBundle().putString(ARG_TITLE, title);
        return this;
    }

    public String extractTitle() {
        return getBundle().getString(ARG_TITLE);
    }

    public BundleManager attachTitleImage(int resIdTitleImage) {
        getBundle().putInt(ARG_TITLE_IMAGE, resIdTitleImage);
        return this;
    }

    public int extractTitleImage() {
        // Defaults to -1 rather than 0, so a caller can tell that no image resource was attached.
        return getBundle().getInt(ARG_TITLE_IMAGE, -1);
    }

    public BundleManager attachTitleMore(String title) {
        getBundle().putString(ARG_TITLE_MORE, title);
        return this;
    }

    public String extractTitleMore() {
        return getBundle().getString(ARG_TITLE_MORE);
    }

    public BundleManager attachEntity(Entity entity) {
        getBundle().putParcelable(ARG_ENTITY, entity);
        return this;
    }

    public Entity extractEntity() {
        return getBundle().getParcelable(ARG_ENTITY);
    }

    public BundleManager attachPeople(People people) {
        getBundle().putParcelable(ARG_PEOPLE, people);
        return this;
    }

    public People extractPeople() {
        return getBundle().getParcelable(ARG_PEOPLE);
    }

    public BundleManager attachUri(Uri uri) {
        getBundle().putParcelable(ARG_URI, uri);
        return this;
    }

    public Uri extractUri() {
        return getBundle().getParcelable(ARG_URI);
    }

    public BundleManager attachTarget(String target) {
        getBundle().putString(ARG_TARGET, target);
        return this;
    }

    public String extractTarget() {
        return getBundle().getString(ARG_TARGET);
    }

    public BundleManager attachString(String string) {
        getBundle().putString(ARG_STRING, string);
        return this;
    }

    public String extractString() {
        return getBundle().getString(ARG_STRING, "");
    }

    public BundleManager attachSocialNetwork(String string) {
        getBundle().putString(ARG_SOCIAL_NETWORK, string);
        return this;
    }

    public String extractSocialNetwork() {
        return getBundle().getString(ARG_SOCIAL_NETWORK, "");
    }

    public BundleManager attachEntityType(String entity) {
        getBundle().putString(ARG_ENTITY_TYPE, entity);
        return this;
    }

    public String extractEntityType() {
        // Falls back to the literal "people" when no entity type was attached or null was
        // attached.
        return getBundle().getString(ARG_ENTITY_TYPE, "people");
    }

    public BundleManager attachQuery(String query) {
        getBundle().putString(ARG_QUERY, query);
        return this;
    }

    public String extractQuery() {
        return getBundle().getString(ARG_QUERY, "");
    }

    public BundleManager attachSponsoImage(String url) {
        getBundle().putString(ARG_SPONSO_LOGO, url);
        return this;
    }

    public String extractSponso() {
        return getBundle().getString(ARG_SPONSO_LOGO, "");
    }
    
    public BundleManager attachIndex(int index) {
        getBundle().putInt(ARG_INDEX, index);
        return this;
    }

    public int extractIndex() {
        // Returns 0 when absent; call hasIndex to tell a missing index from index 0.
        return getBundle().getInt(ARG_INDEX);
    }

    public boolean hasIndex() {
        // Checks only that the key is present, so an attached 0 counts as present.
        return getBundle().containsKey(ARG_INDEX);
    }

    public BundleManager attachResourceId(int resId) {
        getBundle().putInt(ARG_RES, resId);
        return this;
    }

    public int extractResourceId() {
        // Returns 0 when absent. 0 is never a valid Android resource id, so callers can test for
        // it.
        return getBundle().getInt(ARG_RES);
    }

    public BundleManager attachLaunchDiaporamaFromDeepLink(boolean fromDeepLink) {
        getBundle().putBoolean(ARG_LAUNCH_DIAPORAMA, fromDeepLink);
        return this;
    }

    public boolean extractLaunchDiaporamaFromDeepLink() {
        // Returns false when the flag was never attached; the same holds for
        // extractSubscribeFromDeepLink.
        return getBundle().getBoolean(ARG_LAUNCH_DIAPORAMA);
    }

    public BundleManager attachSubscribeFromDeepLink(boolean fromDeepLink) {
        getBundle().putBoolean(ARG_PEOPLE_SUBSCRIBE, fromDeepLink);
        return this;
    }

    public boolean extractSubscribeFromDeepLink() {
        return getBundle().getBoolean(ARG_PEOPLE_SUBSCRIBE);
    }

    public BundleManager attachIntegerList(ArrayList<Integer> integers) {
        getBundle().putIntegerArrayList(ARG_LIST_INTEGERS, integers);
        return this;
    }

    public ArrayList<Integer> extractIntegerList() {
        // Returns null when no integer list was attached.
        return getBundle().getIntegerArrayList(ARG_LIST_INTEGERS);
    }

    public BundleManager attachSearch(Search search) {
        getBundle().putParcelable(ARG_SEARCH, search);
        return this;
    }

    public Search extractSearch() {
        return getBundle().getParcelable(ARG_SEARCH);
    }

    public BundleManager attachSource(String source) {
        getBundle().putString(ARG_SOURCE, source);
        return this;
    }

    /**
     * Uses its own key, separate from the media, entity, people, search, news and adapter delegate
     * slots, so these never overwrite one another.
     */
    public BundleManager attachParcelable(Parcelable parcelable) {
        getBundle().putParcelable(ARG_PARCELABLE, parcelable);
        return this;
    }


    public String extractSource() {
        return getBundle().getString(ARG_SOURCE);
    }

    /**
     * As with extractParcelableList, T is unchecked and must match the class of the attached
     * object.
     */
    public <T extends Parcelable> T extractParcelable() {
        return getBundle().getParcelable(ARG_PARCELABLE);
    }

    public BundleManager attachInt(int aInt) {
        getBundle().putInt(ARG_INT, aInt);
        return this;
    }

    /**
     * A generic int slot that yields 0 when absent; extractBoolean likewise yields false.
     */
    public int extractInt() {
        return getBundle().getInt(ARG_INT);
    }

    public BundleManager attachBoolean(boolean bool) {
        getBundle().putBoolean(ARG_BOOL, bool);
        return this;
    }

    public boolean extractBoolean() {
        return getBundle().getBoolean(ARG_BOOL);
    }

    /**
     * Compiles only because AdapterDelegate is a Parcelable. It uses its own key, not the generic
     * attachParcelable slot.
     */
    public BundleManager attachAdapterDelegate(AdapterDelegate adapterDelegate) {
        getBundle().putParcelable(ARG_ADAPTER_DELEGATE, adapterDelegate);
        return this;
    }

    public AdapterDelegate extractAdapterDelegate() {
        return getBundle().getParcelable(ARG_ADAPTER_DELEGATE);
    }

    /**
     * The NewsBase list uses a key distinct from the NewsBlock list, the Story list and the
     * generic parcelable list.
     */
    public BundleManager attachNewsList(ArrayList<NewsBase> newsList) {
        getBundle().putParcelableArrayList(ARG_LIST_NEWS_PARCELABLES, newsList);
        return this;
    }

    public ArrayList<NewsBase> extractNewsList() {
        return getBundle().getParcelableArrayList(ARG_LIST_NEWS_PARCELABLES);
    }

    public BundleManager attachStoryList(ArrayList<Story> storyList) {
        getBundle().putParcelableArrayList(ARG_LIST_STORY_PARCELABLES, storyList);
        return this;
    }

    public ArrayList<Story> extractStoryList() {
        return getBundle().getParcelableArrayList(ARG_LIST_STORY_PARCELABLES);
    }

    public BundleManager attachNews(News news) {
        getBundle().putParcelable(ARG_NEWS, news);
        return this;
    }

    /**
     * The return type is generic even though attachNews takes a News. The caller picks T, and a T
     * other than the stored object's class fails at the point of use.
     */
    public <T extends Parcelable> T extractNews() {
        return getBundle().getParcelable(ARG_NEWS);
    }
}
