/*
 * Serves two kinds of seek bar through one listener selected by kind. Kind 0 treats target as a
 * MediaSeekBar and seeks the media session when the user lets go. Any other kind treats target as
 * a FontSizeFragment and previews a font size live. target's type must match kind, because each
 * cast happens at event time.
 */
package app.solmelia.media;

import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.screens.FontSizeFragment;

import in.zalvedex.holyrosarywithaudiooffline.audioservice.MediaSeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public SeekBarListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (kind){
            case 0:
            break;
            default:
                // Progress 0 gives 15, 47 gives 15 + 4 = 19, and 100 gives 25. Because of integer
                // division, each full step of 10 adds one.
                int fontSize = progress != 0 ? 15 + (progress / 10) : 15;
                fragment().fontSize = fontSize;
                float fontSize_ = fragment().fontSize;
                TextView textView = fragment().fontPreview;
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
                textView.setTextSize(2, fontSize_);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (kind){
            case 0:
                ((MediaSeekBar)target).isTracking = true;
            break;
            default:
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (kind){
            case 0:
                MediaSeekBar mediaSeekBar = (MediaSeekBar) target;
                // Seeks to the bar's progress only when a controller is attached, but isTracking
                // is cleared either way.
                if (mediaSeekBar.mediaController != null) {
                    mediaSeekBar.mediaController.getTransportControls().seekTo((long) mediaSeekBar.getProgress());
                }
                mediaSeekBar.isTracking = false;
                break;
            default:
                Toast.makeText(fragment().requireContext(),"Font Size :" + fragment().fontSize, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private FontSizeFragment fragment(){
        return (FontSizeFragment) (this.target);
    }
}
