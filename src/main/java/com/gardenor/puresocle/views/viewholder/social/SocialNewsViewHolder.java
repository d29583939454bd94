/*
 * Fills a social post cell on each bind: it hides or loads the picture with Glide, derives the
 * network's icon, label and colour from the post's type, then sets the text, the date and an
 * optional theme colour. Since the holder is reused for other posts, bind sets or hides every view
 * it touches rather than relying on the layout's defaults.
 */
package com.gardenor.puresocle.views.viewholder.social;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.utils.SocialUtils;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresoclesdk.model.object.SocialNews;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.colors.ColorUtil;

/**
 * Cell of a post of a social network (cell_news_social): its picture, the network's icon and name
 * in its colour, its text and its date. The post is the cell's tag for the click listener.
 */
public class SocialNewsViewHolder extends BaseViewHolder<SocialNews> {

    private final View imagesContainer;
    private final ImageView image;
    private final ImageView picto;
    private final TextView username;
    private final TextView title;
    private final TextView description;

    public SocialNewsViewHolder(View itemView) {
        super(itemView);
        // Each view is looked up once here and only set by bind, so every one of these ids must
        // exist in the layout or bind fails on a null view.
        imagesContainer = itemView.findViewById(R.id.images_container);
        image = itemView.findViewById(R.id.image);
        picto = itemView.findViewById(R.id.picto);
        username = itemView.findViewById(R.id.username);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
    }

    /**
     * @param theme colours the text like the edito around the post; null for none
     */
    public void bind(SocialNews socialNews, View.OnClickListener clickListener, TagTheme theme) {
        // Clearing the Glide request stops a load started for a previous post from landing in this
        // reused cell.
        if (TextUtils.isEmpty(socialNews.getImage())) {
            Glide.with(image).clear(image);
            imagesContainer.setVisibility(View.GONE);
        } else {
            imagesContainer.setVisibility(View.VISIBLE);
            // DATA keeps the downloaded source bytes on disk rather than the resized result.
            Glide.with(getContext())
                    .load(socialNews.getImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(image);
        }

        // A null type becomes an empty name, so the SocialUtils lookups and the label code get an
        // empty string, never null.
        String network = socialNews.getType() == null ? "" : socialNews.getType();
        int pictoRes = SocialUtils.getPicto(network);
        // A resource id of 0 means no icon for this network; the view is hidden instead of keeping
        // an older image.
        picto.setVisibility(pictoRes == 0 ? View.GONE : View.VISIBLE);
        if (pictoRes != 0) {
            picto.setImageResource(pictoRes);
        }
        // Only the first letter is upper-cased, so "twitter" shows as "Twitter" and the rest stays
        // as sent.
        username.setText(network.isEmpty() ? "" : Character.toUpperCase(network.charAt(0)) + network.substring(1));
        username.setTextColor(ContextCompat.getColor(getContext(), SocialUtils.getColor(network)));

        title.setText(socialNews.getText());
        description.setText(DateUtils.getDateOrHour(socialNews.getDatePublished()));
        // With no theme, or a colour that fails to parse, the title's colour is left unchanged.
        if (theme != null) {
            try {
                title.setTextColor(ColorUtil.parseColor(theme.getTitleColor()));
            } catch (Exception ignored) {
            }
        }

        itemView.setTag(socialNews);
        itemView.setOnClickListener(clickListener);
    }
}
