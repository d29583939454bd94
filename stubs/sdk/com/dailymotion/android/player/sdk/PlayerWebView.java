// Stand-in for the Dailymotion player SDK (not served by any registry here): a WebView that loads no page; it records the player state it is told and reports each change as an event.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import androidx.annotation.Nullable;
import com.dailymotion.android.player.sdk.events.PlayerEvent;
import com.dailymotion.android.player.sdk.events.VolumeChangeEvent;
import java.util.HashMap;
import java.util.Map;

public class PlayerWebView extends WebView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    @Nullable private EventListener eventListener;
    private boolean videoPaused = true;
    private boolean playWhenReady = true;
    private boolean muted;
    private boolean controlsVisible = true;
    private boolean fullscreenButton;
    private float volume = 1f;
    private long positionMs;

    public PlayerWebView(Context context) {
        super(context);
    }

    /** Takes the video and its parameters; the player is then ready, and starts if it should play when ready. */
    public void load(Map<String, String> parameters) {
        params.clear();
        params.putAll(parameters);
        positionMs = 0;
        videoPaused = true;
        emit(new PlayerEvent("apiready", null));
        if (playWhenReady) play();
    }

    public void play() {
        videoPaused = false;
        emit(new PlayerEvent("play", null));
    }

    public void pause() {
        videoPaused = true;
        emit(new PlayerEvent("pause", null));
    }

    public void seek(double seconds) {
        positionMs = (long) (seconds * 1000);
        emit(new PlayerEvent("seeked", null));
    }

    public void mute() {
        muted = true;
        emit(new VolumeChangeEvent(true));
    }

    public void unmute() {
        muted = false;
        emit(new VolumeChangeEvent(false));
    }

    public void showControls(boolean visible) {
        controlsVisible = visible;
    }

    public void setFullscreenButton(boolean fullscreen) {
        fullscreenButton = fullscreen;
    }

    /** Stops sending events. */
    public void release() {
        eventListener = null;
        main.removeCallbacksAndMessages(null);
        videoPaused = true;
    }

    public void setEventListener(@Nullable EventListener listener) {
        eventListener = listener;
    }

    public boolean getVideoPaused() {
        return videoPaused;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean value) {
        playWhenReady = value;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float value) {
        volume = value;
    }

    /** In milliseconds; it does not move, since no video plays here. */
    public long getPosition() {
        return positionMs;
    }

    /** In seconds; 0 while no video metadata has been loaded. */
    public double getDuration() {
        return 0;
    }

    public boolean isEnded() {
        return false;
    }

    private void emit(PlayerEvent event) {
        main.post(() -> {
            if (eventListener != null) eventListener.onEventReceived(event);
        });
    }

    public interface EventListener {
        void onEventReceived(PlayerEvent event);
    }
}
