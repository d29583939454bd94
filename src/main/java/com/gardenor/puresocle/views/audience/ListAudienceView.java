/*
 * Shows one audience as an entry in a list. The header is restyled with a larger title and a
 * visible "more" label, and the title shows the audience's formatted publish date. Tapping the
 * title container opens ArticleActivity over the whole list, starting at this audience's index.
 * setAudiences must have been called before any click, because onClick reads mAudiences.
 */
package com.gardenor.puresocle.views.audience;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.views.home.HomeAudienceView;
import com.gardenor.puresoclesdk.model.object.Audience;
import com.gardenor.util.context.ContextUtil;

import java.util.ArrayList;
import java.util.List;

public class ListAudienceView extends HomeAudienceView {

    private List<Audience> mAudiences;
    private TextView mHeaderTitle;
    private TextView mMoreTitle;

    public ListAudienceView(final Context context) {
        super(context);
    }

    public ListAudienceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ListAudienceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListAudienceView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void init() {
        super.init();

        // setTextSize with a bare number uses sp units.
        mHeaderTitle = (TextView) findViewById(R.id.header_listing_title);
        mHeaderTitle.setTextSize(16);
        mMoreTitle = (TextView) findViewById(R.id.header_listing_more);
        mMoreTitle.setText(R.string.title_more);
        mMoreTitle.setVisibility(VISIBLE);
    }

    @Override
    public void setAudience(final Audience audience) {
        super.setAudience(audience);

        // The date is formatted as a two-digit day, full month name and four-digit year, then
        // placed into the audience_list_title format string.
        mHeaderTitle.setText(String.format(getResources().getString(R.string.audience_list_title), DateUtils.msToFormattedDate(audience.getDatePublished(),
                "dd MMMM yyyy")));
        // The click listener is registered here rather than in init, so the title opens nothing
        // until an audience is set.
        findViewById(R.id.title_container).setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_audience;
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        if (viewId == R.id.title_container) {
            final AppCompatActivity activity = ContextUtil.scanForActivity(getContext());
            if (mAudience != null && activity != null) {
                // The list is copied into a new ArrayList of Parcelable for the activity. indexOf
                // relies on Audience equality and gives -1 when the current audience is not in the
                // list.
                ArticleActivity.openMe(activity, mAudience.getId(), new ArrayList<Parcelable>(mAudiences), mAudiences.indexOf(mAudience), "Audience_tab");
            }
        }
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up on click.
     */
    public void setAudiences(final List<Audience> audiences) {
        this.mAudiences = audiences;
    }
}
