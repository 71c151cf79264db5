/*
 * Checks MarginInsetsListener.INSETS_LISTENER_0. System-bar insets become the view's left, right
 * and bottom margins, the top margin is left as it was, and the insets are consumed.
 */
package app.ui.insets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarginInsetsListenerTest {

    @Test
    public void systemBarInsetsBecomeMarginsExceptTheTop() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(10, 10);
        // A nonzero starting top margin shows that the top inset of 2 is not applied: the margin
        // stays 7.
        params.topMargin = 7;
        view.setLayoutParams(params);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build();

        // Returning CONSUMED means the insets are used up here and nothing is left for views
        // further down.
        assertSame(WindowInsetsCompat.CONSUMED, MarginInsetsListener.INSETS_LISTENER_0.onApplyWindowInsets(view, insets));
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Insets.of takes left, top, right and bottom, so 1, 3 and 4 become the left, right and
        // bottom margins.
        assertEquals(1, margins.leftMargin);
        assertEquals(7, margins.topMargin);
        assertEquals(3, margins.rightMargin);
        assertEquals(4, margins.bottomMargin);
    }
}
