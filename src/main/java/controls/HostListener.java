/*
 * Keeps one rosary audio screen in step with the media session. The kind picks which activity
 * class each callback casts to: 0 Glory, 1 Joy, 2 Luminous, and any other value Sorrow. Each
 * callback then works on that screen's public views. Playback changes set the screen's paused flag
 * and play-button icon. Metadata changes fill the title, subtitle and artwork, with the artwork
 * taken from that set's own track class. A stopped state while the shared "iscompleted" preference
 * is true opens the completion screen.
 */
package controls;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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

import prefs.AppPreferences;

/**
 * Shows an audio screen's playing track (kind 0 Glory, 1 Joy, 2 Luminous, 3 Sorrow): title,
 * subtitle, artwork and the play-pause icon. When playback stops at the end of the rosary
 * ("iscompleted" set by the service) it opens PrayerCompletionActivity.
 */
public final class HostListener extends MediaControllerCompat.Callback {
    public final int kind;
    public final Activity activity;

    public HostListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // A null state counts as not playing, so the screen is marked paused and shows the play
        // icon.
        boolean playing = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
        ImageButton playButton;
        // The kind must match the activity's real class, or the cast throws ClassCastException;
        // any value other than 0, 1 or 2 takes the Sorrow branch.
        if (kind == 0) {
            ((GloryAudioActivity) activity).paused = !playing;
            playButton = ((GloryAudioActivity) activity).playButton;
        } else if (kind == 1) {
            ((JoyAudioActivity) activity).paused = !playing;
            playButton = ((JoyAudioActivity) activity).playButton;
        } else if (kind == 2) {
            ((LuminousAudioActivity) activity).paused = !playing;
            playButton = ((LuminousAudioActivity) activity).playButton;
        } else {
            ((SorrowAudioActivity) activity).paused = !playing;
            playButton = ((SorrowAudioActivity) activity).playButton;
        }
        // The icon shows what a tap will do: pause while playing, play in every other state.
        playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        // Both conditions must hold, so a stop with the flag still false opens nothing. This
        // callback never clears the flag, so every later stopped state while it stays true opens
        // the completion screen again.
        if (state != null && state.getState() == PlaybackStateCompat.STATE_STOPPED
                && AppPreferences.getPreferences(activity).getBoolean("iscompleted", false)) {
            activity.startActivity(new Intent(activity, PrayerCompletionActivity.class));
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // Without metadata, for example before the session has a track, the views keep what they
        // show.
        if (metadata == null) {
            return;
        }
        // The media id keys the artwork lookup in the set's track class; the title and subtitle
        // come from the metadata itself.
        String mediaId = metadata.getDescription().getMediaId();
        TextView title;
        TextView subtitle;
        ImageView artwork;
        Bitmap art;
        if (kind == 0) {
            GloryAudioActivity screen = (GloryAudioActivity) activity;
            title = screen.titleView;
            subtitle = screen.subtitleView;
            artwork = screen.artwork;
            art = GloryTracks.decodeArt(activity, mediaId);
        } else if (kind == 1) {
            JoyAudioActivity screen = (JoyAudioActivity) activity;
            title = screen.titleView;
            subtitle = screen.subtitleView;
            artwork = screen.artwork;
            art = JoyTracks.decodeArt(activity, mediaId);
        } else if (kind == 2) {
            LuminousAudioActivity screen = (LuminousAudioActivity) activity;
            // The Luminous and Sorrow screens name their views differently from the Glory and Joy
            // screens, so each branch reads its own fields.
            title = screen.titleText;
            subtitle = screen.subtitleText;
            artwork = screen.artworkView;
            art = LuminousTracks.decodeArt(activity, mediaId);
        } else {
            SorrowAudioActivity screen = (SorrowAudioActivity) activity;
            title = screen.titleText;
            subtitle = screen.subtitleText;
            artwork = screen.artworkView;
            art = SorrowTracks.decodeArt(activity, mediaId);
        }
        title.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // The subtitle line shows the metadata's artist key.
        subtitle.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        artwork.setImageBitmap(art);
    }
}
