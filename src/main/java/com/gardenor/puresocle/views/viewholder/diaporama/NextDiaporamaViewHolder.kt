/*
 * Binds the cell that points to the next slideshow: when the next news's first body entry has
 * medias, it shows that news's title, the media count and the first image. Tapping the button logs
 * an analytics event and finds where the next news sits in the list stored in ParcelableDataStore
 * under token. It broadcasts that index as "position" on the local "article_item_change" action,
 * then opens VerticalDiaporamaActivity with the first body entry's medias. The same token is used
 * for the store lookup and is passed on to the activity.
 */
package com.gardenor.puresocle.views.viewholder.diaporama

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.puresocle.R
import com.gardenor.puresocle.activities.diaporama.VerticalDiaporamaActivity
import com.gardenor.puresocle.data.image.ResizableImage
import com.gardenor.puresocle.data.store.ParcelableDataStore
import com.gardenor.puresocle.models.tagging.GA.CustomDim
import com.gardenor.puresocle.views.viewholder.base.BaseViewHolder
import com.gardenor.puresoclesdk.model.`object`.News
import com.gardenor.puresoclesdk.model.`object`.NewsBase

class NextDiaporamaViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {

    /**
     * Each view is looked up on first use, and the !! throws if the inflated layout lacks the id.
     */
    private val image: ImageView by lazy { itemView.findViewById<ImageView>(R.id.image)!! }
    private val title: TextView by lazy { itemView.findViewById<TextView>(R.id.title)!! }
    private val nextDiapo: TextView by lazy { itemView.findViewById<TextView>(R.id.next_diapo)!! }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    fun bind(nextNews: News?, token: String) {

        // Taken outside the listener, so the click logs this first media; when there is none,
        // media?.id.toString() yields the string "null".
        val media = nextNews?.body?.getOrNull(0)?.medias?.getOrNull(0)

        // Title, count and image are set only when the first body entry has at least one media;
        // otherwise the title and image are cleared and the button shows its default label.
        if (nextNews?.body != null && nextNews.body!!.isNotEmpty() && nextNews.body!![0] != null && nextNews.body!![0]!!.medias != null && nextNews.body!![0]!!.medias!!.isNotEmpty()) {
            title.text = nextNews.title
            // The format argument is the number of medias in the first body entry, so three medias
            // put 3 into the label.
            nextDiapo.text = context.getString(R.string.slideshow_show_next_diapo_media_number, nextNews.body!![0]!!.medias!!.size)
            Glide.with(context)
                    .load(ResizableImage(nextNews.body!![0]!!.medias!![0].image, ResizableImage.SQUARE))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image)
        } else {
            title.text = null
            nextDiapo.setText(R.string.next_diapo)
            // Clearing the request keeps a reused cell from showing the image of an earlier bind.
            Glide.with(context).clear(image)
        }

        // The click needs only a non-empty body with non-null medias, not a media, so it can be
        // active while the title and image above are cleared.
        nextDiapo.setOnClickListener(null)
        // The listener was removed just above, so when this check fails a reused cell keeps no
        // click from an earlier news.
        if (nextNews != null && nextNews.body != null && nextNews.body!!.size > 0 && nextNews.body!![0]?.medias != null) {
            nextDiapo.setOnClickListener {
                TagManager.ga().event(Category.CRM, "Bounce")
                        .label("following_slideshow")
                        .customDimens(CustomDim.PHOTO_ID, media?.id.toString())
                        .customDimens(CustomDim.PHOTO_FROM, "Article")
                        .customDimens(CustomDim.VERTICALDIAPO_GROUP, "With_Verticaldiapo")
                        .tag()

                val parcelableList = ParcelableDataStore.getInstance().getData(token)
                // The stored data is treated as a list of Parcelable, and the index below counts
                // every entry, whether or not it is a NewsBase.
                val newsBaseArrayList = parcelableList as ArrayList<Parcelable>

                val intent = Intent("article_item_change")
                // The index is that of the next news in the stored list: for entries A, B, C with
                // B matching, position is 1.
                intent.putExtra("position", getNewsIndex(newsBaseArrayList, nextNews))
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                VerticalDiaporamaActivity.openMe(
                    context,
                    ArrayList(nextNews.body!![0].medias),
                    "Article",
                    nextNews,
                    token
                )
            }
        }
    }

    // Returns the list size when the news is not found
    private fun getNewsIndex(newsBaseArrayList: ArrayList<Parcelable>, news: News?): Int {
        // With an empty list or a null news the loop is skipped and 0 is returned; a missing id
        // with entries A, B, C gives 3.
        var i = 0
        if (newsBaseArrayList.isNotEmpty() && news != null) {
            for (newsBaseTemp in newsBaseArrayList) {
                // Only NewsBase entries can match, compared by id, and the first match stops the
                // count.
                if (newsBaseTemp is NewsBase && newsBaseTemp.id == news.id)
                    break
                i++
            }
        }
        return i
    }

    companion object {

        const val LAYOUT_ID = R.layout.cell_next_diaporama
        /**
         * The view is inflated with no parent and not attached, so the caller must add it to a
         * container.
         */
        @JvmOverloads
        fun inflate(context: Context, @LayoutRes layoutId: Int = LAYOUT_ID): View = LayoutInflater.from(context).inflate(layoutId, null, false)
    }
}
