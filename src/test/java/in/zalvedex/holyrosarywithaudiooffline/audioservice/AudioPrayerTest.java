/*
 * Robolectric checks of the four audio prayer screens, all driving one MusicService through a
 * media browser. Before each test, every track is made to last 1000 ms and animations are turned
 * off. The service is created and its binder is registered for bindService, so each screen
 * connects to this same instance. The LocalMediaSessions shadows carry commands from the screens
 * and notification to the service's session, and carry its state back. The tests compare the title
 * and artist text on screen with the track arrays and read the playback state from the session's
 * own controller. They also check the completion flag and activity, the notification with id 412,
 * the progress ring after the screen stops and restarts, and the exit dialog.
 */
package in.zalvedex.holyrosarywithaudiooffline.audioservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import app.solmelia.media.GloryTracks;
import app.solmelia.media.JoyTracks;
import app.solmelia.media.LuminousTracks;
import app.solmelia.media.SorrowTracks;

import in.zalvedex.holyrosarywithaudiooffline.GloryAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.JoyAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.LuminousAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.PrayerCompletionActivity;
import in.zalvedex.holyrosarywithaudiooffline.R;
import in.zalvedex.holyrosarywithaudiooffline.SorrowAudioActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import prefs.AppPreferences;

/** The audio screens with MusicService bound as the media browser finds it; every track file lasts one second. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocalMediaSessions.SessionManager.class, LocalMediaSessions.Controller.class})
public class AudioPrayerTest {
    // The application that the service, the screens and the preferences all share.
    private final Application app = RuntimeEnvironment.getApplication();
    // The one service instance every screen in a test binds to; it is created anew before each
    // test.
    private MusicService service;

    @Before
    public void bindService() {
        // MediaInfo(1000, 0): each source reports a 1000 ms duration with no preparation delay, so
        // trackEnds can finish any track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Animations off, so the progress ring's frames do not move the clock while the looper idles.
        ValueAnimator.setDurationScale(0);
        // The service is only created, not started; the screens reach it through the binding set
        // up next.
        service = Robolectric.buildService(MusicService.class).create().get();
        // Robolectric answers a bindService for this component with this binder. The binder comes
        // from onBind with the media browser service action, the same way a MediaBrowser binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    // Runs every task due now without moving the clock, so playback position does not advance.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    // 1100 ms is just past the 1000 ms track length, so the current track's completion fires.
    private static void trackEnds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    // Joins the title and artist views as "title / artist" so one string comparison checks both.
    private static String shown(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText() + " / "
                + ((TextView) screen.findViewById(R.id.artist)).getText();
    }

    // Builds the expected "title / artist" text from the two arrays at the same index, in the form
    // shown() produces.
    private String track(int[] titles, int[] subtitles, int index) {
        return app.getString(titles[index]) + " / " + app.getString(subtitles[index]);
    }

    private Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    // Read from the service's session controller, so it is the state the session published, not
    // what a screen shows.
    private int state() {
        return service.getSession().getController().getPlaybackState().getState();
    }

    @Test
    public void eachScreenPlaysItsOwnSetThroughOneService() {
        // Each row holds the screen class, then the arrays used as title and subtitle.
        Object[][] screens = {
                {JoyAudioActivity.class, JoyTracks.resIds, JoyTracks.titleIds},
                {SorrowAudioActivity.class, SorrowTracks.resIds, SorrowTracks.titleIds},
                {GloryAudioActivity.class, GloryTracks.resIds, GloryTracks.titleIds},
                {LuminousAudioActivity.class, LuminousTracks.resIds, LuminousTracks.titleIds},
        };
        for (Object[] row : screens) {
            int[] titles = (int[]) row[1];
            int[] subtitles = (int[]) row[2];
            // The previous loop pass left the service on that set's second track.
            Activity screen = open((Class<? extends Activity>) row[0]);
            // The service still holds the previous set at its second track: this set starts at its first.
            assertEquals(track(titles, subtitles, 0), shown(screen));
            click(screen, R.id.play_pause);
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
            // Two forward skips from track 0 reach track 2, and one rewind returns to track 1.
            click(screen, R.id.ffwd);
            click(screen, R.id.ffwd);
            assertEquals(track(titles, subtitles, 2), shown(screen));
            click(screen, R.id.rwd);
            assertEquals(track(titles, subtitles, 1), shown(screen));
        }
    }

    @Test
    public void tracksFollowInPrayerOrderAndTheLastEndCompletesTheRosary() {
        Activity screen = open(SorrowAudioActivity.class);
        click(screen, R.id.play_pause);
        // The first track runs to its end and playback moves on to track 1 by itself.
        trackEnds();
        assertEquals(track(SorrowTracks.resIds, SorrowTracks.titleIds, 1), shown(screen));
        // Skipping forward reaches indexes 2 through 12, so the set has 13 tracks and 12 is the
        // last.
        for (int index = 2; index < 13; index++) {
            click(screen, R.id.ffwd);
            assertEquals(track(SorrowTracks.resIds, SorrowTracks.titleIds, index), shown(screen));
        }
        // The default is true, so reading false proves false is stored before the last track ends.
        assertFalse(AppPreferences.getPreferences(app).getBoolean("iscompleted", true));
        trackEnds();
        // When the last track ends playback stops rather than wrapping, and the screen stays on
        // track 12.
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        assertEquals(track(SorrowTracks.resIds, SorrowTracks.titleIds, 12), shown(screen));
        // The default is false here, so true shows the completion flag was written.
        assertTrue(AppPreferences.getPreferences(app).getBoolean("iscompleted", false));
        assertEquals(PrayerCompletionActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNotificationShowsThePlayingTrackAndItsButtonsReachTheSession() throws Exception {
        Activity screen = open(GloryAudioActivity.class);
        click(screen, R.id.play_pause);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // 412 is the id the playback notification is posted under.
        Notification playing = shadowOf(manager).getNotification(412);
        assertEquals(app.getString(GloryTracks.resIds[0]), shadowOf(playing).getContentTitle().toString());
        // Of the three actions, index 1 toggles play and pause and index 2 skips forward, as the
        // checks below show.
        assertEquals(3, playing.actions.length);
        assertEquals("Pause", playing.actions[1].title.toString());
        // Sending the PendingIntent is what tapping the button does; idle lets the service handle
        // it and repost the notification.
        playing.actions[1].actionIntent.send();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
        // The notification is read again because the earlier object keeps the old action titles.
        assertEquals("Play", shadowOf(manager).getNotification(412).actions[1].title.toString());
        playing.actions[2].actionIntent.send();
        idle();
        // The skip action resumes playing and moves to track 1.
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertEquals(track(GloryTracks.resIds, GloryTracks.titleIds, 1), shown(screen));
    }

    @Test
    public void theRingShowsTheTrackPositionWhenTheScreenComesBack() {
        ActivityController<GloryAudioActivity> controller = Robolectric.buildActivity(GloryAudioActivity.class).setup();
        idle();
        GloryAudioActivity screen = controller.get();
        // The ring's animation on, with frames only as the clock is moved on.
        ValueAnimator.setDurationScale(1);
        ShadowChoreographer.setPaused(true);
        click(screen, R.id.play_pause);
        // 300 ms of playback, then 100 ms more while the screen is stopped, so the position is
        // about 400 ms when it comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.restart().resume();
        idle();
        // The ring picks up the current position on return, within 40 ms.
        assertEquals(400, screen.progressHelper.progressBar.getProgress(), 40);
        // Thirty 10 ms steps move the clock 300 ms, so the ring should reach about 700 of the 1000
        // ms track.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(700, screen.progressHelper.progressBar.getProgress(), 40);
        click(screen, R.id.play_pause);
        // The position the session reported at pause; the ring must show exactly this after the
        // screen returns.
        long paused = service.getSession().getController().getPlaybackState().getPosition();
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(paused, screen.progressHelper.progressBar.getProgress(), 1);
    }

    @Test
    public void upAsksAndContinueGoesOnAsBefore() {
        Activity screen = open(JoyAudioActivity.class);
        click(screen, R.id.play_pause);
        // The first pass checks Continue while playing, the play_pause click at the end pauses,
        // and the second pass checks Continue while paused.
        for (int expected : new int[] {PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_PAUSED}) {
            // Clicks the Up button in the action bar, which opens the confirmation dialog.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            idle();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertEquals(expected, state());
            assertFalse(screen.isFinishing());
            click(screen, R.id.play_pause);
        }
    }

    @Test
    public void backAsksAndExitPrayerStopsAndLeaves() {
        Activity screen = open(LuminousAudioActivity.class);
        click(screen, R.id.play_pause);
        ((androidx.activity.ComponentActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to stop the prayer?", shadowOf(dialog).getTitle().toString());
        // The positive button is Exit Prayer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());
        assertTrue(screen.isFinishing());
        // Exit also removes the playback notification.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(412));
    }
}
