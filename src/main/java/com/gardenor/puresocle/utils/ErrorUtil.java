/*
 * Builds error screens. It maps an error type to an icon, title and message, fills those into a
 * layout, shows or hides the retry button, and turns a Throwable into an error type.
 * setupErrorLayoutComponents caches the found child views in the view's tag, so the same layout
 * can be refilled for a new error without searching again.
 */
package com.gardenor.puresocle.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.fragments.listings.base.BaseRecyclerFragment;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorUtil {

    /**
     * Returns the same cloud drawable for every error type; only a null context yields null.
     */
    public static Drawable getErrorDrawable(Context context, int errorType) {
        if (context != null) {
            return ContextCompat.getDrawable(context, R.drawable.ic_error_cloud);
        } else return null;
    }

    /**
     * ERROR_HTTP gets the HTTP wording; every other value, including ERROR_EMPTY and
     * ERROR_UNKNOWN, gets the generic wording. A null context throws NullPointerException, as it
     * also does in getErrorTitle.
     */
    public static String getErrorMessage(Context context, int errorType) {
        switch (errorType) {
            case BaseRecyclerFragment.ERROR_HTTP:
                return context.getString(R.string.error_http_message);
            default:
                return context.getString(R.string.error_other_message);
        }
    }

    public static String getErrorTitle(Context context, int errorType) {
        switch (errorType) {
            case BaseRecyclerFragment.ERROR_HTTP:
                return context.getString(R.string.error_http_title);
            default:
                return context.getString(R.string.error_other_title);
        }
    }

    /**
     * Holds the four optional children of an error layout; a field is null when the layout has no
     * view with that id.
     */
    private static class ErrorViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView message;
        public View tryAgain;

        public ErrorViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.error_title);
            message = (TextView) view.findViewById(R.id.error_message);
            tryAgain = view.findViewById(R.id.try_again);
        }
    }

    public static View setupErrorLayout(Context context, @LayoutRes int layout, int errorType, View.OnClickListener onClickListener) {
        // Inflated without a parent, so the caller must attach the returned view. The layout's
        // root must be a FrameLayout, or the cast throws ClassCastException.
        FrameLayout errorLayout = (FrameLayout) View.inflate(context, layout, null);
        return setupErrorLayoutComponents(context, errorLayout, errorType, null, onClickListener);
    }

    public static View setupErrorLayoutComponents(Context context, View view, int errorType, BaseRecyclerFragment.ErrorEmptyObject errorEmptyObject, View.OnClickListener onClickListener) {
        // The holder is stored in the view's tag under R.id.error_view_holder, so the findViewById
        // lookups run only on the first call for a given view.
        ErrorViewHolder viewHolder = (ErrorViewHolder) view.getTag(R.id.error_view_holder);

        if (viewHolder == null) {
            viewHolder = new ErrorViewHolder(view);
            view.setTag(R.id.error_view_holder, viewHolder);
        }

        if (viewHolder.icon != null) {
            // A non-null errorEmptyObject overrides the icon, title and message, but the retry
            // button below still depends only on errorType.
            if (errorEmptyObject != null) {
                viewHolder.icon.setImageResource(errorEmptyObject.getIcon());
            } else {
                viewHolder.icon.setImageDrawable(getErrorDrawable(context, errorType));
            }

        }

        if (viewHolder.title != null) {
            if (errorEmptyObject != null) {
                viewHolder.title.setText(errorEmptyObject.getTitle());
            } else {
                viewHolder.title.setText(getErrorTitle(context, errorType));
            }
        }

        if (viewHolder.message != null) {
            if (errorEmptyObject != null) {
                viewHolder.message.setText(errorEmptyObject.getMessage());
            } else {
                viewHolder.message.setText(getErrorMessage(context, errorType));
            }
        }

        if (viewHolder.tryAgain != null) {
            // error type 0: no retry button
            if (errorType == BaseRecyclerFragment.ERROR_EMPTY) {
                viewHolder.tryAgain.setVisibility(View.GONE);
            } else {
                viewHolder.tryAgain.setVisibility(View.VISIBLE);
                viewHolder.tryAgain.setOnClickListener(onClickListener);
            }
        }
        return view;
    }

    /**
     * Only a retrofit HttpException maps to ERROR_HTTP. Any other throwable, or null, maps to
     * ERROR_UNKNOWN, so ERROR_EMPTY never comes from here.
     */
    public static int getErrorType(Throwable throwable){
        if(throwable instanceof HttpException){
            return BaseRecyclerFragment.ERROR_HTTP;
        }
        return BaseRecyclerFragment.ERROR_UNKNOWN;
    }
}
