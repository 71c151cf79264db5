/*
 * Robolectric checks of how the application asks for and shows ads. The first test runs the
 * androidx startup provider and launches MainActivity, then reads the interstitial state and the
 * log lines written by the ad loaders. The second test calls the application's
 * onStart(ProcessLifecycleOwner) directly several times. Between calls it moves the last-ad time
 * in the adTime preference, swaps in a stub AppOpenAd and sets the purchase flag. ShadowLog is the
 * shared record: "SolmeliaApplication" log lines show whether an app-open ad was asked for, so the
 * log is reset before each check that expects silence.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import interstitial.InterstitialState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SolmeliaApplicationTest {

    /**
     * True when any message logged under the tag contains the text; ShadowLog keeps every entry
     * since the last reset, so an earlier message also counts.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void freeUserGetsAdRequestsAtStartAndOnForeground() {
        // Runs androidx.startup's InitializationProvider under this authority, as the manifest
        // would, so startup initializers run before the activity is set up.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "in.zalvedex.holyrosarywithaudiooffline.androidx-startup");
        // Preset to a nonzero value so that the check for 0 below shows startup really reset the
        // counter rather than leaving its default.
        InterstitialState.counter = 7;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks posted during setup, including the ad load callbacks whose "No fill."
        // messages are checked next.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, InterstitialState.counter);
        assertFalse(InterstitialState.isReady);
        assertTrue(logged("InterstitialLoadCallback", "No fill."));
        assertTrue(logged("InterstitialLoader", "No fill."));
        // The process came to the foreground: the app-open ad was asked for.
        assertTrue(logged("SolmeliaApplication", "The app open ad is not ready yet."));

        // Tears the activity down and lets the clock run for a second so delayed work posted by it
        // finishes inside this test.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void appOpenAdKeepsTheIntervalAndSkipsPremiumUsers() {
        // The application instance is the manifest's application class, so the cast gives access
        // to appOpenAdManager and currentActivity.
        SolmeliaApplication app = (SolmeliaApplication) RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Mode 0 is MODE_PRIVATE; this is the preference file holding the time of the last
        // app-open ad.
        SharedPreferences adTime = app.getSharedPreferences("adTimePreference", 0);
        // Clears the log so the emptiness checks below see only what the onStart calls write.
        ShadowLog.reset();

        // Within adInterval (60 s) of the last ad nothing happens; after it the ad is asked for.
        adTime.edit().putLong("adTime", System.currentTimeMillis() - 50_000).commit();
        // The last ad was 50 s ago, under the 60 s interval, so onStart must log nothing.
        app.onStart(ProcessLifecycleOwner.get());
        assertTrue(ShadowLog.getLogsForTag("SolmeliaApplication").isEmpty());
        // 61 s ago is past the interval, so onStart asks for an ad and, with none loaded, logs
        // that it is not ready.
        adTime.edit().putLong("adTime", System.currentTimeMillis() - 61_000).commit();
        app.onStart(ProcessLifecycleOwner.get());
        assertTrue(logged("SolmeliaApplication", "The app open ad is not ready yet."));

        // A loaded ad is shown; its dismissal starts a new interval.
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        int[] shows = {0};
        // A stub with only the two methods the manager uses: it counts show calls and keeps the
        // content callback so dismissal can be triggered by hand.
        app.appOpenAdManager.appOpenAd = new AppOpenAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback c) {
                callback[0] = c;
            }

            @Override
            public void show(Activity a) {
                shows[0]++;
            }
        };
        // A load time of now makes the stub count as a fresh ad, so this onStart shows it instead
        // of asking for another.
        app.appOpenAdManager.loadTime = System.currentTimeMillis();
        app.onStart(ProcessLifecycleOwner.get());
        assertEquals(1, shows[0]);
        assertTrue(app.appOpenAdManager.shown);
        assertNotNull(callback[0]);
        // Simulates the user closing the ad; the manager must clear shown, and the next onStart
        // falls inside a new interval.
        callback[0].onAdDismissedFullScreenContent();
        assertFalse(app.appOpenAdManager.shown);
        ShadowLog.reset();
        app.onStart(ProcessLifecycleOwner.get());
        assertTrue(ShadowLog.getLogsForTag("SolmeliaApplication").isEmpty());

        // A premium user gets no app-open ad at all.
        adTime.edit().putLong("adTime", 0).commit();
        // With adTime at 0 the interval is long past, so only the purchase flag can be what
        // suppresses the request.
        app.getSharedPreferences("InappBillingPreference", 0).edit().putBoolean("isPurchased", true).commit();
        app.onStart(ProcessLifecycleOwner.get());
        assertTrue(ShadowLog.getLogsForTag("SolmeliaApplication").isEmpty());
        // currentActivity still points at the MainActivity set up at the start of this test.
        assertEquals(activity, app.currentActivity);
    }
}
