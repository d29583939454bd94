/*
 * Lets a RecyclerView adapter show PureSection blocks mixed in among news items. setSections
 * supplies the sections, and mixSectionsAndData splices them into the entity list at their
 * positions. isSectionViewType tells the adapter which view types to hand back to this delegate.
 * For those types, onAdapterCreateCellView builds the cell view, onAdapterCreateViewHolder wraps
 * it in the matching holder, and the onAdapterBind methods fill it; the two create methods switch
 * on the same view types and must stay in step. Horizontal list containers created along the way
 * are kept by view type so reloadNativeAds can refresh their inserts.
 */
package com.gardenor.puresocle.data.sections.delegates;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.comscore.util.ArrayUtils;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.data.sections.models.PureSectionSeparator;
import com.gardenor.puresocle.data.sections.models.PureSectionTitle;
import com.gardenor.puresocle.utils.ThemeManager;
import com.gardenor.puresocle.views.headers.ListingHeader;
import com.gardenor.puresocle.views.recycler.EditoHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.EntityHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.HorizontalRecyclerContainer;
import com.gardenor.puresocle.views.recycler.HpVideoHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.LastYearHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.SectionCinemaMoviesRecyclerListContainer;
import com.gardenor.puresocle.views.recycler.SponsoMediaHorizontalListContainer;
import com.gardenor.puresocle.views.recycler.SponsoNewsHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.StoriesHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.TeaserHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.social.HpSocialNewsHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.viewholder.sections.header.ContainerViewHolder;
import com.gardenor.puresocle.views.viewholder.sections.recycler.HorizontalSectionRecyclerContainerViewHolder;
import com.gardenor.puresocle.views.viewholder.sections.separator.SeparatorViewHolder;
import com.gardenor.puresocle.views.viewholder.sections.title.TitleViewHolder;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gère les {@link PureSection} d'une {@link androidx.recyclerview.widget.RecyclerView} sous forme de
 * délégué afin d'être facilement réutilisé.
 */
public class SectionsDelegate {

    /**
     * View types this delegate handles, checked by isSectionViewType. A listed type that is not a
     * container, separator or title type falls to the default branch of both create methods, so it
     * needs a case in getContainer to get a real cell.
     */
    private static final int[] SECTION_VIEW_TYPES = {R.id.sections_folder, R.id.sections_hearings,
            R.id.container_view_holder, R.id.separator_view_holder, R.id.title_view_holder, R.id.sections_videos,
            R.id.sections_entity, R.id.sections_teaser, R.id.sections_edito_1, R.id.sections_edito_2,
            R.id.sections_edito_3, R.id.sections_edito_4,
            R.id.sections_edito_5, R.id.sections_edito_6,
            R.id.sections_edito_7, R.id.sections_edito_8, R.id.sections_last_year, R.id.sections_sponso_media,
            R.id.sections_sponso_news, R.id.sections_allocine, R.id.sections_social, R.id.sections_stories,
            R.id.section_notifs_home};

    // -------------------------------------------------------------------------
    // ATTRIBUTES
    // -------------------------------------------------------------------------

    private Context                                          mContext;
    /**
     * Null until setSections is called; mixSectionsAndData iterates it, so setSections must come
     * first.
     */
    private List<PureSection>                                mSections;
    /**
     * Horizontal containers keyed by view type. put replaces any earlier entry for the same type,
     * so only the most recently created container of each type is kept. A type without a case in
     * getContainer is stored as a null entry.
     */
    private SparseArray<HorizontalRecyclerContainer<?>> mSectionRecyclers = new SparseArray<>();

    // -------------------------------------------------------------------------
    // CONSTRUCTOR
    // -------------------------------------------------------------------------

    public SectionsDelegate(Context appContext) {
        // Keeps the application context rather than the one passed in, so the delegate does not
        // hold on to an Activity.
        mContext = appContext.getApplicationContext();
    }

    // -------------------------------------------------------------------------
    // METHODS
    // -------------------------------------------------------------------------

    /**
     * Définit les {@link PureSection}
     *
     * @param sections La liste des {@link PureSection}
     */
    public void setSections(List<PureSection> sections) {
        // Null is replaced by an empty list so later loops need no null check.
        mSections = sections == null ? Collections.emptyList() : sections;
    }

    /**
     * Mixe les données de l'entité avec les blocs Recycler à afficher
     *
     * @param entities      Liste d'entités
     * @param entityStartAt Décallage des données d'entités
     * @return La liste global de données de l'entité et des blocs Recycler
     */
    public List<Parcelable> mixSectionsAndData(List<NewsBase> entities, int entityStartAt) {
        List<Parcelable> global = new ArrayList<>();

        // With null entities the result stays empty and no section is placed, even if sections
        // exist.
        if (entities != null) {
            global.addAll(entities);
            for (PureSection section : mSections) {
                // A section position counts in the global list offset by entityStartAt, so it maps
                // to index position - entityStartAt. The bounds keep that index between 0 and the
                // current size, which List.add accepts. For example, with 3 entities and
                // entityStartAt 1, position 2 goes in at index 1, while position 5 is skipped
                // because 5 > 3 + 1. Each insert grows the list and shifts later items, so the
                // result depends on the order of mSections; in ascending position order each
                // section lands at its own index.
                int position = section.getPosition();

                if (position >= entityStartAt &&
                        position <= global.size() + entityStartAt) {
                    global.add(section.getPosition() - entityStartAt, section);
                }
            }
        }
        return global;
    }

    /**
     * Vérifie si le viewType passé en paramètre est soit un object {@link PureSection}
     *
     * @param viewType le viewType de l'objet courant
     * @return si oui ou non le viewType est un bloc Recycler
     */
    public boolean isSectionViewType(int viewType) {
        // Linear scan of SECTION_VIEW_TYPES; true only for a value in that array.
        return ArrayUtils.contains(SECTION_VIEW_TYPES, viewType);
    }


    /**
     * The holder must come from the default branch of onAdapterCreateViewHolder, or the cast
     * throws ClassCastException.
     */
    public void onAdapterBindSectionRecycler(RecyclerView.ViewHolder viewHolder, PureSectionRecycler section) {
        ((HorizontalSectionRecyclerContainerViewHolder) viewHolder).bind(section);
    }

    public void reloadNativeAds() {
        HorizontalRecyclerContainer<?> section;
        // Asks each retained container to reload its inserts.
        for (int i = 0; i < mSectionRecyclers.size(); i++) {
            section = mSectionRecyclers.valueAt(i);
            // Entries can be null when getContainer had no case for the stored view type.
            if (section != null) {
                section.reloadInserts();
            }
        }
    }

    /**
     * Binds the given view into a ContainerViewHolder, whose cell is the empty FrameLayout built
     * for the folder, hearings and container view types.
     */
    public void onAdapterBindSectionHeader(RecyclerView.ViewHolder viewHolder, ViewGroup view) {
        ((ContainerViewHolder) viewHolder).bind(view);
    }

    public void onAdapterBindSectionTitle(RecyclerView.ViewHolder viewHolder, PureSectionTitle sectionTitle) {
        ((TitleViewHolder) viewHolder).bind(sectionTitle.getTitle(), sectionTitle.getMore());
    }

    public void onAdapterBindSectionSeparator(RecyclerView.ViewHolder viewHolder, PureSectionSeparator section) {
        SeparatorViewHolder vh = (SeparatorViewHolder) viewHolder;
        // Transparent means no tint, so the separator keeps the colour from its layout.
        if (section.getColor() != Color.TRANSPARENT) {
            ThemeManager.colorDrawableView(vh.itemView.findViewById(R.id.separatorCell), section.getColor());
        }
    }

    /**
     * Must switch on the same view types as onAdapterCreateCellView, since each holder expects the
     * cell built there.
     */
    public RecyclerView.ViewHolder onAdapterCreateViewHolder(View view, int viewType) {
        switch (viewType) {
            case R.id.sections_folder:
            case R.id.sections_hearings:
            case R.id.container_view_holder:
                return new ContainerViewHolder(view);
            case R.id.separator_view_holder:
                return new SeparatorViewHolder(view);
            case R.id.title_view_holder:
                return new TitleViewHolder(view);
            default:
                // Every other type, including any not in SECTION_VIEW_TYPES, is treated as a
                // horizontal list container, and the view type is passed on to the holder.
                return new HorizontalSectionRecyclerContainerViewHolder(view, viewType);
        }
    }

    public View onAdapterCreateCellView(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.id.sections_folder:
            case R.id.sections_hearings:
            case R.id.container_view_holder:
                // An empty frame; its content comes later through onAdapterBindSectionHeader.
                return new FrameLayout(parent.getContext());
            case R.id.title_view_holder:
                return new ListingHeader(parent.getContext());
            case R.id.separator_view_holder:
                // attachToRoot is false because RecyclerView attaches the cell itself.
                return layoutInflater.inflate(R.layout.cell_separator, parent, false);
            default:
                // Remembered so reloadNativeAds can reach it. The value is null when getContainer
                // has no case for viewType.
                HorizontalRecyclerContainer<?> cell = getContainer(parent.getContext(), viewType);
                mSectionRecyclers.put(viewType, cell);
                return cell;
        }
    }

    /**
     * Maps a view type to its container class. All eight edito types share one class, as do the
     * allocine and notifications-home types, and any other value returns null.
     */
    private HorizontalRecyclerContainer<?> getContainer(final Context context, int viewType) {
        HorizontalRecyclerContainer<?> container = null;
        switch (viewType) {
            case R.id.sections_videos:
                container = new HpVideoHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_social:
                container = new HpSocialNewsHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_last_year:
                container = new LastYearHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_edito_1:
            case R.id.sections_edito_2:
            case R.id.sections_edito_3:
            case R.id.sections_edito_4:
            case R.id.sections_edito_5:
            case R.id.sections_edito_6:
            case R.id.sections_edito_7:
            case R.id.sections_edito_8:
                container = new EditoHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_teaser:
                container = new TeaserHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_entity:
                container = new EntityHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_sponso_media:
                container = new SponsoMediaHorizontalListContainer(context);
                break;
            case R.id.sections_sponso_news:
                container = new SponsoNewsHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_stories:
                container = new StoriesHorizontalListRecyclerContainer(context);
                break;
            case R.id.sections_allocine:
            case R.id.section_notifs_home:
                container = new SectionCinemaMoviesRecyclerListContainer(context);
                break;
        }

        return container;
    }
}
