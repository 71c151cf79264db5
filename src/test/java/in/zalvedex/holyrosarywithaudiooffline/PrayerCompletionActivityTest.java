/*
 * Tests PrayerCompletionActivity: the rating dialog it shows on start, the follow-up dialog for
 * each star count, its feedback, rate, share and purchase buttons, and Back. submit sets the
 * stars, clicks submit and returns whatever dialog is shown last. shows searches a view tree for a
 * given text, and message reads a dialog's message. TextPrayerTest.settle lets the posted work run
 * after each click.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrayerCompletionActivityTest {

    /**
     * Searches depth-first and stops at the first TextView whose characters equal the text;
     * contentEquals compares characters, so styled text still matches.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Submits the rating and returns the dialog shown last. */
    static AlertDialog submit(AlertDialog rating, float stars) {
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(stars);
        // If the click opens no new dialog, the latest dialog is still the rating dialog, which is
        // how the half-star case is detected.
        rating.findViewById(R.id.submitRatingButton).performClick();
        TextPrayerTest.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the message of an AlertDialog from its standard message view.
     */
    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void ratingDialogShowsOnceAndEachStarCountHasItsOutcome() {
        ActivityController<PrayerCompletionActivity> controller =
                Robolectric.buildActivity(PrayerCompletionActivity.class).setup();
        // Pausing and resuming does not show the rating dialog a second time, so only one dialog
        // has been shown.
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        // The label beside the stars updates as soon as the rating is set, before anything is
        // submitted.
        assertEquals("Good", ((TextView) rating.findViewById(R.id.textView)).getText().toString());

        // No whole star: a snackbar asks for one and the dialog stays.
        assertTrue(submit(rating, 2.5f) == rating && rating.isShowing());
        assertTrue(shows(rating.getWindow().getDecorView(),
                "Please select any of the five stars which shows your experience!"));

        // Two stars close the rating dialog and open a dialog that asks why; its positive button
        // sends a mailto: intent through a chooser.
        AlertDialog feedback = submit(rating, 2);
        assertFalse(rating.isShowing());
        assertTrue(message(feedback).contains("let us know why"));
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextPrayerTest.settle();
        Intent mail = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        // The rating dialog's views still work after it is dismissed, so each star count is
        // submitted through the same dialog.
        AlertDialog share = submit(rating, 4);
        assertTrue(message(share).contains("share the link"));
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextPrayerTest.settle();
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        AlertDialog rate = submit(rating, 5);
        // Five stars open a different dialog from the one shown for four.
        assertNotSame(share, rate);
        assertTrue(message(rate).contains("rate this app"));
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TextPrayerTest.settle();
        // The negative button only closes the dialog and starts nothing.
        assertFalse(rate.isShowing());
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        // The positive button's listener still runs on the closed dialog and opens the store page.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextPrayerTest.settle();
        assertEquals("market://details?id=" + controller.get().getPackageName(),
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void buttonsOpenFeedbackStoreShareAndPurchaseAndUpGoesHome() {
        PrayerCompletionActivity activity = Robolectric.buildActivity(PrayerCompletionActivity.class).setup().get();
        // The latest dialog is the rating dialog shown on start, which is cancelled before the
        // buttons behind it are clicked.
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.cancelRatingButton).performClick();
        assertFalse(rating.isShowing());

        activity.findViewById(R.id.feedbackButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SENDTO, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        activity.findViewById(R.id.rateButton).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with this app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
        activity.findViewById(R.id.purchaseButton).performClick();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back starts MainActivity with CLEAR_TOP and finishes this screen, so any MainActivity
        // already in the task is brought forward instead of a new one being stacked on top.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }
}
