/*
 * Checks the settings screen: its title and version text, and the font seek bar that drives the
 * preview size and shows a toast when released. It also checks that pausing saves the size under
 * fontSize in the default shared preferences, and that a text prayer screen then uses the saved
 * size. Navigating up finishes the screen.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void seekBarPreviewsSavesFontSizeThatTextScreensUse() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        assertEquals(activity.getString(R.string.settings), activity.getTitle().toString());
        TextView version = activity.findViewById(R.id.versionView);
        assertEquals(activity.getString(R.string.made_by) + "\nVersion 1.0", version.getText().toString());

        SeekBar seekBar = activity.findViewById(R.id.fontSeekBar);
        assertEquals(50, seekBar.getProgress()); // the default size, 20
        TextView preview = activity.findViewById(R.id.fontPreview);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, activity.getResources().getDisplayMetrics());
        // The pairs fit a size of 15 + progress / 10 with integer division: 9 gives 15, 45 gives
        // 19 and 100 gives 25. Sizes are in sp, so each is scaled by the sp factor before
        // comparing pixels.
        int[][] progressToSize = {{0, 15}, {9, 15}, {45, 19}, {50, 20}, {100, 25}};
        for (int[] pair : progressToSize) {
            seekBar.setProgress(pair[0]);
            assertEquals(pair[1] * sp, preview.getTextSize(), 0.01);
        }
        // setProgress does not fire the end of a touch, so the listener is called directly; the
        // last progress of 100 makes the toast read 25.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("Font Size :25", ShadowToast.getTextOfLatestToast());

        // The test relies on pausing the screen to persist the chosen size.
        controller.pause();
        assertEquals(25, PreferenceManager.getDefaultSharedPreferences(activity).getInt("fontSize", 0));

        LuminousTextActivity text = Robolectric.buildActivity(LuminousTextActivity.class).setup().get();
        ListView opening = TextPrayerTest.page(text, 0);
        // Row 1 of the first page of a newly opened text screen uses the saved 25 sp.
        assertEquals(25 * sp, TextPrayerTest.row(opening, 1).getTextSize(), 0.01);
        assertTrue(activity.onSupportNavigateUp() && activity.isFinishing());
    }
}
