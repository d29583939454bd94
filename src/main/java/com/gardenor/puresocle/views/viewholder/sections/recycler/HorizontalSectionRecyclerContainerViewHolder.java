/*
 * Binds a section model to a horizontal list container view. The constructor keeps the item view
 * only if it is a HorizontalRecyclerContainer and gives it a fixed id. bind picks the
 * initialisation by container class for editorial lists and by the section's view type otherwise.
 * It passes each concrete container the title, more link, data, theme, source or screen name that
 * it needs, and a section without a tag theme then gets an extra top-margin call.
 */
package com.gardenor.puresocle.views.viewholder.sections.recycler;

import android.view.View;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.sections.models.PureSectionEdito;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.views.recycler.EditoHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.EntityHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.HorizontalRecyclerContainer;
import com.gardenor.puresocle.views.recycler.HpVideoHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.SponsoMediaHorizontalListContainer;
import com.gardenor.puresocle.views.recycler.SponsoNewsHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.TeaserHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.recycler.social.HpSocialNewsHorizontalListRecyclerContainer;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;

import java.util.List;

public class HorizontalSectionRecyclerContainerViewHolder extends BaseViewHolder
{

	/**
	 * Stays null when the item view is not a HorizontalRecyclerContainer; the final margin step
	 * checks for that.
	 */
	private HorizontalRecyclerContainer<?> mRecyclerViewContainer;

	public HorizontalSectionRecyclerContainerViewHolder(View recyclerContainer, int services_recycler_view_id)
	{
		super(recyclerContainer);
		// Check if the view is a recycler container and it's ok to downcast

		if (recyclerContainer instanceof HorizontalRecyclerContainer)
		{
			mRecyclerViewContainer = (HorizontalRecyclerContainer) recyclerContainer;
			mRecyclerViewContainer.setId(services_recycler_view_id);
		}
	}

	public void bind(PureSectionRecycler section)
	{

		// The editorial case is chosen by the container's class rather than the view type, and it
		// requires the section to be a PureSectionEdito for the tag and bloc position casts to
		// succeed.
		if (mRecyclerViewContainer instanceof EditoHorizontalListRecyclerContainer)
		{
			EditoHorizontalListRecyclerContainer editoContainer = (EditoHorizontalListRecyclerContainer) mRecyclerViewContainer;
			editoContainer.init(
					section.getTitle(),
					section.getTitleImage(),
					section.getToolbarTitleImage(),
					section.getMore(),
					((PureSectionEdito) section).getTag(),
					((PureSectionEdito) section).getBlocPosition(),
					section.hasNativeAd(),
					section.getTagTheme(),
					section.getScreenName());
		}
		else
		{
			// Each case casts the container to the class built for that view type, and the raw
			// List casts hand the section's data over without element checks. A view type that
			// matches no case leaves the container as it was.
			switch (section.getViewType())
			{

				case R.id.sections_last_year:
					mRecyclerViewContainer.init(section.getTitle(), section.getMore());
					break;
				case R.id.sections_teaser:
					((TeaserHorizontalListRecyclerContainer) mRecyclerViewContainer).init(section.getTitle(), (List) section.getDatas(),
							section.getTagTheme(), section.hasNativeAd());
					break;
				case R.id.sections_sponso_news:
					((SponsoNewsHorizontalListRecyclerContainer) mRecyclerViewContainer).init(section.getTitle(), section.getMore(),
							(List) section.getDatas());
					break;
				case R.id.sections_sponso_media:
					((SponsoMediaHorizontalListContainer) mRecyclerViewContainer).init(section.getTitle(), section.getMore(), (List) section.getDatas());
					break;
				// These two types need only a title and a source, so the base init is enough.
				case R.id.sections_allocine:
				case R.id.section_notifs_home:
					mRecyclerViewContainer.init(section.getTitle(), section.getSource());
					break;
				case R.id.sections_videos:
					((HpVideoHorizontalListRecyclerContainer) mRecyclerViewContainer).init(section.getTitle(), section.getMore(), section.getSource(),
							section.getScreenName());
					break;
				case R.id.sections_entity:
					((EntityHorizontalListRecyclerContainer) mRecyclerViewContainer).init(section.getTitle(), section.getMore(), (List) section.getDatas(), section.getSource());
					break;

				case R.id.sections_social:
					((HpSocialNewsHorizontalListRecyclerContainer) mRecyclerViewContainer).init(section.getTitle(), section.getMore(), (List) section.getDatas(), section.getTagTheme(), section.hasNativeAd());
					break;

				// Stories are not reinitialised; the container only gets loadFirstPage(true), and
				// only when it already holds data.
				case R.id.sections_stories:
					if (mRecyclerViewContainer.getData() != null)
					{
						mRecyclerViewContainer.loadFirstPage(true);
					}
					break;
			}
		}
		// Runs after every branch, including the editorial one.
		if (mRecyclerViewContainer != null)
			if (section.getTagTheme() == null)
				mRecyclerViewContainer.hasExtrasTopMargin();

	}
}
