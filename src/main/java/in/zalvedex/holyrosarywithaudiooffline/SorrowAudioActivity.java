/*
 * Runs the audio prayer screen for the sorrowful mysteries. onCreate wires the display views,
 * styles a circular progress bar for a ProgressHelper, routes next, play-pause and previous
 * through one ClickListener, clears the "iscompleted" flag, and fills the static SorrowTracks
 * tables with one MediaMetadataCompat per track. Only then does it create the
 * MediaChildrenCallback used as the playback controller. onStart connects the controller and
 * onStop stops progress and disconnects it. Up navigation opens the exit dialog from
 * showExitDialog.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import androidx.appcompat.app.ActionBar;

import state.PlaybackState;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mikhaellopez.circularprogressbar.CircularProgressBar.ProgressDirection;

import app.billing.purchase.OnBackPressedCallback;
import controls.DismissListener;
import app.billing.purchase.MediaChildrenCallback;
import controls.HostListener;

import androidx.core.view.ViewCompat;

import clicks.ClickListener;

import dialogs.ResumeHostListener;
import dialogs.StopHostListener;

import app.ui.insets.MarginInsetsListener;

import app.solmelia.media.SorrowTracks;

import android.support.v4.media.MediaMetadataCompat;

import progress.ProgressHelper;

import prefs.AppPreferences;

import java.util.concurrent.TimeUnit;

public final class SorrowAudioActivity extends AppCompatActivity {

    /**
     * Null until onCreate assigns it. onStart, onStop and showExitDialog check it before use, and
     * the dialog listeners receive it.
     */
    public MediaChildrenCallback playbackController;

    /**
     * Looked up once in onCreate. findViewById returns null for a missing id, so playButton is
     * checked before use.
     */
    public android.widget.TextView titleText;
    public android.widget.TextView subtitleText;
    public android.widget.ImageView artworkView;
    public android.widget.ImageButton playButton;

    public ProgressHelper progressController;

    public boolean paused;
    /**
     * Only showExitDialog reads this, to choose between stopping and pausing. This class never
     * assigns it, so it is false unless set elsewhere.
     */
    public boolean backNavigate;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The audio layout must contain main_toolbar, ffwd, rwd, circularProgressBar and
        // linearlayout. These are used without null checks, and a missing one throws
        // NullPointerException.
        setContentView(R.layout.activity_audio);

        // use the toolbar as the action bar
        androidx.appcompat.widget.Toolbar mToolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);

        // set the views for the audio control panel
        this.titleText = findViewById(R.id.title);
        this.subtitleText = findViewById(R.id.artist);
        this.artworkView = findViewById(R.id.album_art);
        this.playButton = findViewById(R.id.play_pause);

        // set progress handler
        com.mikhaellopez.circularprogressbar.CircularProgressBar circularProgressBar;
        circularProgressBar = findViewById(R.id.circularProgressBar);
        circularProgressBar.setProgressBarColor(getResources().getColor(R.color.setting_color));
        circularProgressBar.setBackgroundProgressBarColor(getResources().getColor(R.color.circularprogresscolor));
        circularProgressBar.setProgressBarWidth(5f); // in DP
        circularProgressBar.setBackgroundProgressBarWidth(10f); // in DP
        circularProgressBar.setRoundBorder(true);
        circularProgressBar.setStartAngle(0f);
        circularProgressBar.setProgressDirection(ProgressDirection.TO_RIGHT);

        // The helper receives the bar fully styled, and onStop later calls its stop().
        this.progressController = new ProgressHelper(this, circularProgressBar);

        // A single listener, built with this activity and value 5, serves all three transport
        // buttons.
        ClickListener clickListener = new ClickListener(5, this);
        // next
        findViewById(R.id.ffwd).setOnClickListener(clickListener);
        // play-pause
        if (this.playButton != null) {
            this.playButton.setOnClickListener(clickListener);
        }
        // prev
        findViewById(R.id.rwd).setOnClickListener(clickListener);

        // set ad type
        PlaybackState.mode = 2;

        // set the default completion status
        Context context = getApplicationContext();
        // "iscompleted" is reset to false on every creation. commit() blocks the main thread for
        // the write, and its result is ignored.
        android.content.SharedPreferences preferences = null;
        if (context != null) {
            preferences = AppPreferences.getPreferences(context);
        }
        if (preferences != null) {
            android.content.SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putBoolean("iscompleted", false);
                editor.commit();
            }

        }

        // initialize library
        int[] titleIds = SorrowTracks.resIds;
        // resIds sets the count. titleIds, durations, fileNames and iconIds share the index and
        // must be at least as long as resIds, or the loop throws ArrayIndexOutOfBoundsException.
        for (int index = 0; index < titleIds.length; index++) {
            // The key is "list_id" plus toLetters(index + 26); index 0 uses toLetters(26). The key
            // is shared by all three tables filled below.
            String mediaId = "list_id" + SorrowTracks.toLetters(index + 26);
            String title = getResources().getString(titleIds[index]);
            // The resIds string becomes TITLE and the titleIds string becomes ARTIST.
            String artist = getResources().getString(SorrowTracks.titleIds[index]);
            long duration = SorrowTracks.durations[index];
            String trackText = SorrowTracks.fileNames[index];
            int trackResId = SorrowTracks.iconIds[index];
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString("android.media.metadata.MEDIA_ID", mediaId);
            metadataBuilder.putString("android.media.metadata.ALBUM", "sorrow");
            metadataBuilder.putString("android.media.metadata.ARTIST", artist);
            // Seconds are converted to milliseconds, so a stored 120 becomes 120000.
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS));
            metadataBuilder.putString("android.media.metadata.GENRE", "sorrow");
            metadataBuilder.putString("android.media.metadata.ALBUM_ART_URI",
                    "android.resource://in.zalvedex.holyrosarywithaudiooffline/drawable/sorrowful");
            metadataBuilder.putString("android.media.metadata.DISPLAY_ICON_URI",
                    "android.resource://in.zalvedex.holyrosarywithaudiooffline/drawable/sorrowful");
            metadataBuilder.putString("android.media.metadata.TITLE", title);
            // Metadata, icon resource id and file name are all stored under the same mediaId.
            SorrowTracks.tracks.put(mediaId, metadataBuilder.build());
            SorrowTracks.resourceIdsByMediaId.put(mediaId, trackResId);
            SorrowTracks.mediaIdIndex.put(mediaId, trackText);
        }
        Log.d("========", "==========MusicLibrary.initPlaylist");
        // The controller is created after the tables are filled. HostListener with value 3 is
        // registered before onStart calls connect().
        playbackController = new MediaChildrenCallback(this, this);
        playbackController.registerCallback(new HostListener(3, this));

        // Each getSupportActionBar call returns the toolbar installed above and is null-checked on
        // its own.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.sorrowfulmysteries);
        }
        bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        // home
        bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(true);
        }

        // Tied to this activity's lifecycle, the back callback is active only while the activity
        // is started and is removed on destroy.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(this, 11));

        LinearLayout rootLayout = findViewById(R.id.linearlayout);
        // The insets listener here is built with value 11.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new MarginInsetsListener(11));
    }

    @Override
    public void onStart() {
        Log.d("======", "==========onStart");
        super.onStart();
        if (playbackController != null) {
            // Pairs with disconnect() in onStop, so the connection is opened and closed once per
            // start and stop cycle.
            playbackController.connect();
        }
    }

    @Override
    public void onStop() {
        Log.d("======", "==========onStop");
        super.onStop();
        // Progress updates are stopped before the controller is disconnected.
        if (progressController != null) {
            progressController.stop();
        }

        if (playbackController != null) {
            playbackController.disconnect();
        }
    }


    /**
     * Process the back button on the action bar
     */
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks Up as handled. Leaving depends on the dialog's buttons.
        showExitDialog();
        return true;
    }

    /**
     * Exit dialogue
     */
    public void showExitDialog() {
        // stop the playback
        Log.d("======", "==========isBackNavigate");
        // With backNavigate, playback stops before the dialog appears; "Continue" does not restart
        // it here. When backNavigate is set, an IllegalStateException from stop() becomes a toast.
        // Otherwise playback is paused, "Continue" plays it again if it was playing, and any
        // exception is only logged.
        if (backNavigate) {
            try {
                if (playbackController != null) {
                    playbackController.getPlayer().stop();
                }
            } catch (IllegalStateException e) {
                Toast.makeText(SorrowAudioActivity.this, "Unable to do this operation!", Toast.LENGTH_SHORT).show();
            }
            if (playbackController != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Do you want to stop the prayer?");
                alertDialogBuilder.setIcon(R.drawable.ic_warning);
                // "Exit Prayer" gets StopHostListener with the controller and this activity.
                // "Continue" only dismisses, through DismissListener with 1.
                alertDialogBuilder.setPositiveButton("Exit Prayer", new StopHostListener(playbackController, this)).setNegativeButton("Continue", new DismissListener(1));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

        } else {
            // Built before the pause, capturing the controller reference, which may be null.
            ResumeHostListener resumeListener = new ResumeHostListener(playbackController);
            try {
                if ((playbackController != null ? playbackController.getPlayer() : null) != null) {
                    if (playbackController != null) {
                        playbackController.getPlayer().pause();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (playbackController != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Do you want to stop the prayer?");
                alertDialogBuilder.setIcon(R.drawable.ic_warning);
                // Here "Continue" is wired to the resume listener, not to the plain dismiss used
                // in the backNavigate branch.
                alertDialogBuilder.setPositiveButton("Exit Prayer", new StopHostListener(playbackController, this)).setNegativeButton("Continue", resumeListener);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }

        }

    }
}
