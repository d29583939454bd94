/*
 * Presents one Author to a layout. The getters read the author's fields, getName joins the first
 * and last names, and getPublication formats a string resource with that name. onClickPicture
 * builds the author's page URL from a resource base and opens it with an ACTION_VIEW intent.
 */
package com.gardenor.puresocle.ui.viewmodel.author;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.mvvm.BaseViewModel;
import com.gardenor.puresoclesdk.model.object.author.Author;
import com.gardenor.util.string.StringUtil;

/**
 * The author block of an article. A tap on the picture opens the author's page on the site.
 */
public class AuthorVM extends BaseViewModel {

    private final Author mAuthor;

    private AuthorVM(Context context, Author author) {
        super(context);
        mAuthor = author;
    }

    public static AuthorVM build(Context context, Author author) {
        return new AuthorVM(context, author);
    }

    public String getPicture() {
        return mAuthor.getPicture();
    }

    public String getName() {
        // Each empty part is dropped, and a present first name carries a trailing space. Example:
        // "Ann" with an empty last name gives "Ann ", and an empty first name with "Lee" gives
        // "Lee".
        return (TextUtils.isEmpty(mAuthor.getFirstname()) ? "" : mAuthor.getFirstname() + " ")
                + (TextUtils.isEmpty(mAuthor.getLastname()) ? "" : mAuthor.getLastname());
    }

    public String getPublication() {
        // trim removes the trailing space that getName leaves when the last name is empty.
        return getContext().getString(R.string.author_publication, getName().trim());
    }

    /**
     * The author's social account: the content server gives none.
     */
    public String getSocial() {
        return null;
    }

    public String getDescription() {
        return mAuthor.getDescription();
    }

    public void onClickPicture() {
        String baseUrl = getContext().getString(R.string.article_author_base_url);
        // An empty base URL resource means no page is opened.
        if (!TextUtils.isEmpty(baseUrl)) {
            // The URL is the base, then the first name, "-", the last name, "_a" and the author
            // id, with both names passed through StringUtil.deemphasize.
            Uri page = Uri.parse(baseUrl + StringUtil.deemphasize(mAuthor.getFirstname()) + "-"
                    + StringUtil.deemphasize(mAuthor.getLastname()) + "_a" + mAuthor.getId());
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
