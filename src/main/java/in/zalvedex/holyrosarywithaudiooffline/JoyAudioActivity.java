/*
 * Audio player screen for the tracks described in JoyTracks. onCreate enables edge-to-edge
 * drawing, builds the player views and circular progress bar, resets the stored "iscompleted" flag
 * and fills the static JoyTracks maps with one metadata entry per track. It then creates a
 * JoyMediaHost with a HostListener attached. The host connects in onStart and disconnects in
 * onStop, where the ProgressHelper also stops. Up navigation goes through showExitDialog, which
 * pauses or stops playback via the host's controller before asking.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import androidx.appcompat.app.ActionBar;

import androidx.activity.EdgeToEdge;

import clicks.ClickListener;

import androidx.appcompat.app.AppCompatActivity;

import controls.DismissListener;
import controls.HostListener;
import controls.JoyMediaHost;
import app.billing.purchase.OnBackPressedCallback;

import dialogs.ResumeHostListener;
import dialogs.StopHostListener;

import app.ui.insets.MarginInsetsListener;

import app.solmelia.media.JoyTracks;
import app.solmelia.media.MediaServiceHost;

import android.support.v4.media.MediaMetadataCompat;

import progress.ProgressHelper;

import com.mikhaellopez.circularprogressbar.CircularProgressBar.ProgressDirection;

import state.PlaybackState;

import androidx.core.view.ViewCompat;

import prefs.AppPreferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class JoyAudioActivity extends AppCompatActivity {
    public static final int INITIAL_INDEX = 0;
    public boolean backNavigate;
    public boolean paused;
    /**
     * Null until onCreate creates it; all uses in this class check it for null first.
     */
    public JoyMediaHost playbackController;
    public ImageButton playButton;
    public TextView subtitleView;
    public TextView titleView;
    public ImageView artwork;
    /**
     * Null until onCreate; stopped in onStop so the bar is not updated while the screen is hidden.
     */
    public ProgressHelper progressHelper;

    /**
     * When backNavigate is set, the controller is finished and an IllegalStateException only
     * produces a toast. Otherwise the player is paused while the dialog asks, "Continue" plays it
     * again if it was playing, and any exception is just printed. In both
     * cases the dialog appears only if a host exists, and "Exit Prayer" passes that host to
     * StopHostListener.
     */
    public final void showExitDialog() {
        Log.d("======", "==========isBackNavigate");
        if (backNavigate) {
            try {
                JoyMediaHost host = playbackController;
                if (host != null) {
                    host.getController().stop();
                }
            } catch (IllegalStateException e) {
                Toast.makeText(this, "Unable to do this operation!", Toast.LENGTH_SHORT).show();
            }
            JoyMediaHost dialogHost = playbackController;
            if (dialogHost != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Do you want to stop the prayer?");
                builder.setIcon(2131689472);
                builder.setPositiveButton("Exit Prayer", new StopHostListener(dialogHost, this))
                        .setNegativeButton("Continue", new DismissListener(1));
                builder.create().show();
            }
        } else {
            ResumeHostListener resumeListener = new ResumeHostListener(playbackController);
            try {
                JoyMediaHost host = playbackController;
                // The pause runs only when both the host and its controller exist; the dialog
                // below still appears whenever a host exists.
                if ((host != null ? host.getController() : null) != null) {
                    host = playbackController;
                    if (host != null) {
                        host.getController().pause();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JoyMediaHost dialogHost = playbackController;
            if (dialogHost != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Do you want to stop the prayer?");
                builder.setIcon(2131689472);
                builder.setPositiveButton("Exit Prayer", new StopHostListener(dialogHost, this))
                        .setNegativeButton("Continue", resumeListener);
                builder.create().show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the window is set to draw edge to edge before any
        // content view is attached.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(2131492894);
        // This has to come before the getSupportActionBar calls below, which return null without
        // it and silently skip the title and up-arrow setup.
        setSupportActionBar(findViewById(R.id.main_toolbar));

        // Initialize views
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.artist);
        artwork = findViewById(R.id.album_art);

        playButton = findViewById(R.id.play_pause);

        // Initialize progress bar
        CircularProgressBar progressBar = findViewById(R.id.circularProgressBar);
        progressBar.setProgressBarColor(getResources().getColor(2131034166));
        progressBar.setBackgroundProgressBarColor(getResources().getColor(2131034917));
        // A 5-wide progress arc sits on a 10-wide background ring, with rounded ends, starting at
        // angle 0 and advancing TO_RIGHT.
        progressBar.setProgressBarWidth(5f);
        progressBar.setBackgroundProgressBarWidth(10f);
        progressBar.setRoundBorder(true);
        progressBar.setStartAngle(0f);
        progressBar.setProgressDirection(ProgressDirection.TO_RIGHT);
        // The helper holds this activity and the bar; onStop stops it.
        this.progressHelper = new ProgressHelper(this, progressBar);

        // Set listeners
        ClickListener clickListener = new ClickListener(3, this);
        findViewById(R.id.rwd).setOnClickListener(clickListener);
        if (this.playButton != null) {
            this.playButton.setOnClickListener(clickListener);
        }
        findViewById(R.id.ffwd).setOnClickListener(clickListener);

        // Initialize PlaybackState
        PlaybackState.mode = 1;

        // Set initial completion status
        SharedPreferences preferences;
        Context context = getApplicationContext();
        if (context != null) {
            preferences = AppPreferences.getPreferences(context);
        } else {
            preferences = null;
        }
        // commit writes synchronously, so the flag reads false right away. A null context,
        // preferences or editor just skips the reset.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                SharedPreferences.Editor putBoolean = editor.putBoolean("iscompleted", false);
                if (putBoolean != null) {
                    putBoolean.commit();
                }
            }
        }

        // Initialize music library
        String mediaId, mediaTitle, subtitle;
        long duration;
        String fileName;
        int iconResId;
        int[] resIds = JoyTracks.resIds;
        // One metadata entry is built per resIds entry. titleIds, durations, fileNames and iconIds
        // are read at the same index, so any shorter array ends the loop with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0, len = resIds.length, number = 0; i < len; i++, number++) {
            // number tracks i exactly, so entry 0 gets "list_id" + toLetters(26) and entry 2 gets
            // "list_id" + toLetters(28).
            mediaId = "list_id" + JoyTracks.toLetters(number + 26);
            mediaTitle = getResources().getString(resIds[i]);
            subtitle = getResources().getString(JoyTracks.titleIds[i]);
            duration = JoyTracks.durations[i];
            fileName = JoyTracks.fileNames[i];
            iconResId = JoyTracks.iconIds[i];
            TreeMap tracks = JoyTracks.tracks;
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString("android.media.metadata.MEDIA_ID", mediaId);
            metadataBuilder.putString("android.media.metadata.ALBUM", "Joyful");
            metadataBuilder.putString("android.media.metadata.ARTIST", subtitle);
            // Durations are in seconds; for example, 120 becomes 120000 ms.
            long durationMs = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS);
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs);
            metadataBuilder.putString("android.media.metadata.GENRE", "Joyful");
            metadataBuilder.putString("android.media.metadata.ALBUM_ART_URI", "android.resource://in.zalvedex.holyrosarywithaudiooffline/drawable/joyful");
            metadataBuilder.putString("android.media.metadata.DISPLAY_ICON_URI", "android.resource://in.zalvedex.holyrosarywithaudiooffline/drawable/joyful");
            metadataBuilder.putString("android.media.metadata.TITLE", mediaTitle);
            // All three static maps use the media id as key. A recreated activity produces the
            // same ids, so it overwrites entries rather than duplicating them. tracks, being a
            // TreeMap, keeps entries sorted by id string.
            tracks.put(mediaId, metadataBuilder.build());
            // This maps the id to the icon resource, while mediaIdIndex maps the same id to the
            // file name.
            JoyTracks.resourceIdsByMediaId.put(mediaId, iconResId);
            JoyTracks.mediaIdIndex.put(mediaId, fileName);
        }
        Log.d("========", "==========MusicLibrary.initPlaylist");

        // Initialize playbackController
        JoyMediaHost playbackController = this.playbackController = new JoyMediaHost(this, this);
        playbackController.attach(new HostListener(1, this));

        // Set up the action bar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(2131886485);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Set up back button callback
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, 2));

        // Handle system bar insets
        LinearLayout layout = findViewById(R.id.linearlayout);
        // Window insets for the root layout are handled by MarginInsetsListener(9).
        ViewCompat.setOnApplyWindowInsetsListener(layout, new MarginInsetsListener(9));
    }

    @Override
    public final void onStart() {
        Log.d("======", "==========onStart");
        super.onStart();
        // Connects each time the screen starts; onStop disconnects, so the service link lasts only
        // while the screen is visible.
        MediaServiceHost host = playbackController;
        if (host != null) {
            host.connect();
        }
    }

    @Override
    public final void onStop() {
        Log.d("======", "==========onStop");
        super.onStop();
        // Progress updates stop before the host disconnects.
        ProgressHelper helper = progressHelper;
        if (helper != null) {
            helper.stop();
        }
        MediaServiceHost host = playbackController;
        if (host != null) {
            host.disconnect();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Returns true without navigating, so whether the screen closes depends on the dialog
        // choice.
        showExitDialog();
        return true;
    }
}
