/*
 * Exercises MainActivity's home screen: the five-row feed, whose first row follows the weekday set
 * through WallClock, the feed's share and rate menu, the drawer items, and Back. WallClock is
 * static state shared between tests, so restoreClock resets it after each one. The row, text and
 * icon helpers build a feed row through its adapter and read its title, subtitle and icon resource
 * id. settle advances the main looper so the drawer's closing slide finishes before its state is
 * checked.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import app.screens.DailyFeedFragment;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: the feed and its menu, the drawer, and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Without the reset, a test run later would still see the weekday and time fixed by
     * WallClock.set.
     */
    @After
    public void restoreClock() {
        WallClock.reset();
    }

    @Test
    public void feedShowsTodaysSetAndTheFourSetsAndOpensTheirScreens() {
        // Thursday at 10:00 makes row 0 read "Today, Thursday" with the Luminous set, the same set
        // as the fixed Thursday row at index 2.
        WallClock.set(Calendar.THURSDAY, 10, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each array is indexed by row: row 0 is today's set, and rows 1 to 4 are the four fixed
        // sets with their weekdays.
        String[] titles = {"Today, Thursday", "Monday and Saturday", "Thursday", "Tuesday and Friday", "Wednesday and Sunday"};
        String[] sets = {"Luminous", "Joyful", "Luminous", "Sorrowful", "Glorious"};
        int[] icons = {R.drawable.ic_light, R.drawable.ic_joyful, R.drawable.ic_light, R.drawable.ic_sorrowful, R.drawable.ic_glorious};
        Class<?>[] audio = {LuminousAudioActivity.class, JoyAudioActivity.class, LuminousAudioActivity.class,
                SorrowAudioActivity.class, GloryAudioActivity.class};
        Class<?>[] text = {LuminousTextActivity.class, JoyTextActivity.class, LuminousTextActivity.class,
                SorrowTextActivity.class, GloryTextActivity.class};

        assertEquals("Mystery of the Day", activity.getTitle().toString());
        assertEquals(5, feed(activity).getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            RecyclerView.ViewHolder row = row(activity, i);
            assertEquals(titles[i], text(row, R.id.feedTitle));
            assertEquals(sets[i] + " Mysteries", text(row, R.id.feedSubtitle));
            assertEquals(icons[i], icon(row));
            // getNextStartedActivity takes the started intent off Robolectric's queue, so the read
            // button's intent is the next one found rather than the listen button's.
            row.itemView.findViewById(R.id.listenButton).performClick();
            assertEquals(audio[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            row.itemView.findViewById(R.id.readButton).performClick();
            assertEquals(text[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The feed's options menu: Share app and Rate app.
        shadowOf(activity).clickMenuItem(R.id.menu_share_app);
        // Sharing goes through a chooser whose EXTRA_INTENT carries the SEND intent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        // Rating opens the store's market URI for this app's own package.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void firstRowShowsTheSetOfEachWeekday() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arrays are indexed by the Calendar constants SUNDAY = 1 to SATURDAY = 7, so index 0
        // is unused; for example, day 5 is Thursday, which maps to Luminous and ic_light.
        String[] days = {null, "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        String[] sets = {null, "Glorious", "Joyful", "Sorrowful", "Glorious", "Luminous", "Sorrowful", "Joyful"};
        int[] icons = {0, R.drawable.ic_glorious, R.drawable.ic_joyful, R.drawable.ic_sorrowful, R.drawable.ic_glorious,
                R.drawable.ic_light, R.drawable.ic_sorrowful, R.drawable.ic_joyful};
        NavigationView nav = activity.findViewById(R.id.navDrawer);
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            WallClock.set(day, 12, 0);
            // Choosing Home rebuilds the feed, which then reads the newly set clock; idling the
            // main looper runs the posted work before row 0 is built.
            nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = row(activity, 0);
            assertEquals("Today, " + days[day], text(row, R.id.feedTitle));
            assertEquals(sets[day] + " Mysteries", text(row, R.id.feedSubtitle));
            assertEquals(icons[day], icon(row));
        }
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        NavigationView nav = activity.findViewById(R.id.navDrawer);
        int[] items = {R.id.nav_settings, R.id.nav_reminder, R.id.nav_premium};
        Class<?>[] screens = {SettingsActivity.class, SetReminderActivity.class, PurchaseActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation makes the drawer open at once, so only the close that the
            // click triggers needs settle.
            drawer.openDrawer(nav, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(nav));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The fragment shown before Home is kept so the test can check that Home put a new
        // DailyFeedFragment in frameLayout instead of keeping the old one.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        drawer.openDrawer(nav, false);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(nav));
        // Home swaps the fragment in place and starts no activity, so the queue of started intents
        // stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(home instanceof DailyFeedFragment);
        assertNotSame(shown, home);
    }

    @Test
    public void backClosesTheOpenDrawerThenAsksBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        NavigationView nav = activity.findViewById(R.id.navDrawer);
        drawer.openDrawer(nav, false);
        // With the drawer open, the first Back only closes it, and no exit dialog appears.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(nav));
        assertNull(ShadowDialog.getLatestDialog());

        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit app?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Continue
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Choosing to continue dismisses the dialog and leaves the activity running; the next Back
        // shows a new dialog rather than the same one again.
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, exit);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Exit App
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing to exit on the new dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /** Lets the drawer's slide run to its end, as the frames drawn on a device do. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms advance the clock about 960 ms; computeScroll steps the drawer's
        // slide each frame, which on a device the drawing pass would do.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The final idle runs anything the drawer posted when its slide ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the feed list from the activity's current layout.
     */
    private static RecyclerView feed(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Creates and binds feed row i as the RecyclerView does. */
    private static RecyclerView.ViewHolder row(MainActivity activity, int i) {
        RecyclerView feed = feed(activity);
        RecyclerView.Adapter adapter = feed.getAdapter();
        // Passing the row's own view type makes the adapter create the matching holder kind for
        // that position.
        RecyclerView.ViewHolder row = adapter.createViewHolder(feed, adapter.getItemViewType(i));
        adapter.bindViewHolder(row, i);
        return row;
    }

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static int icon(RecyclerView.ViewHolder row) {
        // Compares drawables by the resource id they were created from, so the rows can be checked
        // against R.drawable ids rather than drawable instances.
        return shadowOf(((ImageView) row.itemView.findViewById(R.id.feedIcon)).getDrawable()).getCreatedFromResId();
    }
}
