/*
 * Tests the back-press dispatcher's routing and the saved-state saver on PurchaseActivity
 * instances run by Robolectric. The first test registers callbacks from started owners and from
 * one that is only created. It then checks that a press reaches the newest enabled callback, skips
 * disabled ones, and falls to the fallback runnable once the owners stop. The second test checks
 * that the saver writes the activity result registry's keys and request codes.
 */
package app.backpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.activity.result.contract.ActivityResultContracts;

import app.billing.purchase.OnBackPressedCallback;

import in.zalvedex.holyrosarywithaudiooffline.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BackPressDispatcherTest {

    @Test
    public void pressGoesToTheNewestEnabledCallbackOfAStartedOwner() {
        // A one-element array lets the lambda count fallback calls, since a lambda cannot assign
        // to a local int.
        int[] fallbacks = {0};
        BackPressDispatcher dispatcher = new BackPressDispatcher(() -> fallbacks[0]++);
        ActivityController<PurchaseActivity> older = Robolectric.buildActivity(PurchaseActivity.class).setup();
        ActivityController<PurchaseActivity> newer = Robolectric.buildActivity(PurchaseActivity.class).setup();
        // create() without setup() leaves this activity created but not started.
        ActivityController<PurchaseActivity> created = Robolectric.buildActivity(PurchaseActivity.class).create();
        OnBackPressedCallback olderCallback = new OnBackPressedCallback(older.get(), 8);
        OnBackPressedCallback newerCallback = new OnBackPressedCallback(newer.get(), 8);
        dispatcher.addCallback(older.get(), olderCallback);
        dispatcher.addCallback(newer.get(), newerCallback);
        // An owner that is not started yet registers nothing.
        dispatcher.addCallback(created.get(), new OnBackPressedCallback(created.get(), 8));

        // The newest registration wins, so the newer owner's callback finishes its activity and
        // the older activity keeps running.
        dispatcher.handleBackPress();
        assertTrue(newer.get().isFinishing());
        assertFalse(older.get().isFinishing());

        // A disabled callback is skipped rather than removed, so the press moves on to the older
        // callback and the fallback still has not run.
        newerCallback.setEnabled(false);
        dispatcher.handleBackPress();
        assertTrue(older.get().isFinishing());
        assertEquals(0, fallbacks[0]);

        // Stopped or destroyed owners cancel their registrations: the press falls back.
        newerCallback.setEnabled(true);
        // newer is only stopped while older is destroyed; both paths remove their registrations,
        // so the press reaches the fallback exactly once.
        newer.pause().stop();
        older.pause().stop().destroy();
        dispatcher.handleBackPress();
        assertEquals(1, fallbacks[0]);
        assertTrue(dispatcher.getCallbacks().isEmpty());
        // The callback's own cancellables are emptied too, so nothing stays tied to the destroyed
        // activity.
        assertTrue(olderCallback.cancellables.isEmpty());
    }

    @Test
    public void savedStateSaverSavesTheActivityResultRegistry() {
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        activity.getActivityResultRegistry().register("pick", new ActivityResultContracts.StartActivityForResult(), result -> { });

        android.os.Bundle saved = new SavedStateSaver(0, activity).saveState();
        assertTrue(saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS").contains("pick"));
        // The keys and request codes are parallel lists with one code per registered key, so their
        // sizes must match.
        assertEquals(saved.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS").size(),
                saved.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS").size());
    }
}
