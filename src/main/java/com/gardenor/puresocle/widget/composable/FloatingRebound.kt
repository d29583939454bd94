/*
 * Draws a floating card that promotes a news item as the next article and, when tapped, broadcasts
 * the target position and then records an analytics event. FloatingRebound renders the card. Its
 * click handler first calls goToArticlePosition and then tag. The caller owns expandState; this
 * code only reads it to show or hide the title block, so the caller can collapse or expand the
 * card without recomposing it with new arguments.
 */
package com.gardenor.puresocle.widget.composable

import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gardenor.analytics.TagManager
import com.gardenor.analytics.ga.Category
import com.gardenor.puresocle.PureSocleApplication
import com.gardenor.puresocle.R
import com.gardenor.puresocle.data.image.ResizableImage
import com.gardenor.puresocle.fragments.article.ArticleFragment
import com.gardenor.puresoclesdk.model.`object`.News
import com.gardenor.puresoclesdk.model.`object`.NewsBlock

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun FloatingRebound(news: News, position: Int, expandState: MutableLiveData<Boolean>) {

    // observeAsState gives a nullable value, which stays null until the LiveData holds something,
    // so the title starts hidden unless the caller has already set a value.
    val displayTitle = expandState.observeAsState()

    // One gradient is shared by the card background and the image tint. The middle colour sits 43%
    // of the way across, so on a 200dp wide card it falls at 86dp.
    val brush = Brush.horizontalGradient(
        colorStops = arrayOf(
            0f to colorResource(R.color.rebounds_gradiant_start),
            0.43f to colorResource(R.color.rebounds_gradiant_middle),
            1f to colorResource(R.color.rebounds_gradiant_end)
        )
    )

    // Align the rebound card to the end of the screen
    Box(contentAlignment = Alignment.CenterEnd) {

        // Rebound Card
        Box(
            Modifier
                .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 20.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(brush = brush)
                .wrapContentSize()
                .clickable(onClick = {
                    goToArticlePosition(position)
                    tag(news)
                }), contentAlignment = Alignment.TopStart
        ) {
            // Components in the middle of rebound
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Takes the first media of the first MEDIAS block. If body is null, no block has
                // type MEDIAS, or that block has no medias, firstMedia is null and the thumbnail
                // is skipped.
                val firstMedia = news.body?.firstOrNull { it.type == NewsBlock.Type.MEDIAS }?.medias?.firstOrNull()
                firstMedia?.let {
                    Box(contentAlignment = Alignment.TopStart){ // glide image stack overlay
                        GlideImage(
                            model = ResizableImage(it.image, ResizableImage.SQUARE),
                            contentDescription = news.title,
                            modifier = Modifier.size(70.dp, 48.dp),
                            contentScale = ContentScale.Crop

                        )
                        // matchParentSize makes the tint exactly as large as the 70x48dp image. At
                        // 0.3 alpha, the card gradient shows over the picture without hiding it.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .alpha(0.3f)
                                .background(brush = brush)
                        )
                    }
                }

                // The value is compared to true because it is nullable, so both false and unset
                // hide the title. Changes to expandState animate the column in or out rather than
                // swapping it instantly.
                AnimatedVisibility(visible = displayTitle.value == true) {
                    // The 180dp width cap, together with the single line and ellipsis on the title
                    // below, keeps long headlines from widening the card.
                    Column(
                        modifier = Modifier
                            .alpha(0.75f)
                            .padding(start = 10.dp, top = 5.dp, end = 5.dp, bottom = 5.dp)
                            .widthIn(min = 0.dp, max = 180.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.coming_next),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = news.title,
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            overflow = TextOverflow.Ellipsis, maxLines = 1
                        )
                    }
                }

                // The arrow is always drawn, so a collapsed card shows only the optional thumbnail
                // and this arrow.
                Image(
                    painterResource(id = R.drawable.arrow_right),
                    contentDescription = stringResource(R.string.next_article),
                    modifier = Modifier.padding(end = 5.dp)
                )
            }
        }
    }
}



/**
 * Builds an event with category UX, action "Bounce" and label "Next_News". It passes the event
 * through ArticleFragment.attachCustomDim with the news item and "Article", then sends it with
 * tag().
 */
fun tag(news : News) {
    ArticleFragment.attachCustomDim(TagManager.ga().event(Category.UX, "Bounce").label("Next_News"), news, "Article").tag()
}

fun goToArticlePosition(position: Int) {
    // Any receiver must register with LocalBroadcastManager for this exact action string and read
    // the "position" extra. A local broadcast is delivered only inside this app's process.
    val localIntent = Intent("article_item_change")
    localIntent.putExtra("position", position)
    // The manager is obtained from the application context, so this call does not depend on a
    // particular screen's context.
    LocalBroadcastManager.getInstance(PureSocleApplication.getContext()).sendBroadcast(localIntent)
}
