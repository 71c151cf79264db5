/*
 * Snapshots the touch position, progress and swipe edge of a platform back event into final fields
 * at construction. Each value is read through the shared BackEventFactory, so the object never
 * changes afterwards.
 */
package app.backpress;

import android.window.BackEvent;

import kotlin.jvm.internal.Intrinsics;

public final class BackEventCompat {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * Throws at once on a null event, before any value is read.
     */
    public BackEventCompat(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");

        BackEventFactory factory = BackEventFactory.instance;

        float touchXOf = factory.touchXOf(backEvent);
        float touchYOf = factory.touchYOf(backEvent);
        float progressOf = factory.progressOf(backEvent);
        int swipeEdgeOf = factory.swipeEdgeOf(backEvent);

        this.touchX = touchXOf;
        this.touchY = touchYOf;
        this.progress = progressOf;
        this.swipeEdge = swipeEdgeOf;
    }

    @Override
    public final String toString() {
        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + '}';
    }
}
