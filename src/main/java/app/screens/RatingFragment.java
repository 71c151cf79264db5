/*
 * Rating screen fragment. onCreateView inflates the layout and wires four buttons to
 * RatingButtonListener with action codes 0 to 3, and the first onResume of each instance builds
 * and shows a star-rating dialog. The dialog's rating bar reports changes to a listener holding
 * its text view. Its submit button hands the bar, this fragment and the dialog to
 * RatingSubmitListener, and its cancel button gets a ViewClickHandler bound to the dialog.
 */
package app.screens;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import handlers.ViewClickHandler;
import in.zalvedex.holyrosarywithaudiooffline.R;
import kotlin.jvm.internal.Intrinsics;

public final class RatingFragment extends Fragment {
    public MaterialButton feedbackButton;
    public MaterialButton rateButton;
    public MaterialButton shareButton;
    public MaterialButton purchaseButton;
    /**
     * Set on the first resume so later resumes of the same instance do not show the dialog again;
     * it is an unsaved field, so a new instance starts false.
     */
    public boolean dialogShown;
    /**
     * Inflater cached on first use by onResume.
     */
    LayoutInflater layoutInflater;

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.dialogShown) {
            // Set before the dialog is built, so the flag stays true even if a later step throws.
            dialogShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
            LayoutInflater inflater = this.layoutInflater;
            if (inflater == null) {
                inflater = this.onGetLayoutInflater(null);
                this.layoutInflater = inflater;
            }
            // rating dialog layout
            View rootView = inflater.inflate(2131493023, null, false);
            Intrinsics.checkNotNullExpressionValue(rootView, "inflate(...)");

            Button cancelRatingButton = rootView.findViewById(R.id.cancelRatingButton);
            Button submitRatingButton = rootView.findViewById(R.id.submitRatingButton);
            View ratingBarView = rootView.findViewById(R.id.ratingBar);
            Intrinsics.checkNotNullExpressionValue(ratingBarView, "findViewById(...)");
            AppCompatRatingBar ratingBar = (AppCompatRatingBar) ratingBarView;
            TextView textView = (TextView) rootView.findViewById(R.id.textView);
            ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(textView));


            builder.setView(rootView);

            // The dialog is created before the submit and cancel listeners are made, because both
            // take the dialog instance.
            AlertDialog dialog = builder.create();

            submitRatingButton.setOnClickListener(new RatingSubmitListener(ratingBar,this,dialog));
            cancelRatingButton.setOnClickListener(new ViewClickHandler(3, dialog));
            dialog.show();

        }

        Log.d("=====","========onResume");
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // rating screen layout
        View view = inflater.inflate(2131492922, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");

        feedbackButton = view.findViewById(R.id.feedbackButton);
         rateButton = view.findViewById(R.id.rateButton);
         shareButton = view.findViewById(R.id.shareButton);
         purchaseButton = view.findViewById(R.id.purchaseButton);

        // Each button is wired only when its id is found in the inflated view. The action codes
        // match RatingButtonListener's switch, with 3 reaching its purchase branch.
        if(feedbackButton != null){
            feedbackButton.setOnClickListener(new RatingButtonListener(this,0));
        }
        if(rateButton != null){
            rateButton.setOnClickListener(new RatingButtonListener(this,1));
        }
        if(shareButton != null){
            shareButton.setOnClickListener(new RatingButtonListener(this,2));
        }
        if(purchaseButton != null){
            purchaseButton.setOnClickListener(new RatingButtonListener(this,3));
        }

        Log.d("=====","========onCreateView");
        return view;
    }
}
