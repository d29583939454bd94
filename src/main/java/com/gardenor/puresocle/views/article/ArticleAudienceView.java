package com.gardenor.puresocle.views.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gardenor.puresocle.views.home.HomeAudienceView;

/**
 * Audience block of an audience article: every channel of the evening. The view is already on the
 * article, so a tap opens nothing.
 */
public class ArticleAudienceView extends HomeAudienceView {

    public ArticleAudienceView(Context context) {
        super(context);
    }

    public ArticleAudienceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleAudienceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getNumberOfChannels() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onClick(View v) {
    }
}
