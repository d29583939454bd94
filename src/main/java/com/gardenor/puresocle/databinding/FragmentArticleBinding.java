/*
 * Connects the inflated fragment_article layout to typed references for its article views, so
 * callers can reach each view without repeated id lookups. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up all eighteen child views in a fixed order, wraps the
 * two included cells in their own binding objects, and hands everything to the private
 * constructor. A binding exists only when every required view was found; otherwise bind throws and
 * no partial object is returned.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.core.player.view.PlayerBarView;
import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.ads.DFPBannerContainer;
import com.gardenor.puresocle.views.article.ArticleAudienceView;
import com.gardenor.puresocle.views.base.StableNestedScrollview;
import com.gardenor.util.view.font.FontTextView;

public final class FragmentArticleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout additionalLayoutContainer;

  @NonNull
  public final ArticleAudienceView audience;

  /**
   * A nested binding, not a view: it wraps the included author cell, so that cell's own child
   * views are reached through it.
   */
  @NonNull
  public final CellAuthorArticleBinding authorCell;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final DFPBannerContainer blockBanner;

  @NonNull
  public final FrameLayout blocksContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FontTextView dateTag;

  /**
   * Also a nested binding, wrapping the included people cell rather than holding the raw view.
   */
  @NonNull
  public final CellPeopleArticleBinding entity;

  @NonNull
  public final ComposeView floatingActionRebounds;

  @NonNull
  public final PlayerContainerView playerDedicatedView;

  @NonNull
  public final PlayerBarView playerbarContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StableNestedScrollview scrollView;

  @NonNull
  public final FrameLayout socialContainer;

  @NonNull
  public final ImageView sponsoLogo;

  @NonNull
  public final FontTextView tag;

  @NonNull
  public final FontTextView title;

  /**
   * Private, so instances come only from bind, which passes an argument only after it has been
   * found; the fields are final and keep these references.
   */
  private FragmentArticleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout additionalLayoutContainer, @NonNull ArticleAudienceView audience,
      @NonNull CellAuthorArticleBinding authorCell, @NonNull FrameLayout bannerContainer,
      @NonNull DFPBannerContainer blockBanner, @NonNull FrameLayout blocksContainer,
      @NonNull LinearLayout container, @NonNull FontTextView dateTag,
      @NonNull CellPeopleArticleBinding entity, @NonNull ComposeView floatingActionRebounds,
      @NonNull PlayerContainerView playerDedicatedView, @NonNull PlayerBarView playerbarContainer,
      @NonNull ProgressBar progressBar, @NonNull StableNestedScrollview scrollView,
      @NonNull FrameLayout socialContainer, @NonNull ImageView sponsoLogo,
      @NonNull FontTextView tag, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.additionalLayoutContainer = additionalLayoutContainer;
    this.audience = audience;
    this.authorCell = authorCell;
    this.bannerContainer = bannerContainer;
    this.blockBanner = blockBanner;
    this.blocksContainer = blocksContainer;
    this.container = container;
    this.dateTag = dateTag;
    this.entity = entity;
    this.floatingActionRebounds = floatingActionRebounds;
    this.playerDedicatedView = playerDedicatedView;
    this.playerbarContainer = playerbarContainer;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.socialContainer = socialContainer;
    this.sponsoLogo = sponsoLogo;
    this.tag = tag;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are generated for it, but attaching is
    // left to the explicit addView below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so after a break it names the first view that was
    // not found; the lookup order decides which view is reported when several are missing.
    int id;
    // A failed lookup leaves this labelled block early, skips the constructor and falls through to
    // the exception; the return inside is reached only if all eighteen lookups succeed.
    missingId: {
      id = R.id.additional_layout_container;
      LinearLayout additionalLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (additionalLayoutContainer == null) {
        break missingId;
      }

      id = R.id.audience;
      ArticleAudienceView audience = ViewBindings.findChildViewById(rootView, id);
      if (audience == null) {
        break missingId;
      }

      id = R.id.author_cell;
      View authorCell = ViewBindings.findChildViewById(rootView, id);
      if (authorCell == null) {
        break missingId;
      }
      // The included cell is bound right after it is found, before later lookups, so the nested
      // binding is built from this same view object.
      CellAuthorArticleBinding binding_authorCell = CellAuthorArticleBinding.bind(authorCell);

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.block_banner;
      DFPBannerContainer blockBanner = ViewBindings.findChildViewById(rootView, id);
      if (blockBanner == null) {
        break missingId;
      }

      id = R.id.blocks_container;
      FrameLayout blocksContainer = ViewBindings.findChildViewById(rootView, id);
      if (blocksContainer == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dateTag;
      FontTextView dateTag = ViewBindings.findChildViewById(rootView, id);
      if (dateTag == null) {
        break missingId;
      }

      id = R.id.entity;
      View entity = ViewBindings.findChildViewById(rootView, id);
      if (entity == null) {
        break missingId;
      }
      // Same pattern as the author cell: the view found under entity is wrapped by its own binding
      // class, and only that binding is stored.
      CellPeopleArticleBinding binding_entity = CellPeopleArticleBinding.bind(entity);

      id = R.id.floating_action_rebounds;
      ComposeView floatingActionRebounds = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionRebounds == null) {
        break missingId;
      }

      id = R.id.playerDedicatedView;
      PlayerContainerView playerDedicatedView = ViewBindings.findChildViewById(rootView, id);
      if (playerDedicatedView == null) {
        break missingId;
      }

      id = R.id.playerbarContainer;
      PlayerBarView playerbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerbarContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      StableNestedScrollview scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.social_container;
      FrameLayout socialContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialContainer == null) {
        break missingId;
      }

      id = R.id.sponso_logo;
      ImageView sponsoLogo = ViewBindings.findChildViewById(rootView, id);
      if (sponsoLogo == null) {
        break missingId;
      }

      id = R.id.tag;
      FontTextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, so this method works
      // only for layouts whose top-level view is one.
      return new FragmentArticleBinding((FrameLayout) rootView, additionalLayoutContainer, audience,
          binding_authorCell, bannerContainer, blockBanner, blocksContainer, container, dateTag,
          binding_entity, floatingActionRebounds, playerDedicatedView, playerbarContainer,
          progressBar, scrollView, socialContainer, sponsoLogo, tag, title);
    }
    // Turns the failing id into its full resource name; for example, a missing audience view gives
    // a message ending in a name of the form package:id/audience.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
