/*
 * Binds a NewsBase item into a list cell and tracks whether it has been read. bind() runs a fixed
 * sequence: theme colors for the date, the first media image, the date and tag header, the title,
 * the read-state title color, the video icon and the tag label. It then stores the news as the
 * view tag and registers this holder as the click handler. Read state lives in the
 * CacheArticlesRead singleton, so a click recorded in one cell shows as read wherever that id is
 * bound again. Subclasses change imageFormat or override updateHeader, markReadArticle and
 * onClick.
 */
package com.gardenor.puresocle.views.viewholder.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.article.CacheArticlesRead;
import com.gardenor.puresocle.data.config.ConfigManager;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.utils.ViewUtils;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresoclesdk.model.object.News;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.puresoclesdk.model.object.config.TagTheme;
import com.gardenor.util.collection.IterUtil;
import com.gardenor.util.colors.ColorUtil;

public class NewsViewHolder extends BaseViewHolder<News> implements View.OnClickListener {

    /**
     * Listener supplied by the caller, invoked from onClick after the article is recorded as read.
     * It may be null.
     */
    protected View.OnClickListener mClickListener;

    protected ImageView imageView;
    public TextView textViewTitle;
    public TextView textViewSurTitle;
    public TextView textViewDate;
    protected ImageView pictoVideo;

    /**
     * Format passed to ResizableImage; subclasses set it in their constructor, before any bind.
     */
    protected int imageFormat = ResizableImage.SQUARE;

    /**
     * Title colors for unread and read articles. Both are replaced when bind is given a theme.
     */
    private int defaultTextColor;
    private int readTextColor;
    private TextView tagText;


    public NewsViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.image);
        textViewTitle = (TextView) view.findViewById(R.id.title);
        textViewSurTitle = (TextView) view.findViewById(R.id.surtitle);
        textViewDate = (TextView) view.findViewById(R.id.date);

        pictoVideo = view.findViewById(R.id.pictoVideo);
        tagText = (TextView) view.findViewById(R.id.dateTag);

        if (textViewTitle != null) {
            // Captured before any bind changes the title color, so it holds the layout's original
            // color.
            defaultTextColor = textViewTitle.getCurrentTextColor();
        }
        readTextColor = ContextCompat.getColor(getContext(), R.color.textColorRead);

    }

    /**
     * A null news returns at once and leaves the previous binding in place.
     */
    public void bind(NewsBase news, View.OnClickListener clickListener) {

        if (news == null) {
            return;
        }

        mClickListener = clickListener;

        applyTheme(news);
        loadImage(news);
        updateHeader(news);
        updateTitle(news);

        if (textViewTitle != null) {
            // Skipped for layouts without a title, because markReadArticle writes to the title
            // view in both of its branches.
            markReadArticle(itemView, news.getId());
        }

        showPictoVideo(news);
        showTag(news);
        // Prepare datas to use on click
        itemView.setTag(news);
        // Registered only after the tag is set, since onClick reads the news id from that tag.
        itemView.setOnClickListener(this);

    }

    public void bind(NewsBase news, View.OnClickListener clickListener, TagTheme theme) {
        // The plain bind runs first with the old colors. After the theme colors are read, the read
        // state is applied again so the new read or unread color wins.
        bind(news, clickListener);
        if (theme != null) {
            try {
                // Any exception in this block, such as a color string that fails to parse, is
                // swallowed and leaves the earlier colors in place.
                int titleColor = ColorUtil.parseColor(theme.getTitleColor());
                textViewTitle.setTextColor(titleColor);
                textViewSurTitle.setTextColor(titleColor);


                // read color is based on title color
                defaultTextColor = textViewTitle.getCurrentTextColor();
                // The read color is the themed title color passed through ColorUtil.adjustAlpha
                // with 0.6, so read titles follow the theme.
                readTextColor = ColorUtil.adjustAlpha(defaultTextColor, 0.6f);
            } catch (Exception ignored) {
            }
            if (news != null && textViewTitle != null) {
                markReadArticle(itemView, news.getId());
            }
        }
    }


    public void applyTheme(NewsBase news) {

        ConfigManager configManager = ConfigManager.getInstance();

        TagTheme theme = configManager.getTagTheme(news);
        // The date is restyled only when the theme gives a date color. A background drawable is
        // added only if the theme also gives a background color.
        if (theme != null && !TextUtils.isEmpty(theme.getDateColor())) {
            textViewDate.setTextColor(ColorUtil.toColor(theme.getDateColor()));
            if (!TextUtils.isEmpty(theme.getBackgroundColor())) {
                // A failure while building or setting the background drawable is ignored, and the
                // date keeps its new text color.
                try {

                    ViewUtils.setBackground(textViewDate,
                            configManager.getDateDrawableForColor(theme.getBackgroundColor()));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void loadImage(NewsBase news) {
        // Only the first media entry's image is used. It requires a non-empty media list and a
        // non-empty image string.
        if (!IterUtil.isEmpty(news.getMedias()) && !TextUtils.isEmpty(news.getMedias().get(0).getImage())) {

            final String imageUrl = news.getMedias().get(0).getImage();

            // DATA caches the downloaded source on disk, and centerCrop fills the whole view,
            // cropping the overflow.
            final RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop();
            Glide.with(getContext())
                    .asBitmap()
                    .load(new ResizableImage(imageUrl, imageFormat))
                    .apply(options)
                    .into(imageView);

        } else {
            // With no image, any earlier load into this view is cleared.
            Glide.with(imageView).clear(imageView);
        }
    }

    public void updateHeader(NewsBase news) {
        String format = "news_date_text";
        // getIdentifier returns 0 when the app defines no news_date_text string, which selects the
        // date-only branch below.
        int dateFormatId = getContext().getResources().getIdentifier(format, "string", getContext().getPackageName());
        String dateString;
        ConfigManager configManager = ConfigManager.getInstance();
        String tag = configManager.getRelevantTagName(news);

        // Date-only text when there is no format string or no tag. The isFullDateHour flag chooses
        // between DateUtils' default output and the dd MMMM yyyy pattern.
        if (dateFormatId == 0 || TextUtils.isEmpty(tag)) {
            if (getContext().getResources().getBoolean(R.bool.isFullDateHour)) {
                dateString = DateUtils.getDateOrHour(news.getDatePublished()).toString();
            } else {
                dateString = DateUtils.getDateOrHour(news.getDatePublished(), "dd MMMM yyyy").toString();
            }
        } else {
            String dateFormated = DateUtils.getDateOrHour(news.getDatePublished()).toString();
            // The format string receives the date as its first argument and the tag as its second.
            dateString = String.format(getContext().getResources().getString(dateFormatId), dateFormated, tag);
        }

        textViewDate.setText(dateString);
    }

    public void updateTitle(NewsBase news) {

        if (!TextUtils.isEmpty(news.getTitle())) {
            // An empty title leaves the previous text unchanged.
            textViewTitle.setText(news.getTitle());
        }


    }

    /**
     * Records the id as read before calling the caller's listener, then recolors the title at once
     * instead of waiting for the next bind.
     */
    @Override
    public void onClick(View v) {
        //Add id article in cache
        long entityId = ((NewsBase) v.getTag()).getId();
        CacheArticlesRead.getInstance().addArticle(entityId);
        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
        markReadArticle(v, entityId);
    }

    /**
     * Sets a color in both branches, because a cell bound again may still carry the other state
     * from a previous item.
     */
    protected void markReadArticle(View v, long entityId) {
        if (CacheArticlesRead.getInstance().isAlreadyRead(entityId)) {
            textViewTitle.setTextColor(readTextColor);
        } else {
            textViewTitle.setTextColor(defaultTextColor);
        }
    }

    /**
     * Méthode affichant l'icone vidéo si l'article possède une ou plusieurs videos
     */
    private void showPictoVideo(NewsBase news) {
        if (pictoVideo != null && news != null) {
            // A video count above zero shows the icon; zero or less hides it.
            if (news.getNbVideos() > 0) {
                pictoVideo.setVisibility(View.VISIBLE);
            } else {
                pictoVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Méthode affichant le nom du tag si le flavor le précise et que celui ci se trouve dans la configuration
     */
    private void showTag(NewsBase news) {
        if (tagText != null && news != null) {
            ConfigManager configManager = ConfigManager.getInstance();
            String tag = configManager.getRelevantTagName(news);

            // If either condition fails the label is hidden, so an item without a tag never shows
            // the previous item's text.
            if (getContext().getResources().getBoolean(R.bool.display_news_cell_date_tag) && !TextUtils.isEmpty(tag)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(tag);
            } else {
                tagText.setVisibility(View.GONE);
            }

        }
    }

}
