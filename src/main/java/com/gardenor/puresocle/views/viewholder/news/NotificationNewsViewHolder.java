/*
 * News cell for notifications that highlights items not yet seen with a dedicated background
 * color. An item counts as seen once its notification was shown or its article was read, and
 * CacheArticlesRead tracks both. Seen items get back the view's original background and the usual
 * read-state title color.
 */
package com.gardenor.puresocle.views.viewholder.news;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.article.CacheArticlesRead;
import com.gardenor.puresocle.utils.ViewUtils;
import com.gardenor.puresoclesdk.model.object.NewsBase;

public class NotificationNewsViewHolder extends SmallNewsViewHolder {

    private Drawable defaultBackground;

    public NotificationNewsViewHolder(View view) {
        super(view);
        // Saved before any bind changes the background, so it can be restored later for seen
        // items.
        defaultBackground = view.getBackground();
    }

    @Override
    protected void markReadArticle(View v, long entityId) {
        if (CacheArticlesRead.getInstance().isNotificationShown(entityId) || CacheArticlesRead.getInstance().isAlreadyRead(entityId)) {
            ViewUtils.setBackground(itemView, defaultBackground);
            super.markReadArticle(v, entityId);
        } else {
            // An unseen item keeps its title color untouched; only the background marks it.
            itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.notification_background_unshow));
        }
    }

    @Override
    public void onClick(View v) {
        //Add id article in cache
        long entityId = ((NewsBase) v.getTag()).getId();
        // Recorded before super.onClick, so the markReadArticle call inside it already sees the
        // item as seen and restores the background.
        CacheArticlesRead.getInstance().addArticleNotificationShow(entityId);
        super.onClick(v);
    }
}
