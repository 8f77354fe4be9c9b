/*
 * Robolectric tests that launch MainActivity and check what its startup leaves behind. A shadow
 * replaces ServiceWorkerController with a stub, and each test first pins a current WebView package
 * before building the activity. One test checks the Capacitor bridge's WebView URL and the bundled
 * page served by its local server. The other checks the registered notification channel's
 * attributes.
 */
package com.elnolor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.PackageInfo;
import android.media.AudioAttributes;
import android.net.Uri;
import android.webkit.*;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowServiceWorkerController.class)
public class MainActivityTest {

    // A device's WebView provider gives this; Robolectric has none.
    @Implements(ServiceWorkerController.class)
    public static class ShadowServiceWorkerController {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            // A new stub is made on each call; it reports no settings and discards any client it
            // is given.
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
                public void setServiceWorkerClient(ServiceWorkerClient client) { }
            };
        }
    }

    private MainActivity activity;

    @Before
    public void launch() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        // This is set before the activity is built, so the launch on the next line already sees
        // this package as the current WebView.
        ShadowWebView.setCurrentWebViewPackage(webView);
        // setup() takes the activity through create, start and resume, so the bridge and channel
        // exist before any test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchLoadsTheBundledWebApp() throws Exception {
        com.getcapacitor.Bridge bridge = activity.getBridge();
        assertEquals("https://localhost", shadowOf(bridge.getWebView()).getLastLoadedUrl());
        // The local server reads only the URL and headers.
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("https://localhost/") : Map.of());
        // The whole response body for the root URL is read as text and must contain the marker
        // paragraph.
        assertTrue(new String(bridge.getLocalServer().shouldInterceptRequest(page).getData().readAllBytes()).contains("<p>Elnolor</p>"));
    }

    @Test
    public void launchRegistersTheCustomSoundChannel() {
        NotificationChannel channel = activity.getSystemService(NotificationManager.class).getNotificationChannel("custom_sound_channel_v2");
        assertEquals("Custom Sound Channel", channel.getName());
        assertEquals("Channel for my custom sounds", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        // The expected sound URI uses the resource's integer id rather than its name, and the last
        // assertion ties that id to the entry name.
        assertEquals(Uri.parse("android.resource://com.elnolor.app/" + R.raw.notification_sound), channel.getSound());
        assertEquals(AudioAttributes.USAGE_NOTIFICATION, channel.getAudioAttributes().getUsage());
        assertEquals("notification_sound", activity.getResources().getResourceEntryName(R.raw.notification_sound));
    }
}
