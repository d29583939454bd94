// Stand-in for the Batch push SDK (not served by any registry here): how a received push is shown.
package com.batch.android;

public enum PushNotificationType {
    NONE, SOUND, VIBRATE, LIGHTS, ALERT
}
