package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import actions.AppActions;

/**
 * A dialog button that acts on its activity: kinds 0 ("Exit Prayer") and 4 ("Exit App") finish it,
 * 1 opens the store page to rate the app, 2 shares the app.
 */
public final class ExitListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ExitListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which, the pressed button, is ignored: only the kind given at construction decides.
        // Every kind other than 1 and 2 finishes the activity.
        switch (kind) {
            case 1:
                AppActions.rateApp(activity);
                return;
            case 2:
                AppActions.shareApp(activity);
                return;
            default:
                activity.finish();
        }
    }
}
