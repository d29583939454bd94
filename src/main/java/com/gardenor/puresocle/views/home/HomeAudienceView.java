/*
 * Shows an audience's first few channels as a row of data-bound cells and opens the audience's
 * article when tapped. setAudience hides the view for a null or channel-less audience, ignores an
 * audience equal to the current one, and otherwise rebuilds the cells through addAudiences.
 * Subclasses can change the layout through getLayoutId, the cell cap through getNumberOfChannels
 * and animation through isAnimated. init calls getLayoutId during construction, so an override
 * runs before the subclass's own fields are set. A handler clears the shared
 * ChannelVM.animatedSession flag after the animation time.
 */
package com.gardenor.puresocle.views.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.databinding.CellBindingChannelBinding;
import com.gardenor.puresocle.ui.viewmodel.hearing.ChannelVM;
import com.gardenor.puresoclesdk.model.object.Audience;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.context.ContextUtil;

public class HomeAudienceView extends LinearLayout implements View.OnClickListener {

    /**
     * Milliseconds; addAudiences waits this plus 500, that is 2500 ms, before clearing the session
     * animation flag.
     */
    public static final int AnimationTime = 2000;

    /**
     * Default cap on channel cells, returned by getNumberOfChannels.
     */
    private static final int NUMBER_OF_CHANNELS = 5;

    // <editor-fold desc="Variables">

    protected Audience mAudience;
    private LinearLayout mHearingsView;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * delayed flag reset runs on that thread.
     */
    private Handler mHandler = new Handler();
    // </editor-fold>

    // <editor-fold desc="Getter & Setters">

    public Audience getAudience() {
        return mAudience;
    }

    public void setAudience(Audience audience) {

        // A null audience or one with no channels hides the view and forgets the shown audience.
        if(audience == null || IterUtil.isEmpty(audience.getChannels())){
            setVisibility(GONE);
            mAudience = null;
            return;
        }

        // Skips the rebuild when an equal audience is set again, so cells are not re-inflated on
        // repeated binds. Whether two audiences match depends on Audience.equals.
        if (audience.equals(mAudience)) {
            return;
        }

        setVisibility(VISIBLE);
        // Must be stored before addAudiences, which reads mAudience's channels.
        mAudience = audience;
        addAudiences();

    }

    // </editor-fold>

    // <editor-fold desc="Constructor">

    public HomeAudienceView(Context context) {
        this(context, null);
    }

    public HomeAudienceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAudienceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeAudienceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // </editor-fold>

    // <editor-fold desc="Methods">

    protected void init() {

        // getLayoutId can be overridden, so a subclass layout must also contain a LinearLayout
        // with id content for the cast below to hold.
        inflate(getContext(), getLayoutId(), this);
        mHearingsView = (LinearLayout) findViewById(R.id.content);
        // The whole view is the click target; onClick does nothing while no audience is set.
        setOnClickListener(this);

    }

    private void addAudiences() {
        // Clears old cells so repeated calls replace the row instead of appending to it.
        mHearingsView.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // never read past the channels the audience actually has
        int count = Math.min(getNumberOfChannels(), mAudience.getChannels().size());
        // Example: with the default cap of 5, an audience with 3 channels gives 3 cells and one
        // with 8 channels gives 5.
        for (int i = 0; i < count; i++) {
            // Inflated without a parent and added by addView below. The view model gets the
            // channel, its index i and the isAnimated value.
            CellBindingChannelBinding binding =
                    DataBindingUtil.inflate(inflater, R.layout.cell_binding_channel, null, false);
            binding.setViewModel(ChannelVM.build(getContext(), mAudience.getChannels().get(i), i, this.isAnimated()));
            mHearingsView.addView(binding.getRoot());
        }

        // Only a non-animated view clears the static flag, and only while it is still set. The
        // reset runs 2500 ms later.
        if (!isAnimated() && ChannelVM.animatedSession) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChannelVM.animatedSession = false;
                }
            }, AnimationTime + 500);
        }
    }

    @Override
    public void onClick(View v) {
        // A null activity or a missing audience makes the tap do nothing.
        AppCompatActivity activity = ContextUtil.scanForActivity(getContext());
        if (mAudience != null && activity != null) {

            // Logs the open event before navigating, with category UX, action Open and label
            // HomePage_audience.
            TagManager.ga()
                    .event(Category.UX, "Open")
                    .label("HomePage_audience")
                    .tag();

            ArticleActivity.openMe(activity, mAudience.getId(), "Audience_home");
        }
    }

    public int getLayoutId() {
        return R.layout.home_audience;
    }

    // <editor-fold desc="Customisation">

    protected int getNumberOfChannels() {
        return NUMBER_OF_CHANNELS;
    }

    /**
     * Default false. A subclass returning true builds animated cells and never schedules the flag
     * reset.
     */
    public boolean isAnimated() {
        return false;
    }

    // </editor-fold>

    // </editor-fold>
}
