/*
 * Builds a clickable section header from an inflated layout with a title (text or image), a "more"
 * label and an optional sponsor logo and text block. The constructors all run init, which inflates
 * the children and caches them in fields, so every setter can use them right after construction.
 * On attach it forces vertical orientation, puts the theme's selectable background in the
 * foreground and sets its own margins from dimension resources. Clicks anywhere on the header are
 * forwarded to one registered listener.
 */
package com.gardenor.puresocle.views.headers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardenor.puresocle.R;
import com.gardenor.util.view.ForegroundLinearLayout;
import com.gardenor.util.view.font.FontTextView;

public class ListingHeader extends ForegroundLinearLayout implements View.OnClickListener {

    /**
     * Callback for header clicks; it receives the header itself, not the child view that was
     * touched.
     */
    public interface OnHeaderClickListener {
        void onHeaderClicked(View view);
    }

    private TextView textViewTitle;
    private ImageView imageViewTitle;
    private TextView textViewMore;
    private ImageView sponsoLogo;
    private FontTextView sponsoText;

    private OnHeaderClickListener mOnHeaderClickListener;

    /**
     * assetId is a string resource holding the typeface name. The size is then fixed at 12sp and
     * line spacing reset to no extra space with a multiplier of 1.
     */
    public void setSponsoFont(int assetId) {
        sponsoText.setCustomTypeface(getResources().getString(assetId));
        sponsoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sponsoText.setLineSpacing(0.0f, 1.0f);
    }

    /**
     * Applies one color to both the title and the "more" text; sponsor text color is set only
     * through setSponsoText.
     */
    public void setColor(int color) {
        textViewTitle.setTextColor(color);
        textViewMore.setTextColor(color);
    }

    public ListingHeader(Context context) {
        this(context, null);
    }

    public ListingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends in init, so the child view fields are filled before any setter can be
     * called.
     */
    public ListingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Available from API 21 as annotated; it initializes the same way as the three-argument
     * constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ListingHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * inflate attaches the layout's views as children of this header, so the findViewById lookups
     * below search them. Registering this as the click listener routes every click on the header
     * to onClick.
     */
    public void init() {
        inflate(getContext(), R.layout.header_listing_view, this);
        textViewTitle = (TextView) findViewById(R.id.header_listing_title);
        imageViewTitle = (ImageView) findViewById(R.id.header_listing_title_image);
        textViewMore = (TextView) findViewById(R.id.header_listing_more);

        sponsoLogo = (ImageView) findViewById(R.id.header_listing_sponso_logo);
        sponsoText = (FontTextView) findViewById(R.id.header_listing_sponso_text);

        // Every header instance gets this same id.
        setId(R.id.header_listing_title_container);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOrientation(LinearLayout.VERTICAL);
        int attrsArray[] = new int[]{R.attr.selectableItemBackground};
        // Resolves the theme attribute to a drawable resource id, falling back to 0 if the theme
        // has none; the TypedArray is recycled once read.
        TypedArray ta = getContext().obtainStyledAttributes(attrsArray);
        int selectableListItemBackground = ta.getResourceId(0, 0);
        ta.recycle();
        setForeground(ContextCompat.getDrawable(getContext(), selectableListItemBackground));
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // Left and right margins share the listing side padding, while top and bottom come from
        // header-specific dimensions.
        params.setMargins(getContext().getResources().getDimensionPixelOffset(R.dimen.vertical_listing_recycler_padding_side),
                getContext().getResources().getDimensionPixelOffset(R.dimen.header_listing_view_padding_top),
                getContext().getResources().getDimensionPixelOffset(R.dimen.vertical_listing_recycler_padding_side),
                getContext().getResources().getDimensionPixelOffset(R.dimen.header_listing_view_padding_bottom)
        );
        setLayoutParams(params);
    }

    /**
     * A null title hides the text view. Any other value, including an empty string, is shown with
     * a trailing space appended.
     */
    public void setTitle(String title) {
        if (title == null) {
            textViewTitle.setVisibility(GONE);
        } else {
            textViewTitle.setVisibility(VISIBLE);
            textViewTitle.setText(title + " ");
        }
    }

    /**
     * 0 means "no image" because 0 is never a valid resource id.
     */
    public void setTitleImage(int drawableId) {
        if (drawableId == 0) {
            imageViewTitle.setVisibility(GONE);
        } else {
            imageViewTitle.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableId));
            imageViewTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Same convention as the image setter: a 0 resource id hides the title.
     */
    public void setTitle(int titleRessource) {
        if (titleRessource == 0) {
            textViewTitle.setVisibility(GONE);
        } else {
            textViewTitle.setVisibility(VISIBLE);
            textViewTitle.setText(getResources().getString(titleRessource) + " ");
        }
    }

    public void setTitleMore(String text) {
        if (text == null) {
            textViewMore.setVisibility(GONE);
        } else {
            textViewMore.setText(text);
            textViewMore.setVisibility(VISIBLE);
        }
    }

    /**
     * A null path does nothing, so a sponsor block shown earlier stays visible. DATA disk caching
     * keeps the fetched source data, and fitCenter scales the logo inside its view.
     */
    public void setSponsoLogo(String logoPath) {
        if (logoPath != null) {
            findViewById(R.id.header_listing_sponso_container).setVisibility(VISIBLE);

            if (getContext() != null) {

                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.DATA);

                Glide.with(getContext()).load(logoPath).apply(options).into(sponsoLogo);

            }
        }
    }

    public void setSponsoText(String text) {
        setSponsoText(text, -1);
    }

    /**
     * Null or empty text keeps the current text, and a color of -1 keeps the current color. -1 is
     * also the int value of opaque white, so white cannot be applied through this method.
     */
    public void setSponsoText(String text, int color) {
        if (!TextUtils.isEmpty(text))
            sponsoText.setText(text);

        if (color != -1)
            sponsoText.setTextColor(color);
    }

    /**
     * Drawable variant of the logo setter: a null drawable is ignored and leaves visibility
     * unchanged.
     */
    public void setSponsoLogo(Drawable logo) {
        if (logo != null) {
            findViewById(R.id.header_listing_sponso_container).setVisibility(VISIBLE);
            sponsoLogo.setImageDrawable(logo);
        }
    }

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public TextView getTextViewMore() {
        return textViewMore;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.mOnHeaderClickListener = listener;
    }

    /**
     * The clicked view argument is ignored, and nothing happens until a listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mOnHeaderClickListener != null) {
            mOnHeaderClickListener.onHeaderClicked(this);
        }
    }

}
