package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import in.zalvedex.holyrosarywithaudiooffline.R;

/** Feedback mail and the purchase button's hook. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Lets the user write the feedback email in a mail app of their choice. */
    public static void openFeedback(Activity activity) {
        // ACTION_SENDTO with a mailto: URI is answered only by mail apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        // The chooser lets the user pick a mail app each time, even when one is set as default.
        activity.startActivity(Intent.createChooser(mail, activity.getString(R.string.feedback_send)));
    }

    /** Called as the purchase screen is opened; the app keeps no record of it. */
    public static void onPurchaseClick() {
    }
}
