/*
 * Large news cell that reuses all of NewsViewHolder's binding, requests LARGE-format images, and
 * extends the header with a tag label and a sponsor badge. Both extra views are looked up on each
 * updateHeader call and skipped when the layout lacks them.
 */
package com.gardenor.puresocle.views.viewholder.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresoclesdk.model.object.NewsBase;

public class LargeNewsViewHolder extends NewsViewHolder {

    public static final int LAYOUT_ID = R.layout.cell_news_large;

    public TextView textViewTag;
    public ImageView officielImageView;

    public LargeNewsViewHolder(View view) {
        super(view);
        // Set after super(), but bind() runs later, so loadImage sends LARGE instead of the
        // default SQUARE.
        imageFormat = ResizableImage.LARGE;
    }

    @Override
    public void updateHeader(NewsBase news) {
        // The parent fills the date text first. The tag label below reuses the same ConfigManager
        // tag lookup for this news item.
        super.updateHeader(news);
        textViewTag = (TextView) itemView.findViewById(R.id.tag);
        officielImageView = (ImageView) itemView.findViewById(R.id.by_beautyleague_image);

        if (textViewTag != null) {
            ConfigManager configManager = ConfigManager.getInstance();
            String tag = configManager.getRelevantTagName(news);
            textViewTag.setText(tag);
        }

        if (officielImageView != null) {
            // Sponsored news shows the badge and any other item hides it, so a cell bound again
            // never keeps the badge from a previous item.
            if (news.isSponsor) {
                officielImageView.setVisibility(View.VISIBLE);
            } else {
                officielImageView.setVisibility(View.GONE);
            }
        }
    }
}
