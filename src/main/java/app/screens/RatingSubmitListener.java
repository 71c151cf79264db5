/*
 * Handles the submit button of the rating dialog by reading the star count and picking a follow-up
 * by exact value. One to three stars open a feedback dialog with a message for each count. Four
 * stars ask the user to share the app and five ask them to rate it, each through a new alert
 * dialog with an ExitListener on its positive button. Every star case closes the rating dialog;
 * any other value keeps it open and shows a snackbar prompt on the rating bar.
 */
package app.screens;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.android.material.snackbar.SnackbarContentLayout;

import actions.AppActions;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import controls.DismissListener;
import dialogs.ExitListener;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.snackbar.Snackbar;

public final class RatingSubmitListener implements View.OnClickListener {
    public final AppCompatRatingBar ratingBar;
    public final RatingFragment fragment;
    public final AlertDialog dialog;

    public RatingSubmitListener(AppCompatRatingBar ratingBar, RatingFragment fragment, AlertDialog dialog) {
        this.ratingBar = ratingBar;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RatingBar ratingBar = this.ratingBar;

        RatingFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        AlertDialog dialog = this.dialog;
        // The float rating is widened to double and matched with ==, so only the whole values 1 to
        // 5 reach a star branch; 0 or a half step such as 2.5 falls through to the snackbar.
        double rating = ratingBar.getRating();
        if (rating == 1.0d) {
            // The feedback dialog needs the host activity; when the fragment has none it is
            // skipped, but the rating dialog below is still dismissed.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                AppActions.showFeedbackDialog(activity, "Thanks for submiting your feedback! We are sorry to hear that you didn't like this app. If you don't mind, please give us your suggestions via email to improve this App!");
            }
            dialog.dismiss();
            return;
        } else if (rating == 2.0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                AppActions.showFeedbackDialog(activity, "Thanks for submiting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind please let us know why you don't like this app!");
            }
            dialog.dismiss();
            return;
        } else if (rating == 3.0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                AppActions.showFeedbackDialog(activity, "Thanks for submitting your feedback! We are sorry to hear that you are not satisfied with this app. If you don't mind, please give us your suggestions to improve this App!");
            }
            dialog.dismiss();
            return;
        } else if (rating == 4.0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                alertBuilder.setTitle("Share this App with friends!");
                alertBuilder.setMessage("We are glad to hear that you like this Application!. If you don't mind, please share the link of this App to your social media friends! This will help them to install this solmelia prayer App!");
                // The share and rate dialogs use the same icon resource.
                alertBuilder.setIcon(2131689472);
                // ExitListener kind 2 is bound to the positive share button here, and kind 1 to
                // the rate button in the five-star branch.
                ExitListener shareListener = new ExitListener(activity, 2);
                alertBuilder.setPositiveButton("Share this App", shareListener);


                // The negative button's DismissListener is built with kind 1 in both the four-star
                // and five-star branches.
                DismissListener cancelListener = new DismissListener(1);
                alertBuilder.setNegativeButton("Cancel", cancelListener);

                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            }
            // Dismissed after the follow-up dialog is shown, so the rating dialog closes whether
            // or not an activity existed.
            dialog.dismiss();
            return;
        } else if (rating == 5.0) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                alertBuilder.setTitle("Rate this app on Play store!");
                alertBuilder.setMessage("We are glad to hear that you like this Application!. If you don't mind, please rate this app on Play store! Your review will inspire others to pray with this App!");
                alertBuilder.setIcon(2131689472);



                ExitListener rateListener = new ExitListener(activity, 1);
                alertBuilder.setPositiveButton("Rate App", rateListener);


                DismissListener cancelListener = new DismissListener(1);
                alertBuilder.setNegativeButton("Cancel", cancelListener);



                AlertDialog alertDialog = alertBuilder.create();
                alertDialog.show();
            }
            dialog.dismiss();
            return;
        } else {
            // The rating dialog is not dismissed here, so the user can pick stars and submit
            // again.
            Snackbar snackbar = Snackbar.make(ratingBar, "Please select any of the five stars which shows your experience!", 0);
            // Action text without a listener: the action view is hidden
            View actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
            TextUtils.isEmpty("Action");
            actionView.setVisibility(8);
            actionView.setOnClickListener(null);
            snackbar.setAction("Action", null);
            snackbar.show();
        }
    }
}
