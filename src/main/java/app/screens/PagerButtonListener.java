/*
 * Click listener that steps the owner's pager by one page; the action fixed at construction picks
 * the direction.
 */
package app.screens;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/** Moves the pager one page back (action 0) or forward (any other action). */
public final class PagerButtonListener implements View.OnClickListener {
    public final int action;
    public final IntroPagerFragment owner;


    public PagerButtonListener(IntroPagerFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // Reads the current item and sets one less, e.g. page 2 becomes 1; the default
                // branch adds one instead.
                this.owner.getPager().setCurrentItem(this.owner.getPager().getCurrentItem() - 1);
                return;
            default:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.getPager().setCurrentItem(this.owner.getPager().getCurrentItem() + 1);
                return;
        }
    }
}
