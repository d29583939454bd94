// Stand-in for the Médiamétrie eStat streaming tagger (not served by any registry here): keeps the
// media, its levels and its on/off state, and hands each play/pause/stop to Estat with its position.
package fr.mediametrie.mesure.library.android;

public class EstatStreamingTagger {
    public enum StreamingType { REPLAY }

    public enum StreamingEvent { PLAY, PAUSE, STOP }

    public enum ConsentType { OPTIN, OPTOUT }

    public interface PositionCallback {
        int getPosition();
    }

    public static class StreamingConfig {
        public String level1, level2, level3, level4, level5, mediaGenre, mediaProvider;
    }

    private final String serial;
    private final String mediaName;
    private final String mediaUrl;
    private final StreamingType streamingType;
    private final PositionCallback positionCallback;
    private final ConsentType consentType;
    private final String mediaGenre;
    private final String mediaProvider;
    private final String[] levels = new String[11];
    private int mediaVolume;
    private int mediaLength;
    private String netMeasurement;
    private boolean disabled;
    private boolean snoozed;

    EstatStreamingTagger(String serial, String mediaName, int mediaVolume, String mediaUrl, int mediaLength,
            StreamingType streamingType, PositionCallback positionCallback, StreamingConfig config, ConsentType consentType) {
        this.serial = serial;
        this.mediaName = mediaName;
        this.mediaVolume = mediaVolume;
        this.mediaUrl = mediaUrl;
        this.mediaLength = mediaLength;
        this.streamingType = streamingType;
        this.positionCallback = positionCallback;
        this.consentType = consentType;
        StreamingConfig c = config != null ? config : new StreamingConfig();
        levels[0] = c.level1;
        levels[1] = c.level2;
        levels[2] = c.level3;
        levels[3] = c.level4;
        levels[4] = c.level5;
        mediaGenre = c.mediaGenre;
        mediaProvider = c.mediaProvider;
    }

    public void notifyEvent(StreamingEvent event) {
        notifyEvent(event, positionCallback != null ? positionCallback.getPosition() : 0);
    }

    public void notifyEvent(StreamingEvent event, int position) {
        if (disabled || snoozed) return;
        // The line goes to Estat.send, which in this stub only logs it when debug is on and
        // otherwise drops it, whereas the real eStat tagger sends its hits to the Médiamétrie
        // measurement service.
        Estat.send(serial, streamingType + " " + event + " at " + position + "/" + mediaLength + " of " + mediaName
                + " (" + mediaUrl + ", volume " + mediaVolume + ", consent " + consentType + ", net " + netMeasurement
                + ", levels " + String.join("/", levels) + ")");
    }

    public void setNewLevel1(String level) { levels[0] = level; }
    public void setNewLevel2(String level) { levels[1] = level; }
    public void setNewLevel3(String level) { levels[2] = level; }
    public void setNewLevel4(String level) { levels[3] = level; }
    public void setNewLevel5(String level) { levels[4] = level; }
    public void setNewLevel6(String level) { levels[5] = level; }
    public void setNewLevel7(String level) { levels[6] = level; }
    public void setNewLevel8(String level) { levels[7] = level; }
    public void setNewLevel9(String level) { levels[8] = level; }
    public void setNewLevel10(String level) { levels[9] = level; }
    public void setNewLevel11(String level) { levels[10] = level; }

    public String getLevel1() { return levels[0]; }
    public String getLevel2() { return levels[1]; }
    public String getLevel3() { return levels[2]; }
    public String getLevel4() { return levels[3]; }
    public String getLevel5() { return levels[4]; }

    public String getSerial() { return serial; }
    public String getMediaName() { return mediaName; }
    public String getMediaUrl() { return mediaUrl; }
    public String getMediaGenre() { return mediaGenre; }
    public String getMediaProvider() { return mediaProvider; }
    public PositionCallback getPositionCallback() { return positionCallback; }
    public int getMediaVolume() { return mediaVolume; }
    public int getMediaLength() { return mediaLength; }

    public void setMediaVolume(int volume) { mediaVolume = volume; }
    public void setMediaLength(int length) { mediaLength = length; }
    public void setNetMeasurement(String measurement) { netMeasurement = measurement; }

    /** Nothing is sent after disable, nor between snooze and wakeup. */
    public void disable() { disabled = true; }
    public void snooze() { snoozed = true; }
    public void wakeup() { snoozed = false; }
    public void onActivityPause() { snooze(); }
    public void onActivityResume() { wakeup(); }
}
