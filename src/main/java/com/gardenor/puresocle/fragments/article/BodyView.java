/*
 * Builds an article body as a vertical stack of child views from a list of NewsBlock items. Each
 * block is turned into an RxJava observable from EmbedHelper and added to a queue. The queue is
 * consumed one observable at a time, so views are appended in block order. The type of each
 * emitted object decides what is added: embed HTML goes into a shared WebVideoView, and other
 * results become styled text, a date, a slideshow, a folder, an author cell or an ad slot. When
 * the queue drains, pending ads are loaded and the owner is told through BlocksInterface; the
 * owner drives resume, pause, font changes and destroyView.
 */
package com.gardenor.puresocle.fragments.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UpdateAppearance;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.gardenor.core.ads.google.dfp.models.EasyDfpBannerArgs;
import com.gardenor.core.ads.parallax.EasyDfpParallaxBannerView;
import com.gardenor.core.player.dailymotion.DailymotionPlayerFragment;
import com.gardenor.core.player.view.PlayerBarView;
import com.gardenor.core.player.view.PlayerContainerView;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.article.ArticleFolderActivity;
import com.gardenor.puresocle.activities.webview.WebViewActivity;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;
import com.gardenor.puresocle.databinding.CellBindingAuthorBinding;
import com.gardenor.puresocle.databinding.CellBindingFolderBinding;
import com.gardenor.puresocle.fragments.article.interfaces.BlocksInterface;
import com.gardenor.puresocle.helpers.AdHelper;
import com.gardenor.puresocle.oembed.EmbedHelper;
import com.gardenor.puresocle.ui.viewmodel.author.AuthorVM;
import com.gardenor.puresocle.ui.viewmodel.folder.FolderVM;
import com.gardenor.puresocle.utils.LeakUtil;
import com.gardenor.puresocle.utils.ResourceUtils;
import com.gardenor.puresocle.views.diaporama.DiaporamaPreviewView;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.NewsBlock;
import com.gardenor.puresoclesdk.model.object.Social;
import com.gardenor.puresoclesdk.model.object.author.Author;
import com.gardenor.puresoclesdk.models.oembed.EmbedResponse;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.context.ContextUtil;
import com.gardenor.util.screen.ScreenUtil;
import com.gardenor.util.view.font.FontTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;
import rx.Observable;
import rx.Subscriber;

/**
 * Children are appended only through the consume chain, so their order on screen matches the order
 * of the blocks passed to displayBlocks.
 */
public class BodyView extends LinearLayout {


    /**
     * Token, news, player and visibility values are stored only so they can be passed to each
     * DiaporamaPreviewView; the slideshow path is their only use in this class.
     */
    private String mToken;
    DiaporamaPreviewView diaporamaPreviewView;
    /**
     * Both this bar and dedicatedView come from the long constructor; with the short constructor
     * they stay null and are passed on as null.
     */
    private PlayerBarView mPlayerBarView;
    private boolean isVisible;
    DailymotionPlayerFragment mPlayerFragment;
    private PlayerContainerView dedicatedView;

    public void setData(ArrayList<NewsBlock> data) {
        displayBlocks(data);
    }

    /**
     * May be null when the short constructor plus setData is used; link spans and ad targeting
     * both read it.
     */
    private News mNews;
    /**
     * A single params instance is reused for every child added here: full width, height wrapping
     * the content.
     */
    LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Static, so it is built once and then shared by every ColorGradientSpan in every BodyView;
     * its horizontal extent is the width of whichever view first created it.
     */
    private static LinearGradient linkGradient;
    /**
     * Set by loadAds when it is called before any ad slot exists, so the ads load as soon as the
     * block queue finishes.
     */
    private boolean loadAdsWhenAttach = false;

    /**
     * Counts how many ad slots have received one of the three positional targets; it stops growing
     * at 3.
     */
    int nativeAdsCounter = 0;
    /**
     * Used in two places: it is subtracted from the screen width in screenSizeDpi, and it sets the
     * WebView body margins (margin / 2 = 10px top, 20px bottom). Field initializers run in textual
     * order, so margin is already 20 when BasicHtmlContainer is built.
     */
    int margin = 20;

    /**
     * Format arguments are %1$s for the embed HTML, %2$d for the width in px and %3$d for the
     * minimum height; it is applied only when the embed reports a positive width.
     */
    private String oEmbedHtmlContainer = "<div style=\"margin:auto;width:%2$dpx; min-height:%3$dpx; margin-bottom:15px;\">%1$s</div>";
    /**
     * Page template for every WebVideoView. The arguments are %1$s body (always passed empty),
     * %2$d viewport width, %3$s and %4$s font asset paths, %5$d body font percent and %6$d heading
     * font percent. The body onload calls the "Android" JavaScript interface. nodeScriptReplace
     * replaces each script element with a freshly created copy, because scripts inserted through
     * innerHTML do not run in a browser, while newly created script elements do.
     */
    private String BasicHtmlContainer =
            "<html>\n" +
                    "    <head>\n" +
                    "        <meta name=\"viewport\" content=\"width=%2$d, initial-scale=1, user-scalable=no\"\" />\n" +
                    "        <script async defer src=\"//assets.pinterest.com/js/pinit.js\"></script>\n" +
                    "        <script async defer src=\"//assets.pinterest.com/js/pinit.js\"></script>\n" +
                    "        <style>" +
                    "            @font-face {\n" +
                    "                font-family: fontFamilyChapeau;\n" +
                    "                src: url(\"file:///android_asset/%3$s\")\n" +
                    "            }\n" +
                    "            @font-face {\n" +
                    "                font-family: fontFamilyText;\n" +
                    "                src: url(\"file:///android_asset/%4$s\")\n" +
                    "            }\n" +
                    "            body{border:none;margin:" + margin / 2 + "px 10px " + margin + "px" +
                    " 10px;}\n" +
                    "            body{color: #373737; line-height: 23px; padding: 0px; font-size: %5$d%%;}\n" +
                    "            *{font-family: fontFamilyText;}\n" +
                    "            a{text-decoration:underline;color:#000000;}\n" +
                    "            h2, .intro, .chapeau{font-family: fontFamilyChapeau;font-weight: normal;font-size: %6$d%%;}\n" +
                    "            p{line-height: 1.5em;}\n" +
                    "            a {color: #373737;}\n" +
                    "            blockquote {line-height: 24px;font-style: italic; margin-top: 30px;margin-bottom: 25px;margin-left: 0px;padding-left: 13px;border-left: 1px solid #ccc;}\n" +
                    "            blockquote.quote::before{content: '“';}\n" +
                    "            blockquote.quote::after {content: '”';}\n" +
                    "            strong {font-family: sans-serif;}\n" +
                    "        </style>\n" +
                    "    </head>\n" +
                    "    <body onload=\"Android.onLoad()\">\n" +
                    "        %1$s" +
                    "        <script>function nodeScriptReplace(node) {\n" +
                    "        if ( nodeScriptIs(node) === true ) {\n" +
                    "                node.parentNode.replaceChild( nodeScriptClone(node) , node );\n" +
                    "        }\n" +
                    "        else {\n" +
                    "                var i        = 0;\n" +
                    "                var children = node.childNodes;\n" +
                    "                while ( i < children.length ) {\n" +
                    "                        nodeScriptReplace( children[i++] );\n" +
                    "                }\n" +
                    "        }\n" +
                    "\n" +
                    "        return node;\n" +
                    "}\n" +
                    "function nodeScriptIs(node) {\n" +
                    "        return node.tagName === 'SCRIPT';\n" +
                    "}\n" +
                    "function nodeScriptClone(node){\n" +
                    "        var script  = document.createElement(\"script\");\n" +
                    "        script.text = node.innerHTML;\n" +
                    "        for( var i = node.attributes.length-1; i >= 0; i-- ) {\n" +
                    "                script.setAttribute( node.attributes[i].name, node.attributes[i].value );\n" +
                    "        }\n" +
                    "        return script;\n" +
                    "}</script>   </body>\n" +
                    "</html>";
    /**
     * Ad views created by initAndAttachAds; they are loaded only by loadAds and released in
     * destroyView.
     */
    ArrayList<EasyDfpParallaxBannerView> ads;

    /**
     * Weak so that a pending embed callback does not keep a removed fragment alive; every callback
     * checks that it still exists and isAdded before touching views.
     */
    final WeakReference<Fragment> parent;
    private WeakReference<AppCompatActivity> mActivityWeakReference;

    /**
     * Viewport width in dp minus margin. For example, 1080px at density 3.0 gives 360 - 20 = 340,
     * which is passed to embed requests and used as the WebView viewport width.
     */
    int screenSizeDpi;
    /**
     * Percentage from ArticleActivity; 100 maps to 16sp text and to 100% / 130% in the WebView
     * template.
     */
    int fontSize;
    /**
     * FIFO of pending block observables. It is filled completely by displayBlocks before the first
     * poll, then drained by consumeNextOEmbed.
     */
    LinkedList<Observable> mEmbedObservables;

    /**
     * Shared setup for both constructors. The width and font values are computed here, before any
     * block is enqueued, because the enqueue methods and the WebView template read them.
     */
    public BodyView(AppCompatActivity context, Fragment fragment) {
        super(context);

        this.parent = new WeakReference<Fragment>(fragment);
        this.mActivityWeakReference = new WeakReference<>(context);
        this.setOrientation(VERTICAL);

        screenSizeDpi = (int) (ScreenUtil.getScreenWidth(getContext()) / ScreenUtil.getDensity(getContext())) - margin;
        fontSize = ArticleActivity.getFontSize(context);
        mEmbedObservables = new LinkedList<>();
        this.ads = new ArrayList<>();
    }

    /**
     * Stores the playback-related objects first and then builds the body immediately from
     * news.getBody. The hasInread resource flag decides whether inread ad blocks are part of that
     * list.
     */
    public BodyView(AppCompatActivity context, News news, Fragment fragment, String token, DailymotionPlayerFragment playerFragment, boolean isVisible, PlayerBarView playerBarView, PlayerContainerView view) {

        this(context, fragment);
        mToken = token;
        mNews = news;
        this.mPlayerFragment = playerFragment;
        this.isVisible = isVisible;
        mPlayerBarView = playerBarView;
        dedicatedView = view;

        // Blocks are fetched after the fields are set, because the slideshow views created later
        // read those fields.
        final ArrayList<NewsBlock> data = news.getBody(getResources().getBoolean(R.bool.hasInread));
        displayBlocks(data);
    }

    /**
     * Maps each block type to an enqueue call in list order. Types not matched here are skipped
     * silently, and null or empty input adds nothing. Consumption starts only after the whole list
     * is queued and only if something was queued, so an empty queue never reaches poll().
     */
    private void displayBlocks(final ArrayList<NewsBlock> data) {
        if (!IterUtil.isEmpty(data)) {

            NewsBlock item;


            for (int i = 0; i < data.size(); i++) {
                item = data.get(i);
                if (item.getType() == NewsBlock.Type.SOCIAL) {
                    enqueueSocialBlock(item.getSocial());
                } else if (item.getType() == NewsBlock.Type.TEXT) {
                    enqueueTextBlock(item.getText());
                } else if (item.getType() == NewsBlock.Type.INREAD) {
                    enqueueInReadBlock(item);
                } else if (item.getType() == NewsBlock.Type.AUTHOR) {
                    enqueueAuthorBlock(item.getAuthor());
                } else if (item.getType() == NewsBlock.Type.FOLDER) {
                    enqueueFolderBlock(item.getFolder());
                } else if (item.getType() == NewsBlock.Type.MEDIAS) {
                    enqueueMediaBlock(item.getMedias());
                } else if (item.getType() == NewsBlock.Type.INTRO) {
                    enqueueIntroBlock(item.getText());
                } else if (item.getType() == NewsBlock.Type.DATE) {
                    enqueueDateBlock(item.getText());
                } else if (item.getType() == NewsBlock.Type.RIDDLE) {
                    enqueueHtmlBlock(item.getText());
                }
            }
            // Without this guard, poll() would return null on an empty queue and the subscribe
            // call would throw.
            if (!mEmbedObservables.isEmpty()) {
                consumeNextOEmbed();
            }
        }
    }

    private void enqueueIntroBlock(String text) {
        mEmbedObservables.add(EmbedHelper.getEmbedIntroObservable(text));
    }

    private void enqueueHtmlBlock(String text) {
        mEmbedObservables.add(EmbedHelper.getEmbedHtmlObservable(text));
    }

    private void enqueueTextBlock(String text) {
        // The force_html resource flag is passed through to decide how EmbedHelper builds the text
        // result; the result type then chooses the view in onNext.
        mEmbedObservables.add(EmbedHelper.getEmbedTextObservable(text, getResources().getBoolean(R.bool.force_html)));
    }

    private void enqueueDateBlock(String text) {
        mEmbedObservables.add(EmbedHelper.getEmbedDateObservable(text));
    }

    private void enqueueInReadBlock(NewsBlock item) {
        mEmbedObservables.add(EmbedHelper.getEmbedInReadObservable(item));
    }

    private void enqueueAuthorBlock(Author author) {
        mEmbedObservables.add(EmbedHelper.getEmbedAuthorObservable(author));
    }

    private void enqueueFolderBlock(ArrayList<NewsBase> folder) {
        mEmbedObservables.add(EmbedHelper.getEmbedFolderObservable(folder));
    }

    /**
     * A single video embed is routed by its media subtype code to a provider-specific observable.
     * Any other subtype, several media or a non-video item falls back to the slideshow observable.
     * An empty or null list adds nothing.
     */
    private void enqueueMediaBlock(ArrayList<Media> media) {
        if (!IterUtil.isEmpty(media)) {
            if (media.size() == 1 && media.get(0).isVideoEmbed()) {
                switch (media.get(0).getMediaSubType()) {
                    case 4:
                        mEmbedObservables.add(EmbedHelper.getOEmbedYTObservable(media.get(0).getUrl(), screenSizeDpi));
                        break;
                    case 14:
                        mEmbedObservables.add(EmbedHelper.getOEmbedVimeoObservable(media.get(0).getUrl(), screenSizeDpi));
                        break;
                    // For this subtype, media that carry their own player id use the slideshow
                    // path, which owns the player objects, instead of an oEmbed request.
                    case 3:
                        if (media.get(0).getDailyMotionId() != null) {
                            mEmbedObservables.add(EmbedHelper.getEmbedDiapoObservable(media));
                        } else {
                            mEmbedObservables.add(EmbedHelper.getOEmbedDailymotionObservable(media.get(0).getUrl(), screenSizeDpi));
                        }

                        break;
                    case 23:
                        mEmbedObservables.add(EmbedHelper.getOEmbedInstagramObservable(media.get(0).getUrl(), screenSizeDpi));
                        break;
                    case 9:
                        mEmbedObservables.add(EmbedHelper.getEmbedAllocineObservable(media.get(0).getUrl(), screenSizeDpi));
                        break;

                    default:
                        mEmbedObservables.add(EmbedHelper.getEmbedDiapoObservable(media));
                }
            } else {
                mEmbedObservables.add(EmbedHelper.getEmbedDiapoObservable(media));
            }
        }
    }

    /**
     * Chooses an embed observable from the lower-case type string; some types branch further on a
     * URL path fragment. An empty URL or type, or an unknown type, enqueues nothing, so the block
     * is dropped without leaving a gap in the queue.
     */
    private void enqueueSocialBlock(Social social) {
        final Observable embedObservable;
        if (!TextUtils.isEmpty(social.getUrl()) && !TextUtils.isEmpty(social.getType())) {
            switch (social.getType()) {
                case "facebook":
                    if (social.getUrl().contains("/videos/")) {
                        embedObservable = EmbedHelper.getOEmbedFacebookVideoObservable(social.getUrl(), screenSizeDpi);
                    } else {
                        embedObservable = EmbedHelper.getOEmbedFacebookPostObservable(social.getUrl(), screenSizeDpi);
                    }
                    break;

                case "twitter":
                    embedObservable = EmbedHelper.getOEmbedTwitterObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "pinterest":
                    if (social.getUrl().contains("/pinterest/")) {
                        embedObservable = EmbedHelper.getEmbedPintersestBoardObservable(social.getUrl(), screenSizeDpi);
                    } else {
                        embedObservable = EmbedHelper.getEmbedPintersestPinObservable(social.getUrl(), screenSizeDpi);
                    }
                    break;
                case "instagram":
                    embedObservable = EmbedHelper.getOEmbedInstagramObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "youtube":
                    embedObservable = EmbedHelper.getOEmbedYTObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "dailymotion":
                    embedObservable = EmbedHelper.getOEmbedDailymotionObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "getty":
                    embedObservable = EmbedHelper.getOEmbedGettyObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "vine":
                    embedObservable = EmbedHelper.getOEmbedVineObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "vimeo":
                    embedObservable = EmbedHelper.getOEmbedVimeoObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "flickr":
                    embedObservable = EmbedHelper.getOEmbedFlickerObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "spotify":
                    embedObservable = EmbedHelper.getOEmbedSpotifyObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "giphy":
                    embedObservable = EmbedHelper.getEmbedGiphyObservable(social.getUrl(), screenSizeDpi);
                    break;
                case "soundcloud":
                    embedObservable = EmbedHelper.getOEmbedSoundcloudObservable(social.getUrl(), screenSizeDpi);
                    break;
                default:
                    embedObservable = null;
            }
            if (embedObservable != null) {
                mEmbedObservables.add(embedObservable);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Polls the head of the queue and subscribes to it. The next observable is polled only from
     * loadNext, after this one has emitted or failed. This chaining is what keeps output in block
     * order even when network responses would arrive at different times.
     */
    private void consumeNextOEmbed() {
        mEmbedObservables.poll().subscribe(new Subscriber<Object>() {

            // Stops the whole chain if the fragment is gone, so later blocks are never built for a
            // dead screen. When the queue is empty, it loads any ads requested earlier and then
            // reports completion, first to the fragment and otherwise to the Context, if either
            // implements BlocksInterface.
            private void loadNext() {
                if (parent.get() == null || !parent.get().isAdded())
                    return;

                if (mEmbedObservables.size() > 0) {
                    consumeNextOEmbed();
                } else {
                    // Both conditions are needed: the ad slots must exist, and loadAds must
                    // already have been asked for while the list was still empty.
                    if (!ads.isEmpty() && loadAdsWhenAttach) {
                        loadAds();
                    }
                    if (parent.get() instanceof BlocksInterface) {
                        ((BlocksInterface) parent.get()).onBlocksLoaded();
                    } else if (getContext() instanceof BlocksInterface) {
                        ((BlocksInterface) getContext()).onBlocksLoaded();
                    }
                }
            }

            // Intentionally empty; advancing happens in onNext and onError, so completion adds no
            // extra step.
            @Override
            public void onCompleted() {
            }

            // A failed block is logged and skipped; the chain carries on with the next observable,
            // so one bad embed does not block the rest of the article.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (parent.get() == null || !parent.get().isAdded())
                    return;
                loadNext();
            }

            // Dispatches on the runtime type of the emitted object. Unknown types, empty lists and
            // NewsBlocks that are not inread still fall through to loadNext, so they produce no
            // view but never stall the queue.
            @Override
            public void onNext(Object oEmbedResponse) {
                if (parent.get() == null || !parent.get().isAdded())
                    return;
                if (oEmbedResponse instanceof EmbedResponse) {
                    EmbedResponse embedResponse = (EmbedResponse) oEmbedResponse;
                    // Consecutive embed responses reuse the last WebVideoView, so each new embed
                    // is appended to the existing page instead of creating a new WebView.
                    WebVideoView wv = initAndAttachWebView();
                    String html = embedResponse.getHtml();
                    // Only embeds with a known width are wrapped in the centered container; others
                    // are inserted as raw HTML.
                    if (embedResponse.getWidth() > 0) {
                        html = String.format(oEmbedHtmlContainer, embedResponse.getHtml(), embedResponse.getWidth(), embedResponse.getHeight());
                    }
                    // This is a static WebView setting, so it turns off remote content debugging
                    // for every WebView in the app process.
                    WebView.setWebContentsDebuggingEnabled(false);
                    wv.loadJavascript("var div = document.createElement('div');" +
                            "div.innerHTML =  '" +
                            html.replace("\"//", "\"http://").replace("'", "\\'").replace("\n", "").replaceAll("</\\s*script>", "<\\\\/script>")
                            + "';" +
                            "document.body.appendChild(div);" +
                            "var scripts = div.getElementsByTagName(\"script\");" +
                            "nodeScriptReplace(div);");
                } else if (oEmbedResponse instanceof ArrayList<?>) {
                    ArrayList<?> response = (ArrayList<?>) oEmbedResponse;
                    if (!IterUtil.isEmpty(response)) {
                        // The first element decides the type of the whole list: a Media list
                        // becomes a slideshow, and any other list is treated as a folder of
                        // NewsBase items.
                        if (response.get(0) instanceof Media) {
                            initAndAttachSlideshow((ArrayList<Media>) response);
                        } else {
                            initAndAttachFolder((ArrayList<NewsBase>) response);
                        }
                    }
                } else if (oEmbedResponse instanceof String) {
                    String date = (String) (oEmbedResponse);
                    initAndAttachDate(date);
                } else if (oEmbedResponse instanceof Spanned) {
                    Spanned spanned = (Spanned) (oEmbedResponse);
                    initAndAttachSpanned(spanned);
                } else if (oEmbedResponse instanceof NewsBlock) {
                    NewsBlock block = ((NewsBlock) oEmbedResponse);
                    // Only inread blocks create an ad slot; any other NewsBlock result is ignored.
                    if (block.getType().equals(NewsBlock.Type.INREAD)) {
                        initAndAttachAds(block.getInReadId());
                    }
                } else if (oEmbedResponse instanceof Author) {
                    Author author = ((Author) oEmbedResponse);
                    initAndAttachAuthorBlock(author);
                }

                // Runs for every handled or ignored result, so each emission advances the queue by
                // one.
                loadNext();
            }
        });
    }

    /**
     * Repeats the fragment check because the slideshow view needs the activity reference and the
     * player objects. The diaporamaPreviewView field holds only the most recently created
     * slideshow.
     */
    private void initAndAttachSlideshow(ArrayList<Media> medias) {
        if (parent.get() == null || !parent.get().isAdded())
            return;
        diaporamaPreviewView = new DiaporamaPreviewView(mActivityWeakReference, medias, mNews, mToken, mPlayerFragment, isVisible, mPlayerBarView, dedicatedView);
        addView(diaporamaPreviewView, mLayoutParams);
    }

    private void initAndAttachDate(String date) {
        // Inflated with this view as parent but not attached, so LinearLayout params from the XML
        // apply; addView then attaches it with the shared params.
        ViewGroup article_text = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cell_article_date, this, false);
        FontTextView shortText = (FontTextView) article_text.getChildAt(0);
        shortText.setText(date);
        // When dates are not shown at the top of the article, the date text is left-aligned and
        // wraps its content instead of using the layout's own params.
        if (!getResources().getBoolean(R.bool.display_article_date_top)) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.START;
            shortText.setLayoutParams(params);
        }
        addView(article_text, mLayoutParams);
    }

    /**
     * Re-styles every URLSpan as a bold, gradient-coloured, clickable link, then sizes the text
     * from fontSize. For example, fontSize 125 gives 125 * 16 / 100 = 20sp.
     */
    private void initAndAttachSpanned(Spanned html) {
        ViewGroup article_text = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cell_article_text, this, false);
        final FontTextView shortText = (FontTextView) article_text.getChildAt(0);
        // BetterLinkMovementMethod dispatches taps on link spans to their onClick; without a
        // movement method the spans would not react to taps.
        shortText.setMovementMethod(BetterLinkMovementMethod.getInstance());
        shortText.setLinksClickable(true);
        shortText.setHighlightColor(Color.LTGRAY);

        URLSpan[] spans = html.getSpans(0, html.length(), URLSpan.class);

        if (linkGradient == null) {
            // The gradient runs along the x axis from 0 to the current width, with the colours of
            // link_cta_gradient at stops 0, 0.5 and 1. CLAMP repeats the edge colours beyond that
            // range.
            linkGradient = new LinearGradient(0, 0, getWidth(), 0,
                    ResourceUtils.getColorArray(getContext().getResources(), R.array.link_cta_gradient),
                    new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        }

        if (!IterUtil.isEmpty(spans)) {
            // Each span is removed and replaced over the same start, end and flags. Walking
            // backwards over a snapshot array keeps the indices taken from the original spans
            // valid while the span set changes.
            for (int i = spans.length - 1; i >= 0; i--) {
                URLSpan span = spans[i];
                int start = html.getSpanStart(span);
                int end = html.getSpanEnd(span);
                int flags = html.getSpanFlags(span);
                // Needs the emitted Spanned to be mutable; a read-only Spanned that contains links
                // would fail on this cast.
                Spannable s = (Spannable) html;
                s.removeSpan(span);

                /* Style */
                s.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                s.setSpan(new ColorGradientSpan(), start, end, flags);

                /* Clickable link */
                s.setSpan(new ClickableUrlSpan(span.getURL(), mNews != null && mNews.preferExternalBrowserNavigation()) {
                }, start, end, flags);
            }
        }

        shortText.setText(html);
        shortText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize * 16f / 100f);

        addView(article_text, mLayoutParams);
    }

    /**
     * Paints link text with the shared static gradient. UpdateAppearance makes the TextView redraw
     * it like a colour span.
     */
    private static class ColorGradientSpan extends CharacterStyle implements UpdateAppearance {

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setShader(linkGradient);
        }
    }

    /**
     * Opens a link in this order: as an in-app deep link if the resolver accepts it, otherwise in
     * an external app or in WebViewActivity, according to the flag.
     */
    private static class ClickableUrlSpan extends URLSpan {
        /**
         * Taken from mNews.preferExternalBrowserNavigation(); it is false when mNews is null, so
         * links open in the in-app WebViewActivity.
         */
        boolean mShouldOpenExternaly;

        public ClickableUrlSpan(String url, boolean shouldExternaly) {
            super(url);
            mShouldOpenExternaly = shouldExternaly;
        }

        @Override
        public void onClick(final View widget) {
            // The widget's Context must be an Activity for this cast to succeed.
            if (!DeepLinkResolver.openLocalDeepLink((Activity) widget.getContext(), getURL())) {
                if (mShouldOpenExternaly) {
                    widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())));
                } else {
                    WebViewActivity.openMe(widget.getContext(), Uri.parse(getURL()));
                }
            }
        }
    }

    /**
     * The container is added on every device so the block keeps its place, but only non-tablet
     * devices get an ad view inside it. The ad is only configured here; loading waits for loadAds.
     */
    private void initAndAttachAds(String inReadId) {
        Context context = getContext();
        Resources resources = context.getResources();

        FrameLayout ads_container = new FrameLayout(context);
        addView(ads_container, mLayoutParams);

        if (!resources.getBoolean(R.bool.isTablet)) {
            EasyDfpParallaxBannerView ad = new EasyDfpParallaxBannerView(getContext());
            ads_container.addView(ad);

            String targetInread = null;
            String targetPrebidId = null;
            // Positional targeting by order of appearance: counter 0 uses the rectangle target and
            // becomes 1, 1 uses inread1 and becomes 2, 2 uses inread2 and becomes 3. From then on
            // every slot uses the "added" target and the counter stays at 3.
            if (nativeAdsCounter == 0) {
                nativeAdsCounter++;
                targetInread = getResources().getString(R.string.dfp_value_target_rectangle);
                targetPrebidId = getResources().getString(R.string.prebid_request_id_article_rectangle);
            } else if (nativeAdsCounter < 2) {
                nativeAdsCounter++;
                targetInread = getResources().getString(R.string.dfp_value_target_inread1);
                targetPrebidId = getResources().getString(R.string.prebid_request_id_inread1);
            } else if (nativeAdsCounter < 3) {
                nativeAdsCounter++;
                targetInread = getResources().getString(R.string.dfp_value_target_inread2);
                targetPrebidId = getResources().getString(R.string.prebid_request_id_inread2);
            } else {
                targetInread = getResources().getString(R.string.dfp_value_target_inread_added);
                targetPrebidId = getResources().getString(R.string.prebid_request_id_inread_added);
            }
            // Requests a medium rectangle or fluid banner on the article ad unit, with the prebid
            // id chosen above and Criteo enabled. Position, app version and news-based targets are
            // then added.
            EasyDfpBannerArgs args = new EasyDfpBannerArgs(getContext(), getResources().getString(R.string.dfp_ad_unit_article), new AdManagerAdRequest.Builder(), AdSize.MEDIUM_RECTANGLE, AdSize.FLUID)
                    .prebidAdapter(AdHelper.getPrebidAdapter(targetPrebidId))
                    .withCriteo();
            args.addCustomTargeting(getResources().getString(R.string.dfp_key_target_position), targetInread);
            AdHelper.INSTANCE.addAppVersionTarget(args);
            AdHelper.INSTANCE.addTargets(getContext(), args, mNews);

            ad.setArgs(args);
            // Registered so that loadAds and destroyView reach this ad later.
            this.ads.add(ad);
        }
    }

    private void initAndAttachAuthorBlock(Author author) {
        // Inflated with a null parent, so the root gets no LinearLayout params from XML and
        // addView uses the default params.
        CellBindingAuthorBinding authorBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.cell_binding_author, null, false);
        authorBinding.setViewModel(AuthorVM.build(getContext(), author));
        addView(authorBinding.getRoot());
    }

    private void initAndAttachFolder(final ArrayList<NewsBase> folder) {

        CellBindingFolderBinding folderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.cell_binding_folder, null, false);

        // On tablets only the first item is shown. onNext calls this only with a non-empty list,
        // so subList(0, 1) is in range. Other devices get the whole list.
        ArrayList<NewsBase> newList = getResources().getBoolean(R.bool.isTablet) ? new ArrayList<>(folder.subList(0, 1)) : folder;
        folderBinding.setViewModel(FolderVM.build(getContext(), newList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item view is expected to carry its NewsBase as tag; the click opens the
                // folder screen at that item's id, with the full folder list and not the trimmed
                // one.
                long id = ((NewsBase) v.getTag()).getId();
                AppCompatActivity appCompatActivity = ContextUtil.scanForActivity(getContext());
                if (appCompatActivity != null) {
                    ArticleFolderActivity.openMe(appCompatActivity, id, folder, "Article");
                }
            }
        }));
        addView(folderBinding.getRoot(), mLayoutParams);
    }

    /**
     * If ad slots already exist, they are all loaded now and the deferred flag is cleared.
     * Otherwise the request is remembered, and loadNext calls this again once the block queue has
     * finished.
     */
    public void loadAds() {
        if (!IterUtil.isEmpty(ads)) {
            for (EasyDfpParallaxBannerView ad : ads) {
                ad.load();
            }
            loadAdsWhenAttach = false;

        } else {
            loadAdsWhenAttach = true;
        }
    }

    //adds a WebView with the oEmbeds if a item is a iFrame link
    private WebVideoView initAndAttachWebView() {
        // Only a WebVideoView that is the last child is reused; any other view in between forces a
        // new WebView. The new one registers WebAppInterface under the name the template's onload
        // calls.
        final WebVideoView wv;
        if (getChildCount() == 0 || !(getChildAt(getChildCount() - 1) instanceof WebVideoView)) {
            wv = new WebVideoView(getContext());
            wv.addJavascriptInterface(new WebAppInterface(wv), "Android");
            addView(wv, mLayoutParams);
        } else {
            return (WebVideoView) getChildAt(getChildCount() - 1);
        }

        // Fills the template with an empty body, the viewport width, both font assets and font
        // sizes. For example, fontSize 100 gives body 100% and headings 130%.
        String dataWrap = String.format(BasicHtmlContainer, ""
                , screenSizeDpi
                , getResources().getString(R.string.font_article_chapeau)
                , getResources().getString(R.string.font_article_text)
                , fontSize
                , (int) (fontSize * 1.3f));

        // A blank load is issued first, then the template is loaded with an http base URL, so
        // relative and protocol-adjusted embed URLs resolve against http.
        wv.loadData("about:blank", "text/html", "UTF-8");
        wv.loadDataWithBaseURL("http://www.newsapp.example", dataWrap, "text/html", "UTF-8", null);

        // Counts WebViews whose page has not yet reported onLoad; WebAppInterface.onLoad
        // decrements it.
        bugTraker++;

        return wv;
    }

    /**
     * Thrown only as a report to Crashlytics in destroyView. Its static list holds the most recent
     * ad names across all instances.
     */
    public static class LoadingException extends Exception {

        private static LinkedList<String> ads = new LinkedList<>();

        /**
         * Newest names go first; once the list exceeds 25, the oldest is dropped, so at most 25
         * are kept.
         */
        public static void addAdInfo(String name) {
            ads.addFirst(name);
            if (ads.size() > 25) {
                ads.removeLast();
            }
        }

        public LoadingException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Forwards the host lifecycle to every WebView child so embedded pages resume their timers and
     * media.
     */
    public void resume() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WebView) {
                ((WebView) getChildAt(i)).onResume();
            }
        }
    }

    /**
     * Counterpart of resume; pauses every WebView child.
     */
    public void pause() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WebView) {
                ((WebView) getChildAt(i)).onPause();
            }
        }
    }

    /**
     * Incremented per new WebView and decremented per onLoad callback, so a positive value means
     * pages that never finished loading.
     */
    private int bugTraker;

    /**
     * Releases ads, clears leak-prone references and removes all children. If more than one
     * WebView never reported onLoad, it logs the count and the recent ad names to Crashlytics and
     * records a LoadingException, then resets the counter.
     */
    public void destroyView() {
        if (ads != null) {
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i) != null) {
                    ads.get(i).destroy();
                }
            }
        }
        this.destroy();

        if (bugTraker > 1) {
            FirebaseCrashlytics.getInstance().log("DiffSize : " + bugTraker);
            for (int j = 0; j < LoadingException.ads.size(); j++) {
                FirebaseCrashlytics.getInstance().log(LoadingException.ads.get(j));
            }

            FirebaseCrashlytics.getInstance().recordException(new LoadingException("Webview was not fully loaded"));

            bugTraker = 0;
        }
    }

    /**
     * Runs LeakUtil on this view before removing children, so it still sees them.
     */
    public void destroy() {
        LeakUtil.destroy(this);
        removeAllViews();
    }

    /**
     * Re-reads the font percentage and applies it to existing children. WebViews get their body
     * font-size changed through JavaScript, and any child containing an article_text TextView gets
     * fontSize * 16 / 100 sp. Only these two kinds of children change.
     */
    public void updateFontSize(Context context) {

        fontSize = ArticleActivity.getFontSize(context);

        String scriptString = "javascript:window.document.getElementsByTagName('body')[0].style.fontSize='" + fontSize + "%';";

        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WebVideoView) {
                ((WebVideoView) getChildAt(i)).loadJavascript(scriptString);
            } else if (getChildAt(i).findViewById(R.id.article_text) != null) {
                ((TextView) getChildAt(i).findViewById(R.id.article_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize * 16f / 100f);
            }
        }
    }

    /**
     * JavaScript bridge exposed as "Android" to the template page; it holds the WebView it was
     * registered on.
     */
    public static class WebAppInterface {

        WebVideoView wv;

        WebAppInterface(WebVideoView wv) {
            this.wv = wv;
        }

        /**
         * Called from the body onload of the template. It marks the WebView's data as ready and
         * decrements the owning BodyView's counter, so the WebView must still be a direct child of
         * a BodyView when this runs.
         */
        @JavascriptInterface
        public void onLoad() {
            wv.onDataReady();
            ((BodyView) wv.getParent()).bugTraker--;
        }
    }

}
