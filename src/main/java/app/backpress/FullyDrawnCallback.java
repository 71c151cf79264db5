/*
 * Function0 wrapper that reports the held activity as fully drawn when invoked.
 */
package app.backpress;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public final class FullyDrawnCallback implements Function0 {
    public final ComponentActivity activity;

    public FullyDrawnCallback(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        // The call has no result value, so callers get null.
        return null;
    }
}
