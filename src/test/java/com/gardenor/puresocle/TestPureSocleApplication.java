package com.gardenor.puresocle;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.google.firebase.sessions.SessionLifecycleService;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's {@link PureSocleApplication} as its host here, Robolectric, starts it in tests (Robolectric takes
 * "Test" + the manifest's application class when the test classes hold one). Android binds an app's own services;
 * Robolectric hands a null binder to {@code bindService} unless told which service answers. Firebase Sessions
 * (brought by Crashlytics) binds its {@link SessionLifecycleService} at start and, given no binder, fails on a
 * background thread, which Crashlytics' handler turns into {@code System.exit}. So the service is bound for real.
 * And where Android starts each application in a new process, Robolectric keeps static state from test to test:
 * Glide's, which takes the app's view tag id only before its first request, starts afresh.
 */
public class TestPureSocleApplication extends PureSocleApplication {

    @Override
    public void onCreate() {
        SessionLifecycleService sessions = Robolectric.buildService(SessionLifecycleService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, SessionLifecycleService.class), sessions.onBind(new Intent()));
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        super.onCreate();
    }
}
