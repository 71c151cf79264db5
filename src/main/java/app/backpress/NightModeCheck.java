/*
 * Function1 from Resources to a Boolean read from the configuration's uiMode bits; the shared
 * instance passes arity 1.
 */
package app.backpress;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Returns true when the given resources use the night UI mode. */
public final class NightModeCheck extends Lambda implements Function1 {
    public static final NightModeCheck nightModeCheck = new NightModeCheck(1);

    public NightModeCheck(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        Resources resources = (Resources) obj;
        Intrinsics.checkNotNullParameter(resources, "resources");

        // Keeps only the bits of 48, then compares with 32: uiMode 33 gives 32, so true; uiMode 17
        // gives 16, so false.
        return (resources.getConfiguration().uiMode & 48) == 32;
    }
}
