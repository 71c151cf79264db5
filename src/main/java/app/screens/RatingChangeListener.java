/*
 * Shows a word for the chosen number of stars under the rating bar.
 */
package app.screens;

import android.widget.RatingBar;
import android.widget.TextView;

import in.zalvedex.holyrosarywithaudiooffline.R;

/** Names the chosen number of stars in the rating dialog's text. */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final TextView textView;

    public RatingChangeListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        String[] labels = textView.getResources().getStringArray(R.array.rating_labels);
        // The rating is cut to a whole index, so 3.5 stars picks labels[3]. The array needs one
        // entry for each whole rating from 0 up to the bar's maximum.
        textView.setText(labels[(int) rating]);
    }
}
