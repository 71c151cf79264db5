/*
 * Robolectric checks of the four text prayer screens, which share one layout shape: a ViewPager2
 * of seven list pages with a tab strip and two arrow buttons. The first test loops over a table of
 * expected values per screen. For each screen it walks the pager with the arrows, reads the list
 * rows through the adapter, and answers the back and up confirmation dialog both ways. The second
 * test stores a font size in the default preferences before creating a screen, then recreates it
 * on page 3 to check that the page fragment keeps its mode and variant. The static helpers find a
 * page's ListView through the fragment manager and build single rows from its adapter.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.screens.MysteryListFragment;

@RunWith(RobolectricTestRunner.class)
public class TextPrayerTest {

    /**
     * ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, which here is the
     * position. The page must already have been created, or the lookup returns null and this
     * throws.
     */
    static ListView page(AppCompatActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position)
                .requireView().findViewById(R.id.mysterylistview);
    }

    /**
     * Builds a fresh row with no view to reuse, so the result reflects the adapter alone; the cast
     * fails for rows that are not text, such as the image row.
     */
    static TextView row(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    /** Lets clicks, page scrolls and dialog buttons take effect. */
    static void settle() {
        // Moving the clock a full second lets delayed work such as a page scroll or a dialog's
        // dismissal finish before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(ListView list, int position) {
        return row(list, position).getText().toString();
    }

    @Test
    public void eachTextScreenShowsItsSetPageByPageAndExitsOnExitPrayer() {
        // Each set: screen, title, first mystery's image, mystery titles, first meditation, tabs and arrows.
        Object[][] sets = {
                {JoyTextActivity.class, R.string.prayer, R.drawable.ic_joyful_1,
                        new int[]{R.string.k3, R.string.k6, R.string.k9, R.string.k12, R.string.k15}, R.string.k2,
                        R.id.indicator, R.id.left_btn, R.id.right_btn},
                {SorrowTextActivity.class, R.string.sorrowful, R.drawable.icbcj1,
                        new int[]{R.string.bc1, R.string.bc4, R.string.bc7, R.string.bc10, R.string.bc13}, R.string.bc0,
                        R.id.tabLayout, R.id.btnImgLeft, R.id.btnImgRight},
                {GloryTextActivity.class, R.string.solmelia, R.drawable.ic_glorious_1,
                        new int[]{R.string.c8, R.string.c11, R.string.c14, R.string.c17, R.string.c20}, R.string.c7,
                        R.id.indicator, R.id.left_btn, R.id.right_btn},
                {LuminousTextActivity.class, R.string.beads, R.drawable.ic_light_1,
                        new int[]{R.string.lt2, R.string.lt5, R.string.lt8, R.string.lt11, R.string.lt14}, R.string.lt1,
                        R.id.indicator, R.id.left_btn, R.id.right_btn},
        };
        // The seven tab titles are the same for all four screens: one opening tab, five mystery
        // tabs and one closing tab.
        int[] tabTitles = {R.string.l_empty, R.string.j11, R.string.j2, R.string.j3, R.string.j4, R.string.j5, R.string.j1};
        // Each screen is built fresh inside the loop, so one screen's finishing does not affect
        // the next.
        for (Object[] set : sets) {
            // The table stores the class as Object, so it is cast back to an activity class to
            // build the screen.
            @SuppressWarnings("unchecked")
            AppCompatActivity activity = Robolectric.buildActivity((Class<AppCompatActivity>) set[0]).setup().get();
            assertEquals(activity.getString((int) set[1]), activity.getTitle().toString());
            TabLayout tabs = activity.findViewById((int) set[5]);
            // Seven pages: opening prayers, the five mysteries, closing prayers.
            assertEquals(7, tabs.getTabCount());
            for (int i = 0; i < 7; i++) {
                assertEquals(activity.getString(tabTitles[i]), tabs.getTabAt(i).getText().toString());
            }
            ViewPager2 pager = activity.findViewById(R.id.pager);
            // Page 0: the opening prayers, Sign of the Cross first.
            ListView opening = page(activity, 0);
            // The opening page has 12 rows, so row positions 0 and 1 are both within range.
            assertEquals(12, opening.getAdapter().getCount());
            assertEquals(activity.getString(R.string.j9), text(opening, 0));
            assertEquals(activity.getString(R.string.l6), text(opening, 1));
            // The left arrow stops at the first page, the right arrow steps through the mysteries.
            activity.findViewById((int) set[6]).performClick();
            assertEquals(0, pager.getCurrentItem());
            int[] titles = (int[]) set[3];
            for (int mystery = 1; mystery <= 5; mystery++) {
                // Each right-arrow click must move exactly one page; settle lets the scroll finish
                // so the current item and fragment f1 to f5 exist when read.
                activity.findViewById((int) set[7]).performClick();
                settle();
                assertEquals(mystery, pager.getCurrentItem());
                ListView list = page(activity, mystery);
                assertEquals(activity.getString(titles[mystery - 1]), text(list, 0));
                // On a mystery page row 0 is the title, row 1 the image and row 2 the meditation,
                // which is why row 1 is read as an ImageView.
                if (mystery == 1) { // its image and meditation
                    ImageView image = (ImageView) list.getAdapter().getView(1, null, list);
                    // getCreatedFromResId tells which drawable resource the image was loaded from.
                    assertEquals((int) set[2], shadowOf(image.getDrawable()).getCreatedFromResId());
                    assertEquals(activity.getString((int) set[4]), text(list, 2));
                }
            }
            // Page 6: the closing prayers; the right arrow stops there.
            activity.findViewById((int) set[7]).performClick();
            activity.findViewById((int) set[7]).performClick();
            settle();
            assertEquals(6, pager.getCurrentItem());
            assertEquals(activity.getString(R.string.l13), text(page(activity, 6), 0));
            // The closing page has 4 rows.
            assertEquals(4, page(activity, 6).getAdapter().getCount());

            // Back asks first: Continue stays, Exit Prayer leaves.
            activity.getOnBackPressedDispatcher().onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want to stop the prayer?", shadowOf(dialog).getTitle().toString());
            // The negative button is Continue: the dialog closes and the screen stays.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            settle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
            // The Up arrow shows the same dialog; its positive button, Exit Prayer, finishes the
            // screen.
            activity.onSupportNavigateUp();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void rowsUseTheStoredFontSizeAndPagesKeepModeAndVariantWhenRecreated() {
        // Written before the activity is built so the rows are created with it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("fontSize", 25).commit();
        ActivityController<GloryTextActivity> controller = Robolectric.buildActivity(GloryTextActivity.class).setup();
        ListView opening = page(controller.get(), 0);
        // The size of 1 sp in pixels for this display, so the expected sizes hold at any density.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
                controller.get().getResources().getDisplayMetrics());
        // The first row is drawn 2 sp larger than the stored size, 25 + 2 = 27 sp, and the other
        // rows use the stored 25 sp.
        assertEquals(27 * sp, row(opening, 0).getTextSize(), 0.01);
        assertEquals(25 * sp, row(opening, 1).getTextSize(), 0.01);

        ((ViewPager2) controller.get().findViewById(R.id.pager)).setCurrentItem(3, false);
        settle();
        // recreate destroys the activity and builds a new one that the fragment manager restores;
        // fragment f3 is the restored one, not one made anew.
        controller.recreate();
        settle();
        MysteryListFragment third = (MysteryListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("f3");
        // Mode 3 and variant 1 are the values page 3 of GloryTextActivity must keep across
        // recreation.
        assertEquals(3, third.getMode());
        assertEquals(1, third.getVariant());
        assertEquals(controller.get().getString(R.string.c14), text(page(controller.get(), 3), 0));
    }
}
