package com.gardenor.puresocle.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.activities.splash.SplashActivity;

public class WidgetProvider extends AppWidgetProvider
{
	public static final String LAUNCH_ACTION = "LAUNCH_ARTICLE";
	public static final String LAUNCH_ACTION_HOME = "LAUNCH_HOME";
	/**
	 * Must match exactly between the intents built in onUpdate and the switch below.
	 */
	public static final String REFRESH_ACTION = "REFRESH _ACTION";
	public static final String WIDGET_ITEM = "WIDGET_ITEM";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Called first so standard widget broadcasts still reach onUpdate. Other actions match no
		// case here.
		super.onReceive(context, intent);

		switch (intent.getAction())
		{
			case REFRESH_ACTION:
				// A missing extra yields INVALID_APPWIDGET_ID.
				int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				// Notify app widget that data changed
				AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_view);
				break;
			case LAUNCH_ACTION:
				// Defaults to 0 when the tapped row supplied no id.
				long id = intent.getLongExtra(WIDGET_ITEM, 0);

				// NEW_TASK is required to start an activity from a receiver. CLEAR_TASK makes the
				// splash screen start a fresh task.
				Intent articleIntent = new Intent(context, SplashActivity.class)
						.setAction(Intent.ACTION_VIEW)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
						.putExtra(WIDGET_ITEM, id);

				context.startActivity(articleIntent);
				break;
			case LAUNCH_ACTION_HOME:
				Intent homeIntent = new Intent(context, SplashActivity.class)
						.setAction(Intent.ACTION_VIEW)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				context.startActivity(homeIntent);
				break;
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Perform this loop procedure for each Widget that belongs to this provider
		for (int appWidgetId : appWidgetIds)
		{
			// One service intent per widget, carrying that widget's id.
			Intent intent = new Intent(context, ListWidgetService.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// When intents are compared, the extras are ignored, so we need to embed the extras into the data so that the extras will not be ignored.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

			// Get the layout for the App Widget
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

			// Add the data to the RemoteViews
			views.setRemoteAdapter(R.id.widget_view, intent);

			// Set up the collection
			views.setEmptyView(R.id.widget_view, R.id.empty_view);

			// Clicking the header opens the home page
			Intent appIntent = new Intent(context, WidgetProvider.class)
					.setAction(LAUNCH_ACTION_HOME);
			// The data is copied from the service intent, so each widget's home intent differs
			// even though all share request code 0.
			appIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			int flag;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// FLAG_IMMUTABLE exists only from API 23. UPDATE_CURRENT replaces the extras of a
				// matching existing PendingIntent.
				flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
			}
			else
			{
				flag = PendingIntent.FLAG_UPDATE_CURRENT;
			}
			// Request code 0 is reused for all three broadcasts. Distinct actions and data keep
			// them separate PendingIntents.
			PendingIntent pendingAppIntent = PendingIntent.getBroadcast(context, 0, appIntent, flag);
			views.setOnClickPendingIntent(R.id.logo_widget, pendingAppIntent);

			// Add refresh to the widget
			Intent refreshIntent = new Intent(context, WidgetProvider.class)
					.setAction(WidgetProvider.REFRESH_ACTION)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Embedding the widget id in the data keeps each widget's refresh intent distinct.
			refreshIntent.setData(Uri.parse(refreshIntent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, flag);
			views.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);

			// define behaviour for each item
			Intent clickIntent = new Intent(context, WidgetProvider.class)
					.setAction(WidgetProvider.LAUNCH_ACTION);
			// Template for every row. Each row's fill-in intent adds WIDGET_ITEM.
			clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent clickPI = PendingIntent.getBroadcast(context, 0, clickIntent,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
							? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
							: PendingIntent.FLAG_UPDATE_CURRENT);
			views.setPendingIntentTemplate(R.id.widget_view, clickPI);

			// Tell the AppWidgetManager to perform an update on the current app widget
			appWidgetManager.updateAppWidget(appWidgetId, views);

			// Makes the factory run onDataSetChanged again and refetch the news list.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_view);
		}
	}
}
