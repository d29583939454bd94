/*
 * Shows a video media item in a list cell with its thumbnail, caption and publication date, and
 * opens the matching player on tap. bind loads a large variant of the image with Glide, stores the
 * Media as the row's tag and installs the holder's single click listener. The listener reads the
 * tag back, so each tap uses the item from the latest bind. The source string given at
 * construction is passed on to the native video screen.
 */
package com.gardenor.puresocle.views.viewholder.video;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.video.VideoActivity;
import com.gardenor.puresocle.activities.webview.VideoWebViewActivity;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresoclesdk.model.object.Media;

public class VideoViewHolder extends BaseViewHolder
{

	public static final int LAYOUT_ID = R.layout.cell_video;
	public static final int LAYOUT_ID_HORIZONTAL = R.layout.cell_video_horizontal;

	/**
	 * Made visible only when the thumbnail load succeeds, so it appears on top of a drawn image.
	 */
	private final ImageView overlayVideoIcon;
	private final ImageView imageView;
	public TextView textViewTitle;
	public TextView textViewDate;
	private final String mSource;

	public VideoViewHolder(View itemView, String source)
	{
		super(itemView);
		this.imageView = itemView.findViewById(R.id.image);
		this.overlayVideoIcon = itemView.findViewById(R.id.overlay);
		this.textViewTitle = itemView.findViewById(R.id.title);
		this.textViewDate = itemView.findViewById(R.id.date);
		this.mSource = source;
	}

	public void bind(Media media)
	{
		// DATA caches the original download on disk, so loads at other sizes can decode from it
		// again; fitCenter keeps the whole frame visible.
		final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter();
		Glide.with(getContext())
				.load(new ResizableImage(media.getImage(), ResizableImage.LARGE))
				.apply(options)
				.into(new DrawableImageViewTarget(imageView)
				{
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
					{
						// The super call puts the drawable into the ImageView first, and the
						// overlay is shown after it.
						super.onResourceReady(resource, transition);
						overlayVideoIcon.setVisibility(View.VISIBLE);
					}
				});
		textViewTitle.setText(media.getLegend());
		// A resource flag picks the format. HH is the 0–23 hour, so a video published just after
		// midnight shows as 00h05.
		if (getContext().getResources().getBoolean(R.bool.isFullDateHour))
		{
			textViewDate.setText(DateUtils.msToFormattedDate(media.getDatePublished(), "dd MMM HH'h'mm"));
		}
		else
		{
			textViewDate.setText(DateUtils.msToFormattedDate(media.getDatePublished(), "dd MMMM yyyy"));
		}
		itemView.setTag(media);
		itemView.setOnClickListener(itemClickListener);
	}

	/**
	 * Created once with the holder, this listener depends on bind having set the tag. Items that
	 * are neither a video nor an embedded video do nothing on tap.
	 */
	private final View.OnClickListener itemClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			Media mediaVideo = (Media) itemView.getTag();
			if (mediaVideo.isVideo())
			{
				VideoActivity.openMe(getContext(), mediaVideo, mSource);
			}
			else if (mediaVideo.isVideoEmbed())
			{
				// Embedded videos open their URL in a web view screen, and the source is not
				// passed.
				VideoWebViewActivity.openMe(getContext(),
						Uri.parse(mediaVideo.getUrl())
				);
			}
		}
	};
}
