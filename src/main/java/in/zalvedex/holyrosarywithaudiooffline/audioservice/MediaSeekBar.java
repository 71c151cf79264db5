package in.zalvedex.holyrosarywithaudiooffline.audioservice;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.solmelia.media.SeekBarListener;

/** A seek bar that seeks the track of its media controller when the user lets go of it. */
public final class MediaSeekBar extends AppCompatSeekBar {
    public MediaControllerCompat mediaController;
    public boolean isTracking;

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set on super at construction so the bar has its listener from the start; mediaController
        // stays null until a screen sets it.
        super.setOnSeekBarChangeListener(new SeekBarListener(0, this));
    }
}
