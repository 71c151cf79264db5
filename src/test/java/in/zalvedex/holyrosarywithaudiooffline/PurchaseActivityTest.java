/*
 * Tests PurchaseActivity using purchases handed to BillingClient.putTestPurchase. With no
 * purchase, or a pending one, the user stays unpaid and the buy button stays shown. A completed
 * purchase makes the user premium, and a later PurchaseActivity or MainActivity sees that state.
 * await polls because the billing results come back on the main looper only after work done
 * elsewhere.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import interstitial.InterstitialState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import utils.InAppPurchaseKt;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /** Runs the main looper until the billing calls that went to the IO dispatcher have come back. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about five seconds; each round sleeps so the
        // background work can post its result, then idles the looper to run it. The final
        // assertion fails if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static PurchaseActivity startPurchaseScreen() throws InterruptedException {
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Either a filled price or a hidden price view means the product query has answered.
        await(() -> activity.getPriceView().getText().length() > 0
                || activity.getPriceView().getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void newUserSeesThePriceAndStaysUnpaidWithoutABoughtPurchase() throws Exception {
        PurchaseActivity activity = startPurchaseScreen();
        assertEquals("One Time Payment", activity.getStatusView().getText().toString());
        assertEquals("$2.99 Only", activity.getPriceView().getText().toString());

        // No purchase given to the store: the flow ends without one.
        activity.getPurchaseButton().performClick();
        // A pending purchase is not granted.
        BillingClient.putTestPurchase(new Purchase("{\"purchaseToken\":\"p1\",\"purchaseState\":4}", ""));
        // The pending purchase is fed in through a click on the card; idling runs what that click
        // posts.
        activity.findViewById(R.id.purchaseCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Neither attempt marks the user as paid, and the button stays so the user can try again.
        assertFalse(InAppPurchaseKt.hasActiveInAppPurchase(activity));
        assertEquals("One Time Payment", activity.getStatusView().getText().toString());
        assertEquals(View.VISIBLE, activity.getPurchaseButton().getVisibility());
    }

    @Test
    public void boughtPurchaseMakesTheUserPremiumAndStopsTheAds() throws Exception {
        PurchaseActivity activity = startPurchaseScreen();
        BillingClient.putTestPurchase(new Purchase(
                "{\"purchaseToken\":\"t1\",\"purchaseState\":1,\"acknowledged\":false}", ""));
        activity.getPurchaseButton().performClick();
        // The status changes only after the billing calls return, so the test waits for it.
        await(() -> activity.getStatusView().getText().toString().equals("YOU ARE PREMIUM"));
        assertTrue(InAppPurchaseKt.hasActiveInAppPurchase(activity));
        assertEquals(View.GONE, activity.getPurchaseButton().getVisibility());

        // Coming back, the screen shows the premium state at once, and Back leaves it.
        PurchaseActivity again = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // A new screen shows the premium state straight after setup, without waiting on billing.
        assertEquals("YOU ARE PREMIUM", again.getStatusView().getText().toString());
        assertEquals("Premium Member", again.getSupportActionBar().getTitle().toString());
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());

        // A premium MainActivity asks for no ad.
        InterstitialState.counter = 7;
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, InterstitialState.counter);
        assertTrue(ShadowLog.getLogsForTag("InterstitialLoadCallback").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("InterstitialLoader").isEmpty());
    }
}
