package actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import controls.DismissListener;
import in.zalvedex.holyrosarywithaudiooffline.R;
import util.AppUtils;

/** Rate, share and feedback actions of the prayer-completed screen and the home feed's menu. */
public final class AppActions {
    /**
     * The web store link; the package name is added after it. The share text uses this https form,
     * which any browser opens.
     */
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private AppActions() {
    }

    /** Opens the app's store page, in the store app if there is one, else in the browser. */
    public static void rateApp(Activity activity) {
        String id = activity.getPackageName();
        // Only an installed store app handles market: links. Without one, startActivity throws
        // ActivityNotFoundException and the web page opens instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + id)));
        }
    }

    /** Shares a line with the app's store link through the system chooser. */
    public static void shareApp(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text) + " " + STORE_PAGE + activity.getPackageName());
        // The chooser asks every time instead of using a remembered default app.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app_chooser)));
    }

    /** Shows message with a button that writes the feedback email, and Cancel. */
    public static void showFeedbackDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.feedback_title)
                .setMessage(message)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.feedback_send, (dialog, which) -> AppUtils.openFeedback(activity))
                .setNegativeButton(R.string.feedback_cancel, new DismissListener(1))
                .show();
    }
}
