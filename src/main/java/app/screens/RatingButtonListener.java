/*
 * One click listener class serves all four buttons of the rating screen. The int action set at
 * construction selects the branch, and each branch reads the fragment's host activity at click
 * time rather than holding it.
 */
package app.screens;

import android.content.Intent;
import android.view.View;

import actions.AppActions;
import androidx.fragment.app.FragmentActivity;
import in.zalvedex.holyrosarywithaudiooffline.PurchaseActivity;
import kotlin.jvm.internal.Intrinsics;
import util.AppUtils;

/**
 * Click handler for the buttons of {@link RatingFragment}; action 0 is feedback,
 * 1 rate, 2 share and any other value opens the purchase screen.
 */
public final class RatingButtonListener implements View.OnClickListener {
    public final int action;
    public final RatingFragment fragment;

    public RatingButtonListener(RatingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RatingFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The host activity is passed even when it is null, unlike in the rate and share
                // branches.
                AppUtils.openFeedback(fragment.getActivity());
                return;
            case 1:
                RatingFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                FragmentActivity rateActivity = fragment2.getActivity();
                // With no host activity, the click does nothing.
                if (rateActivity != null) {
                    AppActions.rateApp(rateActivity);
                    return;
                }
                return;
            case 2:
                RatingFragment fragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                FragmentActivity shareActivity = fragment3.getActivity();
                // Same guard as the rate branch: without an activity nothing is shared.
                if (shareActivity != null) {
                    AppActions.shareApp(shareActivity);
                    return;
                }
                return;
            default:
                RatingFragment fragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                // The purchase hook runs first, then the purchase screen is started from this
                // fragment with the host activity as the intent's context.
                AppUtils.onPurchaseClick();
                fragment4.startActivity(new Intent(fragment4.getActivity(), PurchaseActivity.class));
                return;
        }
    }
}
