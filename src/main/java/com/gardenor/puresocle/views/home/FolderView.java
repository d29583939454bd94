/*
 * Inflates the home folder layout into itself, titles its header, and holds a Folder whose
 * presence decides whether the view is shown. setFolder stores the value and then shows the view
 * for a non-null folder or hides it for null; nothing in this view reads the folder's fields.
 */
package com.gardenor.puresocle.views.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.headers.ListingHeader;

public class FolderView extends FrameLayout {

    // <editor-fold defaultstate="collapsed" desc="Variables">

    private Folder mFolder;

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Getter & Setters">

    public Folder getFolder() {
        return mFolder;
    }

    /**
     * The folder is stored before the null check, so getFolder returns null after hiding. GONE
     * also removes the view from layout, unlike INVISIBLE.
     */
    public void setFolder(Folder folder) {
        mFolder = folder;

        if (folder == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);


    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">

    public FolderView(Context context) {
        this(context, null);
    }

    public FolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one-, two- and three-argument constructors all chain here and end in init, so the layout
     * is inflated once per instance whichever one the inflater picks.
     */
    public FolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The four-argument FrameLayout constructor only exists from Lollipop, hence the annotation.
     * It does not chain to the others, so it calls init itself.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Methods">

    private void init() {
        // Inflating with this as root attaches the layout's views as children, so findViewById
        // then finds the header. The cast requires that id to be a ListingHeader in home_folder.
        inflate(getContext(), R.layout.home_folder, this);
        ((ListingHeader)findViewById(R.id.header_listing_title_container)).setTitle(R.string.home_folder_title);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Class">

    public static class Folder {
        public String id;
        public String image;
    }

    // </editor-fold>
}
