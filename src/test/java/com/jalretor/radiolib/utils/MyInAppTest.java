package com.jalretor.radiolib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyInAppTest {

    static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    Activity activity;
    StoreStandIn store;
    int removed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = new StoreStandIn(activity);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "Billing"), store);
    }

    /**
     * Binding finishes only when the main looper runs. The second start() in
     * anItemTheStoreOwnsRemovesTheAds shows that an owned item fires the callback during this
     * idle.
     */
    MyInApp start() {
        MyInApp inApp = new MyInApp(activity, () -> removed++, false);
        shadowOf(Looper.getMainLooper()).idle();
        return inApp;
    }

    @Test
    public void theUnpaidStoreKeepsTheAdsThroughTheBuyFlow() {
        MyInApp inApp = start();
        inApp.askRemoveAds();
        // Request code 2 is the buy flow's. The onActivityResult calls below must pass the same
        // code to be handled.
        assertEquals(2, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        inApp.onActivityResult(2, Activity.RESULT_CANCELED, store.buyAnswer(MyInApp.SKU_REMOVE_ADS));
        // an answer claiming a purchase the store does not hold
        inApp.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_ads\"}"));
        // Neither a cancelled answer nor an OK answer for an item the store does not hold may call
        // the callback.
        assertEquals(0, removed);
    }

    @Test
    public void anItemTheStoreOwnsRemovesTheAds() {
        MyInApp inApp = start();
        store.markBought(MyInApp.SKU_REMOVE_ADS);
        inApp.onActivityResult(2, Activity.RESULT_OK, store.buyAnswer(MyInApp.SKU_REMOVE_ADS));
        assertEquals(1, removed);
        // A new MyInApp finds the owned item when it binds, so the callback runs again without any
        // buy flow.
        start();
        assertEquals(2, removed);
    }

    @Test
    public void anUnreachableStoreLeavesTheAds() {
        // With the bind refused, askRemoveAds must start no buy flow. onDestroy must cope with a
        // service that never connected.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
        MyInApp inApp = start();
        inApp.askRemoveAds();
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(0, removed);
        inApp.onDestroy();
    }
}
