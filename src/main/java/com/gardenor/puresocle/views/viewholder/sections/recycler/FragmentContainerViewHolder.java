/*
 * Hosts a fragment inside a recycled list row whose view is a FragmentContainer. The constructor
 * gives the row a fixed view id so the fragment manager can find the fragment again. The first
 * bind attaches the fragment, and later binds of the same holder look it up by that id; for a
 * native-ads horizontal list they tell it that it became visible instead of attaching it again.
 */
package com.gardenor.puresocle.views.viewholder.sections.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gardenor.puresocle.fragments.listings.base.NativeAdsHorizontalReloadRecyclerFragment;
import com.gardenor.puresocle.views.base.FragmentContainer;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;

public class FragmentContainerViewHolder extends BaseViewHolder
{
	/**
	 * Tracked per holder, not per fragment: once true, later binds ignore the fragment argument.
	 */
	private boolean isFragmentAdded = false;

	public FragmentContainerViewHolder(View itemView, int fragmentContainerServiceId)
	{
		super(itemView);
		itemView.setId(fragmentContainerServiceId);
	}

	public void bind(FragmentManager fragmentManager, Fragment fragment)
	{
		final View itemView = this.itemView;
		final ViewGroup viewGroup = (ViewGroup) itemView;
		if (!isFragmentAdded)
		{
			((FragmentContainer) viewGroup).setFragment(fragmentManager, fragment);
			isFragmentAdded = true;
		}
		else
		{
			Fragment fragmentTemp = null;
			try
			{
				// A failed lookup is treated like no fragment found, so that rebind does nothing.
				fragmentTemp = fragmentManager.findFragmentById(itemView.getId());
			}
			catch (Exception e)
			{
			}
			if (fragmentTemp != null && fragmentTemp instanceof NativeAdsHorizontalReloadRecyclerFragment)
			{
				((NativeAdsHorizontalReloadRecyclerFragment) fragmentTemp).setBecomeVisible();
			}
		}
	}
}
