/*
 * Builds a person's profile header from a People object: it inflates the header layout, loads the
 * person's image as a rounded square bitmap with Glide and adds one label/value row per non-null
 * biography field. Only the constructor that takes a People object fills in data; the others just
 * inflate the layout. On tablets the text container gets a fixed width, a left margin and a
 * gradient background, and the row text turns light. The header hides itself when there is no
 * biography or the person's type is "company". It finally starts a transition on the picture,
 * which needs the context to be an Activity.
 */
package com.gardenor.puresocle.views.headers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardenor.core.transition.helpers.EasyTransitionHelper;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.glide.RoundedBitmapImageViewTarget;
import com.gardenor.puresocle.transition.TransitionCollection;
import com.gardenor.puresocle.utils.ViewUtils;
import com.gardenor.puresoclesdk.model.object.Bio;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.util.view.font.FontTextView;

public class PeopleHeader extends LinearLayout {

    public PeopleHeader(Context context) {
        this(context, null);
    }

    /**
     * attrs is not used, and the superclass gets null. The third argument must be a People
     * instance, or the cast fails.
     */
    public PeopleHeader(Context context, AttributeSet attrs, Object people) {
        super(context, null);
        init((People) people);
    }

    public PeopleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout only, with no data bound.
     */
    public PeopleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeopleHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.header_people, this);
    }

    private void init(People people) {
        ImageView picture;
        LinearLayout infos;
        RequestOptions options;
        // Because a root is given, inflate returns this header itself, so view.findViewById
        // searches the whole header.
        View view = inflate(getContext(), R.layout.header_people, this);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
            // On tablets the width is fixed, the height wraps its content, and only a left margin
            // is set.
            LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.people_header_first_picture_width), LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.people_header_profile_margin_left), 0, 0, 0);
            container.setLayoutParams(layoutParams);
            ViewUtils.setBackground(getContext(), container, R.drawable.gradient_people_header);
        }

        picture = view.findViewById(R.id.image);
        infos = view.findViewById(R.id.infos);

        options = new RequestOptions()
                .fitCenter();

        // asBitmap is needed because the rounded target receives a Bitmap; the image is wrapped
        // with the SQUARE format before loading.
        Glide.with(getContext())
                .asBitmap()
                .load(new ResizableImage(people.getImage(), ResizableImage.SQUARE))
                .apply(options)
                .into(new RoundedBitmapImageViewTarget(picture));
        Bio bio = people.getBiography();

        // The picture load has already started, so it runs even when the header is hidden. getType
        // must not be null here.
        if (bio == null || people.getType().equals("company")) {
            setVisibility(GONE);
        } else {
            // Each present field adds one row, in this fixed order. For example, a biography with
            // only a job and an age of 42 gives two rows: "Métier : …" and then "Âge : 42"
            // followed by the years_old string.
            if (bio.getJob() != null) {
                setInfos(infos, "Métier", bio.getJob(), isTablet);
            }
            if (bio.getBirthday() != null) {
                setInfos(infos, "Anniversaire", bio.getBirthday(), isTablet);
            }
            if (bio.getAge() != null) {
                String ans = bio.getAge() + " " + getResources().getString(R.string.years_old);
                setInfos(infos, "Âge", ans, isTablet);
            }
            if (bio.getAstro() != null) {
                setInfos(infos, "Astro", bio.getAstro(), isTablet);
            }
            if (bio.getCountry() != null) {
                setInfos(infos, "Pays", bio.getCountry(), isTablet);
            }
            if (bio.getTitleOriginal() != null) {
                setInfos(infos, "Titre original", bio.getTitleOriginal(), isTablet);
            }
            if (bio.getGender() != null) {
                setInfos(infos, "Genre", bio.getGender(), isTablet);
            }
        }

        new EasyTransitionHelper();
        // The context is cast to Activity, so this view must be created with an Activity context.
        EasyTransitionHelper.getBuilder((Activity) this.getContext()).startTransition(picture, TransitionCollection.IMAGE);

    }

    /**
     * Rows are inflated with a null root, so the layout params of the XML root are not applied.
     * Each row is a plain horizontal LinearLayout holding "label : " followed by the value.
     */
    private void setInfos(LinearLayout infos, String label, String value, boolean isTablet) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FontTextView txtLabel = (FontTextView) inflater.inflate(R.layout.text_view_people_header_label, null);
        FontTextView txtValue = (FontTextView) inflater.inflate(R.layout.text_view_people_header_value, null);
        LinearLayout linearLayout = new LinearLayout(getContext());
        if(isTablet){
            int light = ContextCompat.getColor(getContext(), R.color.textColorLight);
            txtLabel.setTextColor(light);
            txtValue.setTextColor(light);
        }
        txtLabel.setText(label + " : ");
        txtValue.setText(value);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.addView(txtLabel);
        linearLayout.addView(txtValue);
        infos.addView(linearLayout);
    }

}
