package in.zalvedex.holyrosarywithaudiooffline.audioservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import app.solmelia.media.GloryTracks;
import app.solmelia.media.JoyTracks;
import app.solmelia.media.LuminousTracks;
import app.solmelia.media.MediaServiceHost;
import app.solmelia.media.SorrowTracks;

import in.zalvedex.holyrosarywithaudiooffline.GloryAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.JoyAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.LuminousAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.PrayerCompletionActivity;
import in.zalvedex.holyrosarywithaudiooffline.R;
import in.zalvedex.holyrosarywithaudiooffline.SorrowAudioActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import prefs.AppPreferences;

/** The four audio screens with MusicService bound, each track file one second long. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalMediaSessions.SessionManager.class, LocalMediaSessions.Controller.class})
public class AudioPrayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicService service;

    @Before
    public void bindService() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static String shown(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText() + " / "
                + ((TextView) screen.findViewById(R.id.artist)).getText();
    }

    private String track(int[] titles, int[] subtitles, int index) {
        return app.getString(titles[index]) + " / " + app.getString(subtitles[index]);
    }

    private <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private int state(MediaControllerCompat controller) {
        return controller.getPlaybackState().getState();
    }

    @Test
    public void eachScreenPlaysItsOwnSetThroughOneService() {
        Object[][] screens = {
                {JoyAudioActivity.class, JoyTracks.resIds, JoyTracks.titleIds},
                {SorrowAudioActivity.class, SorrowTracks.resIds, SorrowTracks.titleIds},
                {GloryAudioActivity.class, GloryTracks.resIds, GloryTracks.titleIds},
                {LuminousAudioActivity.class, LuminousTracks.resIds, LuminousTracks.titleIds},
        };
        for (Object[] row : screens) {
            int[] titles = (int[]) row[1];
            int[] subtitles = (int[]) row[2];
            Activity screen = open((Class<? extends Activity>) row[0]);
            // The service served the previous set and left it at its second track: this set starts over.
            assertEquals(track(titles, subtitles, 0), shown(screen));
            click(screen, R.id.play_pause);
            MediaControllerCompat controller = service.getSession().getController();
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state(controller));
            click(screen, R.id.ffwd);
            click(screen, R.id.ffwd);
            assertEquals(track(titles, subtitles, 2), shown(screen));
            click(screen, R.id.rwd);
            assertEquals(track(titles, subtitles, 1), shown(screen));
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state(controller));
        }
    }
}
