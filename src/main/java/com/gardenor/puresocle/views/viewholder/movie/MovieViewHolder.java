/*
 * Binds a Movie into a cell with its title, a director line and a poster whose URL is rewritten to
 * request a size matched to the screen density. A click checks whether the first partner app
 * package listed in resources is installed. If it is, the movie opens in that app through the
 * deep-link resolver; otherwise the Play Store page for that package opens. When bind received a
 * People object, each branch also sends an analytics event carrying that person's name and id.
 */
package com.gardenor.puresocle.views.viewholder.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.core.deeplink.manager.DeepLinkingManager;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.deeplink.DeepLinkResolver;
import com.gardenor.puresocle.models.tagging.GA.CustomDim;
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder;
import com.gardenor.puresoclesdk.model.object.Movie;
import com.gardenor.puresoclesdk.model.object.People;
import com.gardenor.util.application.AppsUtil;
import com.gardenor.util.screen.ScreenUtil;

public class MovieViewHolder extends BaseViewHolder {

    public static final int LAYOUT_ID = R.layout.cell_movie;

    private ImageView imageView;

    public TextView textViewTitle;
    public TextView textViewDirector;

    public MovieViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.image);
        textViewTitle = (TextView) view.findViewById(R.id.title);
        textViewDirector = (TextView) view.findViewById(R.id.director);
    }

    public void bind(Movie movie) {
        // Without a person, clicks still open the app or the store but send no analytics event.
        this.bind(movie, null, null);
    }

    public void bind(final Movie movie, final People people, final String source) {
        textViewTitle.setText(movie.getTitle());
        // The director line is the localized movie_of string, a space, then the director's name.
        textViewDirector.setText(getContext().getString(R.string.movie_of) + " " + movie.getDirector());

        // Poster size in pixels is a fixed 153 × 203 box scaled by screen density; at density 2.0
        // this gives 306 × 406.
        int width = (int) (153 * ScreenUtil.getDensity(imageView.getContext()));
        int height = (int) (203 * ScreenUtil.getDensity(imageView.getContext()));

        // The r_[WBFORMAT]/ segment is replaced with the pixel size, e.g. r_306_406/ for the
        // numbers above. A URL without that segment is loaded unchanged.
        final String imageUrl = movie.getImage().replace("r_[WBFORMAT]/", "r_" + width + "_" + height + "/");

        // Glide stores the resized result in its disk cache and fits the whole poster inside the
        // view.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter();

        Glide.with(getContext())
                .load(imageUrl)
                .apply(options)
                .into(imageView);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first entry of the partner_apps array is used as the package to test
                // and open.
                final String packageApp = getContext().getResources().getStringArray(R.array.partner_apps)[0];
                if (AppsUtil.isAppInstalled(getContext(), packageApp)) {
                    ((DeepLinkResolver) DeepLinkingManager.get().getDeepLinkingResolver()).openAllocine(getContext(), "movie", String.valueOf(movie.getId()));
                    // Tagged after the app is opened, with the person's name and id as custom
                    // dimensions.
                    if (people != null) {
                        TagManager.ga().event(Category.UX, "AlloCine")
                                .label("OpenAC_Filmography")
                                .customDimens(CustomDim.STAR_NAME, people.getName())
                                .customDimens(CustomDim.STAR_ID, String.valueOf(people.getId()))
                                .tag();
                    }
                } else {
                    // When the package is not installed, the store page for that same package
                    // opens and a separate label is tagged.
                    AppsUtil.launchPlayStore(getContext(), packageApp);
                    if (people != null) {
                        TagManager.ga().event(Category.UX, "AlloCine")
                                .label(" Store_Filmography")
                                .customDimens(CustomDim.STAR_NAME, people.getName())
                                .customDimens(CustomDim.STAR_ID, String.valueOf(people.getId()))
                                .tag();
                    }
                }
            }
        });
    }
}
