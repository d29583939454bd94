package com.gardenor.puresocle;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.sessions.SessionLifecycleService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The app's {@link PureSocleApplication} as its host here, Robolectric, starts it in tests (Robolectric takes
 * "Test" + the manifest's application class when the test classes hold one). Android binds an app's own services;
 * Robolectric hands a null binder to {@code bindService} unless told which service answers. Firebase Sessions
 * (brought by Crashlytics) binds its {@link SessionLifecycleService} at start and, given no binder, fails on a
 * background thread, which Crashlytics' handler turns into {@code System.exit}. So the service is bound for real.
 * Each test starts the application again in the same JVM, where Glide still knows that an earlier test tagged a
 * view and so refuses the view tag id that {@code onCreate} sets: that is forgotten first.
 */
public class TestPureSocleApplication extends PureSocleApplication {

    @Override
    public void onCreate() {
        SessionLifecycleService sessions = Robolectric.buildService(SessionLifecycleService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, SessionLifecycleService.class), sessions.onBind(new Intent()));
        try {
            Field tagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            tagUsed.setAccessible(true);
            tagUsed.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
