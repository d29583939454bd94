/*
 * Exercises the section header view in three settings: bound through a title view holder, built
 * into a folder block, and a container view holder that hosts any view it is given. The checks
 * cover the text shown, the trailing space added after a title, hiding on null text, and
 * forwarding of header clicks. The container row is also expected to move a bound view out of its
 * former parent and keep only the latest bound view.
 */
package com.gardenor.puresocle.views.headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.views.home.FolderView;
import com.gardenor.puresocle.views.viewholder.sections.header.ContainerViewHolder;
import com.gardenor.puresocle.views.viewholder.sections.title.TitleViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListingHeaderTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void titleAndMoreOfASectionRowAndItsClick() {
        ListingHeader header = new ListingHeader(context);
        View[] clicked = new View[1];
        // The lambda stores the view it receives in a one-slot array so the test can check that
        // the header itself is passed to the listener.
        header.setOnHeaderClickListener(view -> clicked[0] = view);

        // The title is expected to appear with a trailing space: binding "Vidéos" should show
        // "Vidéos ", while the "more" text is shown unchanged.
        new TitleViewHolder(header).bind("Vidéos", "Voir tout");
        assertEquals(R.id.header_listing_title_container, header.getId());
        assertEquals("Vidéos ", header.getTextViewTitle().getText().toString());
        assertEquals("Voir tout", header.getTextViewMore().getText().toString());
        assertEquals(View.VISIBLE, header.getTextViewMore().getVisibility());

        header.performClick();
        assertSame(header, clicked[0]);

        // Rebinding the same header with null for both texts is expected to hide both text views,
        // not to show them empty.
        new TitleViewHolder(header).bind(null, null);
        assertEquals(View.GONE, header.getTextViewTitle().getVisibility());
        assertEquals(View.GONE, header.getTextViewMore().getVisibility());
    }

    @Test
    public void folderBlockHasItsTitledHeaderAndHidesWithoutFolder() {
        FolderView folderView = new FolderView(context);
        ListingHeader header = folderView.findViewById(R.id.header_listing_title_container);
        // The folder block fills its header from a string resource, and the expected text adds the
        // same trailing space as a bound title.
        assertEquals(context.getString(R.string.home_folder_title) + " ", header.getTextViewTitle().getText().toString());

        // A null folder hides the whole block, and any folder, even a freshly constructed one,
        // makes it visible again.
        folderView.setFolder(null);
        assertEquals(View.GONE, folderView.getVisibility());
        folderView.setFolder(new FolderView.Folder());
        assertEquals(View.VISIBLE, folderView.getVisibility());
    }

    @Test
    public void containerRowShowsTheViewItIsGiven() {
        FrameLayout row = new FrameLayout(context);
        // The content view starts inside another layout so the test can check that binding
        // detaches it from there.
        FrameLayout former = new FrameLayout(context);
        View content = new View(context);
        former.addView(content);

        ContainerViewHolder holder = new ContainerViewHolder(row);
        // A throwaway view is bound first, so the second bind must replace it: afterwards the row
        // should hold exactly one child, the content view.
        holder.bind(new View(context));
        holder.bind(content);

        assertEquals(1, row.getChildCount());
        assertSame(row, content.getParent());
        assertEquals(0, former.getChildCount());
    }
}
