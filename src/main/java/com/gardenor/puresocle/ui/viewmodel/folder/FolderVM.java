/*
 * Builds one TextView row per NewsBase, holding its title, the article as tag and the shared click
 * listener. The layout reads the rows and shows the block only when there is at least one. The
 * listener can recover the clicked article with getTag.
 */
package com.gardenor.puresocle.ui.viewmodel.folder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardenor.puresocle.mvvm.BaseViewModel;
import com.gardenor.puresoclesdk.model.object.NewsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of a folder: one row per article, tagged with it, that calls the listener on click.
 */
public class FolderVM extends BaseViewModel {

    private final List<View> mFolders = new ArrayList<>();

    private FolderVM(Context context) {
        super(context);
    }

    public static FolderVM build(Context context, List<NewsBase> folder, View.OnClickListener listener) {
        FolderVM folderVM = new FolderVM(context);
        // A null folder leaves the list empty, so showFolders returns false.
        if (folder != null) {
            // Converts 16dp to pixels. Example: density 2.0 gives 32px on the sides and 16px above
            // and below.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            for (NewsBase news : folder) {
                TextView row = new TextView(context);
                row.setPadding(padding, padding / 2, padding, padding / 2);
                row.setText(news.getTitle());
                row.setTag(news);
                row.setOnClickListener(listener);
                folderVM.mFolders.add(row);
            }
        }
        return folderVM;
    }

    public List<View> getFolders() {
        return mFolders;
    }

    public boolean showFolders() {
        return !mFolders.isEmpty();
    }
}
