/*
 * Shows CRM toaster cards over an activity's content and keeps track of the one it last added. The
 * session toaster is fetched through ObservableCache with the session count from CRMManager. Its
 * subscription is held so that a new request or cleanToasterSession can cancel it. The engage
 * toaster is read from the home feed already loaded. Both go through showToaster, which removes
 * any earlier card, adds the new one to android.R.id.content and tags its appearance; a tap tags
 * the click, removes the card and opens the toaster's URL as a deep link.
 */
package com.gardenor.puresocle.crm;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.models.tagging.GA.GALabels;
import com.gardenor.puresocle.models.tagging.GA.GAction;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.container.FeedToaster;
import com.gardenor.puresoclesdk.model.object.HomeNewsToaster;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.rx.BaseSubscriber;
import com.gardenor.util.collection.IterUtil;

import java.lang.ref.WeakReference;

import rx.Subscription;

/**
 * The CRM toasters of the home screen: the session toaster (crm/toaster/session/{n}) and the
 * engage toaster that comes with the first home page. A toaster lies at the bottom of the
 * activity's content; a tap opens its link, and it goes away on dismiss.
 */
public class CRMToasterDelegate {

    /**
     * Values sent as the toaster-type custom dimension on the appear and click events.
     */
    private static final String TYPE_SESSION = "session";
    private static final String TYPE_ENGAGE = "engage";

    /**
     * Pending session-toaster request, unsubscribed before each new request and by
     * cleanToasterSession.
     */
    private Subscription mSessionSubscription;
    /**
     * Held weakly so the delegate does not keep a removed card, and the context the view holds, in
     * memory.
     */
    private WeakReference<View> mToasterView;

    public void showSessionToasterIfNeeded(final Activity activity) {
        // No request is made when the activity is null or CRMManager says the session toaster
        // should not show.
        if (activity == null || !CRMManager.get().showToasterSession(activity)) return;
        // Cancels any earlier request first, so two replies cannot both add a card.
        cleanToasterSession();
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.session = CRMManager.get().getNumberOfSessions(activity);
        mSessionSubscription = ObservableCache.get().getToaster(params).subscribe(new BaseSubscriber<FeedToaster>() {
            @Override
            public void onNext(FeedToaster feedToaster) {
                // A reply that arrives after the activity started finishing, or that holds no
                // toasters, shows nothing. Only the first toaster of the list is used.
                if (activity.isFinishing() || IterUtil.isEmpty(feedToaster.getToasters())) return;
                // Updates CRMManager only when a toaster has actually arrived and is about to be
                // shown.
                CRMManager.get().setShowToasterSession(activity, true);
                showToaster(activity, feedToaster.getToasters().get(0), TYPE_SESSION);
            }

            @Override
            public void error(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void showEngageHomeToasterIfNeeded(Activity activity, FeedHome<NewsBase> data) {
        // Each missing piece ends the call quietly: no activity, no feed, or a feed without a
        // toaster.
        if (activity == null || data == null || data.getHomeNewsToaster() == null) return;
        if (!CRMManager.get().showHomeToaster(activity)) return;
        // The CRMManager state is updated before the card is added, even if showToaster then finds
        // no content view.
        CRMManager.get().setShowArticle(activity);
        showToaster(activity, data.getHomeNewsToaster(), TYPE_ENGAGE);
    }

    public void dimissHomeToasters(Context context) {
        // The card may already have been collected or detached; in both cases only the reference
        // is cleared.
        View toaster = mToasterView != null ? mToasterView.get() : null;
        if (toaster != null && toaster.getParent() instanceof ViewGroup) {
            ((ViewGroup) toaster.getParent()).removeView(toaster);
        }
        // Cleared in every case, so a later call does nothing until showToaster adds a new card.
        mToasterView = null;
    }

    public void cleanToasterSession() {
        if (mSessionSubscription != null) {
            mSessionSubscription.unsubscribe();
            mSessionSubscription = null;
        }
    }

    private void showToaster(final Activity activity, final HomeNewsToaster toaster, final String type) {
        // Removes any card already on screen, so a session toaster and an engage toaster never
        // stack.
        dimissHomeToasters(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without a content view the card is not added and its appearance is not tagged.
        if (content == null) return;

        // Inflated against the content view but not attached to it; the layout params passed to
        // addView below are the ones the card ends up with.
        View view = activity.getLayoutInflater().inflate(R.layout.crm_toaster, content, false);
        ((TextView) view.findViewById(R.id.toaster_title)).setText(toaster.getTitle());
        ((TextView) view.findViewById(R.id.toaster_text)).setText(toaster.getText());
        ImageView image = view.findViewById(R.id.toaster_image);
        // With no image URL the image view keeps what the layout gives it.
        if (!TextUtils.isEmpty(toaster.getImage())) {
            Glide.with(activity).load(toaster.getImage()).into(image);
        }
        view.setOnClickListener(v -> {
            TagManager.ga().event(Category.CRM, GAction.CLICK_TOASTER)
                    .label(GALabels.CLICK_TOASTER)
                    .customDimens(CustomDim.TOASTER_TYPE, type)
                    .customDimens(CustomDim.LINK_TOASTER, toaster.getUrl())
                    .tag();
            // The card is removed before the deep link opens; a toaster without a URL simply
            // closes.
            dimissHomeToasters(activity);
            if (!TextUtils.isEmpty(toaster.getUrl())) {
                DeepLinkResolver.openDeepLink(activity, Uri.parse(toaster.getUrl()));
            }
        });

        // Full width and content height, with gravity placing the card at the bottom of the
        // content view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(view, params);
        mToasterView = new WeakReference<>(view);

        // The appearance is tagged only once the card is on screen.
        TagManager.ga().event(Category.CRM, GAction.TOASTER_APPEAR)
                .label(GALabels.TOASTER_APPEAR)
                .customDimens(CustomDim.TOASTER_TYPE, type)
                .customDimens(CustomDim.LINK_TOASTER, toaster.getUrl())
                .tag();
    }
}
