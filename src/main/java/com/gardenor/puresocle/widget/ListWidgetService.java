/*
 * Feeds the home screen list widget. The service returns a new factory per request. The factory
 * builds an API client with an HTTP cache file in onCreate and fetches the widget news list in
 * onDataSetChanged. getViewAt then builds each row from that list: the title, a fill-in intent
 * carrying the news id, and a square thumbnail loaded synchronously. The row count comes from the
 * last successful fetch.
 */
package com.gardenor.puresocle.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.image.ResizableImage;
import com.gardenor.puresoclesdk.api.base.PureSocleApiBuilder;
import com.gardenor.puresoclesdk.api.classic.PureSocleApi;
import com.gardenor.puresoclesdk.model.container.FeedHome;
import com.gardenor.puresoclesdk.model.object.NewsBase;
import com.gardenor.util.collection.IterUtil;

import java.io.File;
import java.util.List;

import retrofit2.Response;

public class ListWidgetService extends RemoteViewsService
{

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent)
	{
		return new RemoteViewsFactory(this);
	}

	public static class RemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
	{

		private static final String TAG = "RemoteViewsFactory";

		/**
		 * Application context, held for the factory's lifetime in place of the service context
		 * passed in.
		 */
		private Context mContext;
		private int mImageHeight;
		/**
		 * Replaced only on a successful response with a body. A failed fetch keeps the previous
		 * list, or null before the first success, which getCount reports as zero rows.
		 */
		private List<NewsBase> mData;
		private PureSocleApi mApi;

		public RemoteViewsFactory(Context context)
		{
			mContext = context.getApplicationContext();
			mImageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.widget_item_height);
		}

		@Override
		public void onCreate()
		{
			final File dir = mContext.getCacheDir();
			final File cacheFile = new File(dir, "HttpResponseCache");
			mApi = PureSocleApiBuilder.createGlobalApi(PureSocleApiBuilder.createHttpClient(cacheFile),
					mContext.getString(R.string.widget_api_base_url));
		}

		@Override
		public void onDataSetChanged()
		{

			// The tablet resource flag picks which feed variant the API is asked for.
			final String type = mContext.getResources().getBoolean(R.bool.isTablet) ? "tabandroid" : "android";
			try
			{
				// execute() runs the request synchronously on the calling thread.
				Response<FeedHome<NewsBase>> response = mApi.widgetNewsList(type).execute();
				if (response.isSuccessful() && response.body() != null)
				{
					mData = response.body().getNews();
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Unable to get data for widget", e);
			}
		}

		@Override
		public void onDestroy()
		{
		}

		@Override
		public int getCount()
		{
			return (mData == null) ? 0 : mData.size();
		}

		@Override
		public RemoteViews getViewAt(int position)
		{
			final RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);

			// Bind the data
			NewsBase newsBase = mData.get(position);
			rv.setTextViewText(R.id.widget_title, newsBase.getTitle());

			Bundle extras = new Bundle();
			// The id travels in the fill-in intent, which is merged into the click template that
			// WidgetProvider sets; its LAUNCH_ACTION handler reads WIDGET_ITEM back.
			extras.putLong(WidgetProvider.WIDGET_ITEM, newsBase.getId());
			Intent fillInIntent = new Intent();
			fillInIntent.putExtras(extras);
			rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent);

			String imageUrl = null;
			// Only the first media is used; an empty list or a null first entry leaves imageUrl
			// null and the row without a picture.
			if (!IterUtil.isEmpty(newsBase.getMedias()) && newsBase.getMedias().get(0) != null)
			{
				imageUrl = newsBase.getMedias().get(0).getImage();
			}

			boolean hasImgUrl = !TextUtils.isEmpty(imageUrl);
			FutureTarget<Bitmap> loadTarget = null;
			try
			{
				if (hasImgUrl)
				{
					loadTarget = Glide.with(mContext)
							.asBitmap()
							.load(new ResizableImage(imageUrl, ResizableImage.DIAPO))
							.into(mImageHeight, mImageHeight);
					// get() blocks until the load finishes. The bitmap is downsampled to the row
					// height.
					Bitmap target = loadTarget.get();
					if (target != null)
					{
						rv.setImageViewBitmap(R.id.widget_image, target);
						hasImgUrl = true;
					}
					else
					{
						hasImgUrl = false;
					}
				}
			}
			catch (Exception e)
			{
				// Any load failure, including an interrupted wait or a failed download, falls back
				// to the no-image background.
				hasImgUrl = false;
			}
			finally
			{
				// The target is cleared whether or not get succeeded, so Glide can release it.
				if (loadTarget != null)
				{
					Glide.with(this.mContext).clear(loadTarget);
				}
			}

			// The background reflects whether a bitmap was actually set, not just whether a URL
			// existed.
			rv.setInt(R.id.widget_image, "setBackgroundResource",
					hasImgUrl ? R.drawable.listitemwidget_selector : R.drawable.listitemwidget_noimage);

			return rv;
		}

		@Override
		public RemoteViews getLoadingView()
		{
			return new RemoteViews(mContext.getPackageName(), R.layout.widget_loader);
		}

		@Override
		public int getViewTypeCount()
		{
			// Every row inflates widget_item, so there is one view type.
			return 1;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}
	}
}
