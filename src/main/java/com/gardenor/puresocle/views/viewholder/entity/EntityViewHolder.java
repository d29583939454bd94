/*
 * Binds a person-like Entity into a list cell: a rounded square image loaded with Glide, the name,
 * and a birthday reformatted from yyyy-MM-dd into a long date. bind() stores the source string and
 * puts the entity on itemView as its tag. The shared click listener later reads both back to open
 * PeopleActivity for that entity's id and type. The static inflate helpers create the cell view
 * without attaching it to a parent.
 */
package com.gardenor.puresocle.views.viewholder.entity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.people.PeopleActivity;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.glide.RoundedBitmapImageViewTarget;
import com.gardenor.puresocle.utils.DateUtils;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresoclesdk.model.object.Entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EntityViewHolder extends BaseViewHolder {

    public static final int LAYOUT_ID = R.layout.cell_people;
    /**
     * Parser for incoming birthdays such as "1985-03-12". Being static, it is one instance shared
     * by every holder.
     */
    public static final SimpleDateFormat birthDayformat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);

    /**
     * Kept from the last bind() so the click handler can forward it to PeopleActivity.
     */
    private String mSource;

    private ImageView imageView;

    public TextView textViewTitle;
    public TextView textViewDate;

    public EntityViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.image);
        textViewTitle = (TextView) view.findViewById(R.id.title);
        textViewDate = (TextView) view.findViewById(R.id.date);
    }

    public void bind(Entity entity) {
        // Binding without a source means a click forwards null as the source.
        this.bind(entity, null);
    }

    public void bind(Entity entity, String source) {
        // A null entity leaves the cell as the previous bind left it, including its tag and click
        // listener.
        if (entity == null) {
            return;
        }
        mSource = source;

        if (!TextUtils.isEmpty(entity.getImage())) {
            Glide.with(getContext())
                    .asBitmap()
                    .load(new ResizableImage(entity.getImage(), ResizableImage.SQUARE))
                    .into(new RoundedBitmapImageViewTarget(imageView));
        } else {
            // Clears any image loaded earlier into this view, so a cell bound again shows no
            // previous picture.
            Glide.with(imageView).clear(imageView);
        }

        if (!TextUtils.isEmpty(entity.getName())) {
            // An empty name leaves the title text as it was.
            textViewTitle.setText(entity.getName());
        }

        // A birthday that fails to parse is logged, and the date view is hidden.
        if (!TextUtils.isEmpty(entity.getBirthday())) {
            textViewDate.setVisibility(View.VISIBLE);
            String formateDate = null;
            try {
                // The parsed instant is handed to DateUtils with "dd MMMM yyyy", so "1985-03-12"
                // becomes day 12, the month name, then 1985.
                long birthDay = birthDayformat.parse(entity.getBirthday()).getTime();
                formateDate = DateUtils.msToFormattedDate(birthDay, "dd MMMM yyyy");
                textViewDate.setText(formateDate);
            } catch (ParseException e) {
                e.printStackTrace();
                textViewDate.setVisibility(View.GONE);
            }

        } else {
            textViewDate.setVisibility(View.GONE);
        }
        // Prepare datas to use on click
        itemView.setTag(entity);
        // Set after the tag because onClick reads the entity back from itemView's tag, not from a
        // field.
        itemView.setOnClickListener(itemClickListener);
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The cell must live in an Activity context, since the context is cast to Activity.
            // The image view is passed along with the entity's id, type and the stored source.
            PeopleActivity.openMe((Activity) v.getContext(),
                    imageView,
                    ((Entity) itemView.getTag()).getId(),
                    ((Entity) itemView.getTag()).getType(),
                    mSource);
        }
    };

    public static View inflate(Context context) {
        return inflate(context, LAYOUT_ID);
    }

    public static View inflate(Context context, int layoutId) {
        // Inflates with no parent and attachToRoot false, so the returned view gets its layout
        // params only when a container adds it.
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

}
