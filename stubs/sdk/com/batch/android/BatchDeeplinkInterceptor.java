// Stand-in for the Batch push SDK (not served by any registry here): turns a push's deep link into what is started.
package com.batch.android;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

public interface BatchDeeplinkInterceptor {
    @Nullable
    TaskStackBuilder getTaskStackBuilder(Context context, String deeplink);

    @Nullable
    Intent getIntent(Context context, String deeplink);
}
