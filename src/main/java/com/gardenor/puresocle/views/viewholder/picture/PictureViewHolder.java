/*
 * Shows one media item's picture in a list cell and lets the caller resize the cell. bind asks
 * Glide for a square variant of the image as a bitmap and caches only the transformed resource on
 * disk, while setImageSize gives the image and the whole row the same explicit size.
 */
package com.gardenor.puresocle.views.viewholder.picture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresoclesdk.model.object.Media;

public class PictureViewHolder extends BaseViewHolder {

	public static final int LAYOUT_ID = R.layout.cell_picture;

	private ImageView imageView;

	public PictureViewHolder(View itemView) {
		super(itemView);
		imageView = itemView.findViewById(R.id.image);
	}

	public void bind(Media picture) {
		// The memory category is set on the shared Glide instance, so the lower cache budget
		// applies to every request in the app, not just this one.
		Glide.get(getContext()).setMemoryCategory(MemoryCategory.LOW);
		final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		Glide.with(getContext())
				.asBitmap()
				.load(new ResizableImage(picture.getImage(), ResizableImage.SQUARE))
				.apply(options)
				.into(imageView);
	}

	public void setImageSize(int widthPx, int heightPx) {
		if (imageView != null) {
			// A non-positive size counts as unset: (0, 300) gives width MATCH_PARENT and height
			// 300 to both views.
			imageView.setLayoutParams(
					new LinearLayout.LayoutParams(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
							heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
			itemView.setLayoutParams(
					new LinearLayout.LayoutParams(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
							heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
