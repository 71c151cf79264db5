package app.navigation;

import android.app.Activity;
import android.content.Intent;

import in.zalvedex.holyrosarywithaudiooffline.MainActivity;

/** Up from the prayer-completed screen: back to the home screen, not into the finished prayer. */
public final class NavigationHelper {
    private NavigationHelper() {
    }

    public static void navigateUp(Activity activity) {
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes the
        // screens above it.
        activity.startActivity(new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        activity.finish();
    }
}
