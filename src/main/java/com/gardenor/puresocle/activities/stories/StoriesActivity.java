/*
 * Full-screen stories viewer driven by two indices: mStoryIndex into the story list from the
 * intent, and mMediaIndex into that story's medias. onCreate picks the starting story from the id
 * in the extras, or restores both indices after recreation. Every move through next or previous
 * ends in showCurrent, which redraws the title and image and tags a screen view. Both the touch
 * handler and the title listener read the current story through getCurrentStory at the moment of
 * the event.
 */
package com.gardenor.puresocle.activities.stories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.article.ArticleActivity;
import com.gardenor.puresocle.activities.base.BaseActivity;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresocle.models.tagging.GA.GALabels;
import com.gardenor.puresocle.models.tagging.GA.GAScreen;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.Story;
import com.gardenor.util.collection.IterUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stories viewer: the medias of each story shown one after the other, full screen, from the story
 * asked for. A tap on the right side goes forward, on the left side back; after the last media
 * of the last story the viewer closes. The title opens the story's article.
 */
public class StoriesActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Keys under which the two indices survive activity recreation.
     */
    private static final String STATE_STORY = "state_story";
    private static final String STATE_MEDIA = "state_media";

    private ArrayList<Story> mStories;
    private String mSource;
    /**
     * Stays 0 when the requested id is not in the list, so the viewer then starts at the first
     * story.
     */
    private int mStoryIndex;
    /**
     * Reset to 0 whenever the story changes.
     */
    private int mMediaIndex;

    private ImageView mImageView;
    private TextView mTitleView;

    /**
     * @param sharedView the cell the story was opened from, for the shared image transition; null
     *                   for none
     */
    public static void openMe(Activity activity, List<Story> stories, long storyId, String source, View sharedView) {
        Intent intent = new Intent(activity, StoriesActivity.class);
        // The stories are copied into an ArrayList before being attached, so callers may pass any
        // List implementation.
        new BundleManager().attachStoryList(new ArrayList<>(stories)).attachId(storyId).attachSource(source).into(intent);
        if (sharedView != null) {
            // The new window scales up from the tapped cell's bounds, from its top-left corner (0,
            // 0) to its full width and height.
            activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(sharedView, 0, 0, sharedView.getWidth(), sharedView.getHeight()).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);
        mImageView = findViewById(R.id.image);
        mTitleView = findViewById(R.id.title);

        BundleManager extras = new BundleManager().from(this);
        mStories = extras.extractStoryList();
        mSource = extras.extractSource();
        // With no stories there is nothing to show. Finishing and returning before any view is
        // wired keeps getCurrentStory from indexing an empty list.
        if (IterUtil.isEmpty(mStories)) {
            finish();
            return;
        }

        // After recreation the saved indices take precedence over the requested id, so the viewer
        // resumes at the media last shown.
        if (savedInstanceState != null) {
            mStoryIndex = savedInstanceState.getInt(STATE_STORY);
            mMediaIndex = savedInstanceState.getInt(STATE_MEDIA);
        } else {
            long storyId = extras.extractId();
            // Linear search for the requested story. With ids 5, 9 and 12 and storyId 9,
            // mStoryIndex becomes 1; if no id matches, the index keeps its default of 0.
            for (int i = 0; i < mStories.size(); i++) {
                if (mStories.get(i).getId() == storyId) {
                    mStoryIndex = i;
                    break;
                }
            }
        }

        // The container consumes every touch through onTouch, which turns each finished tap into a
        // move.
        findViewById(R.id.stories_container).setOnTouchListener(this);
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagManager.ga().event(Category.UX, GALabels.OPEN_ARTICLE_STORY).label(mSource).tag();
                // Uses the story shown at click time, not the one shown when the listener was
                // created.
                ArticleActivity.openMe(StoriesActivity.this, getCurrentStory().getId(), GAScreen.STORY);
            }
        });
        showCurrent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two indices are saved; the story list itself comes back from the intent extras.
        outState.putInt(STATE_STORY, mStoryIndex);
        outState.putInt(STATE_MEDIA, mMediaIndex);
    }

    public Story getCurrentStory() {
        // Throws on an empty list; onCreate prevents that case by finishing the activity first.
        return mStories.get(mStoryIndex);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Taps are split at the view's horizontal midpoint. On a 1080-pixel-wide view, x = 400
            // goes back and x = 540 or more goes forward. Only the backward tap is tagged.
            if (event.getX() < v.getWidth() / 2f) {
                TagManager.ga().event(Category.UX, GALabels.CLIC_LEFT_STORY).label(mSource).tag();
                previous();
            } else {
                next();
            }
            // Reports the tap as a click, because the raw touch listener consumes the events that
            // would otherwise produce one.
            v.performClick();
        }
        // Returning true for every action, ACTION_DOWN included, is what lets this listener
        // receive the later ACTION_UP.
        return true;
    }

    /**
     * The next media of the story, else the first of the next story; after the last story the
     * viewer closes.
     */
    public void next() {
        List<Media> medias = getCurrentStory().getMedias();
        // A story with null medias has no position to advance to, so next moves straight to the
        // following story. With 3 medias and mMediaIndex 2, 2 + 1 is not below 3, so the next
        // story starts at media 0.
        if (medias != null && mMediaIndex + 1 < medias.size()) {
            mMediaIndex++;
        } else if (mStoryIndex + 1 < mStories.size()) {
            mStoryIndex++;
            mMediaIndex = 0;
        } else {
            // Past the last media of the last story the activity finishes. The return skips
            // showCurrent, so a closing screen is not redrawn.
            finish();
            return;
        }
        showCurrent();
    }

    /**
     * The previous media of the story, else the first media of the previous story.
     */
    public void previous() {
        if (mMediaIndex > 0) {
            mMediaIndex--;
        } else if (mStoryIndex > 0) {
            // Going back into the previous story lands on its first media, not its last.
            mStoryIndex--;
            mMediaIndex = 0;
        }
        // Runs even when both indices are already 0, so a left tap on the very first media redraws
        // it and tags one more screen view.
        showCurrent();
    }

    private void showCurrent() {
        Story story = getCurrentStory();
        mTitleView.setText(story.getTitle());
        List<Media> medias = story.getMedias();
        // The bound check guards against an index beyond the list. In that case, and for a story
        // without medias, the image view is cleared so the previous picture does not stay on
        // screen.
        if (!IterUtil.isEmpty(medias) && mMediaIndex < medias.size()) {
            Glide.with(this).load(new ResizableImage(medias.get(mMediaIndex).getImage(), ResizableImage.DIAPO)).into(mImageView);
        } else {
            Glide.with(this).clear(mImageView);
        }
        // A screen view is tagged for every media shown, not once per story.
        TagManager.ga().screen(GAScreen.STORY).tag();
    }
}
