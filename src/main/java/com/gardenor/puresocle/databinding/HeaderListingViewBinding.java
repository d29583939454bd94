/*
 * Binds the header_listing_view layout, but unlike the sibling bindings its root is the caller's
 * parent rather than a view of its own. inflate adds the layout's content directly into parent and
 * then runs bind on parent. All six lookups therefore search the parent's subtree, and getRoot
 * returns that same parent. bind can also be called on any view that already contains these ids.
 * Views are resolved in declaration order, and the first one absent aborts with an exception.
 */
package com.gardenor.puresocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardenor.puresocle.R;
import com.gardenor.util.view.font.FontTextView;

public final class HeaderListingViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view bind was given; after inflate, that is the
   * parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FontTextView headerListingMore;

  @NonNull
  public final LinearLayout headerListingSponsoContainer;

  @NonNull
  public final ImageView headerListingSponsoLogo;

  @NonNull
  public final FontTextView headerListingSponsoText;

  @NonNull
  public final FontTextView headerListingTitle;

  @NonNull
  public final ImageView headerListingTitleImage;

  private HeaderListingViewBinding(@NonNull View rootView,
      @NonNull FontTextView headerListingMore,
      @NonNull LinearLayout headerListingSponsoContainer, @NonNull ImageView headerListingSponsoLogo,
      @NonNull FontTextView headerListingSponsoText, @NonNull FontTextView headerListingTitle,
      @NonNull ImageView headerListingTitleImage) {
    this.rootView = rootView;
    this.headerListingMore = headerListingMore;
    this.headerListingSponsoContainer = headerListingSponsoContainer;
    this.headerListingSponsoLogo = headerListingSponsoLogo;
    this.headerListingSponsoText = headerListingSponsoText;
    this.headerListingTitle = headerListingTitle;
    this.headerListingTitleImage = headerListingTitleImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because the layout is inflated into parent and bound from
    // it, so nothing below can work without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent. No separate addView is
    // needed, and the returned view is not kept.
    inflater.inflate(R.layout.header_listing_view, parent);
    // Binding from parent means the lookups below search everything under parent, including the
    // views just added to it.
    return bind(parent);
  }

  @NonNull
  public static HeaderListingViewBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.header_listing_more;
      FontTextView headerListingMore = ViewBindings.findChildViewById(rootView, R.id.header_listing_more);
      if (headerListingMore == null) {
        break missingId;
      }

      id = R.id.header_listing_sponso_container;
      LinearLayout headerListingSponsoContainer = ViewBindings.findChildViewById(rootView, R.id.header_listing_sponso_container);
      if (headerListingSponsoContainer == null) {
        break missingId;
      }

      id = R.id.header_listing_sponso_logo;
      ImageView headerListingSponsoLogo = ViewBindings.findChildViewById(rootView, R.id.header_listing_sponso_logo);
      if (headerListingSponsoLogo == null) {
        break missingId;
      }

      id = R.id.header_listing_sponso_text;
      FontTextView headerListingSponsoText = ViewBindings.findChildViewById(rootView, R.id.header_listing_sponso_text);
      if (headerListingSponsoText == null) {
        break missingId;
      }

      id = R.id.header_listing_title;
      FontTextView headerListingTitle = ViewBindings.findChildViewById(rootView, R.id.header_listing_title);
      if (headerListingTitle == null) {
        break missingId;
      }

      id = R.id.header_listing_title_image;
      ImageView headerListingTitleImage = ViewBindings.findChildViewById(rootView, R.id.header_listing_title_image);
      if (headerListingTitleImage == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so any View whose subtree holds the six ids is
      // accepted.
      return new HeaderListingViewBinding(rootView, headerListingMore, headerListingSponsoContainer,
          headerListingSponsoLogo, headerListingSponsoText, headerListingTitle,
          headerListingTitleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
