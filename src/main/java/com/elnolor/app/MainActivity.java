/*
 * Registers a high-importance notification channel that plays a bundled raw sound, created on each
 * activity start on Android 8.0 and later, on top of the Capacitor bridge activity.
 */
package com.elnolor.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Create notification channel with custom sound
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26, so older devices skip registration
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Get the custom sound URI
            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);

            // Create notification channel
            String channelId = "custom_sound_channel_v2";
            String channelName = "Custom Sound Channel";
            // IMPORTANCE_HIGH lets notifications posted to this channel make sound and show as
            // heads-up alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Set audio attributes
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

            // Android fixes a channel's sound and importance once created, and re-creating with
            // the same ID updates only name and description.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setSound(soundUri, audioAttributes); // Set the sound for the channel
            channel.setDescription("Channel for my custom sounds");

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Repeating this on each onCreate leaves an existing channel in place rather than
            // duplicating it.
            notificationManager.createNotificationChannel(channel);
        }
    }
}
