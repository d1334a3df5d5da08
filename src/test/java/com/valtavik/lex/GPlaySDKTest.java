/*
 * Tests the billing path from AppActivity through GPlaySDK and IabHelper. A BillingStore answers
 * the bind in place of the store's service. Without registerStore, bindService finds no service
 * and setup fails. With it, setup runs the inventory query at launch, and test purchases come back
 * through onActivityResult.
 */
package com.valtavik.lex;

import static android.os.Looper.getMainLooper;
import static com.valtavik.lex.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import jalrivio.MainStatic;

@RunWith(RobolectricTestRunner.class)
public class GPlaySDKTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's store answers the billing bind, as it would on a phone with Play installed. */
    private BillingStore registerStore() throws Exception
    {
        BillingStore store = new BillingStore(app);
        // The Intent must match the action and package that IabHelper.startSetup binds with, or
        // the store is never connected.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
            new ComponentName("com.android.vending", "BillingService"), store);
        return store;
    }

    private AppActivity launch()
    {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the posted inventory query, whose result is logged once setup has succeeded.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutTheStoreSetupFails()
    {
        launch();
        // No registered service means bindService returns false, so setup reports "unavailable"
        // before launch returns.
        assertTrue(ShadowLog.getLogsForTag(MainStatic.LOG_TAG).stream().anyMatch(l -> l.msg.startsWith("Google billing init error")));
    }

    @Test
    public void withTheStoreSetupQueriesTheInventory() throws Exception
    {
        registerStore();
        launch();
        assertTrue(logged(MainStatic.LOG_TAG, "Setup successful. Querying inventory."));
        assertTrue(logged(MainStatic.LOG_TAG, "Query inventory finished."));
    }

    @Test
    public void ownedPurchaseWithoutTheAppsSignatureIsRefusedAtStart() throws Exception
    {
        // "" is the one sku of the game's empty product list: only the signature check keeps it out
        registerStore().own("", "p0");
        // The store's purchase is not signed with the app's key, so verify rejects it. The query
        // result becomes error 6 and no payment reaches the game.
        launch();
        assertTrue(ShadowLog.getLogsForTag(MainStatic.LOG_TAG).stream().anyMatch(l -> l.msg.startsWith("Failed to query inventory")));
        assertFalse(ShadowLog.getLogsForTag("game").stream().anyMatch(l -> l.msg.startsWith("OnPayResult")));
    }

    @Test
    public void purchaseResultsReachTheGame() throws Exception
    {
        BillingStore store = registerStore();
        AppActivity activity = launch();

        GPlaySDK.thiz.pay("gold", "p1");
        // pay starts the store's buy intent under GPlaySDK.RC_REQUEST, the code that
        // handleActivityResult later matches.
        assertEquals(GPlaySDK.RC_REQUEST, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // A cancel with null data takes the cancel branch of handleActivityResult, code 1. The
        // expected line has an empty field between the flag and the message.
        activity.onActivityResult(GPlaySDK.RC_REQUEST, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("game", "OnPayResult false  User canceled."));

        GPlaySDK.thiz.pay("gold", "p1");
        // own returns a result Intent carrying purchase data that fails verify, so even a
        // RESULT_OK purchase reaches the game as false.
        activity.onActivityResult(GPlaySDK.RC_REQUEST, Activity.RESULT_OK, store.own("gold", "p1"));
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("game", "OnPayResult false  Signature verification failed."));
    }
}
