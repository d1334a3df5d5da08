/*
 * Talks to the store's billing service in three stages. startSetup binds the service and keeps it
 * in mService only when billing is supported. queryInventoryAsync, launchPurchaseFlow and
 * consumeAsync all go through that mService, so they only work after setup has reported success. A
 * purchase is split across two calls: launchPurchaseFlow saves the request code, item type and
 * listener, and handleActivityResult later reads them once and clears the listener. Every purchase
 * the store returns passes through verify before it becomes a Purchase.
 */
package com.valtavik.lex.gplay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing (v3) through the store's billing service. Every purchase is checked against the
 * app's public key before it is reported; listeners are called on the main thread.
 */
public class IabHelper
{
    /**
     * Response codes as the billing service returns them; IabResult.isSuccess treats only
     * BILLING_RESPONSE_RESULT_OK as success.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /**
     * Passed as the API version on every service call.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Key of the response code in the Bundles and result Intents the service returns.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so the work and the listeners of queryInventoryAsync and
     * consumeAsync always run on the main thread, even when called from another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    /**
     * Stays null until setup succeeds and goes back to null on disconnect; the other methods then
     * fail inside their catch blocks and report an error result.
     */
    private IInAppBillingService mService; // set once setup succeeds
    /**
     * These three are written by launchPurchaseFlow and read by handleActivityResult; a non-null
     * mPurchaseListener means a purchase screen is pending.
     */
    private int mRequestCode;
    private String mPurchaseItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey)
    {
        mContext = ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable)
    {
        mDebugLog = enable;
    }

    /**
     * The listener is called once: synchronously if binding fails, or from onServiceConnected. If
     * the bind succeeds but the service never connects, it is never called.
     */
    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        logDebug("Starting in-app billing setup.");
        // The explicit package makes this an explicit service intent; Android 5 and later throw on
        // bindService with an implicit one.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ServiceConnection connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                // Stays "unavailable" when the binder yields no service.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try
                {
                    if (service != null)
                        response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                }
                catch (Exception e)
                {
                    // A failing remote call counts as a general error, not as "unavailable".
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                // mService is set only on OK, so a device without billing leaves every later call
                // failing.
                if (response == BILLING_RESPONSE_RESULT_OK)
                    mService = service;
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                    ? "Setup successful." : "Billing service unavailable on device."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                // After a disconnect, later calls fail until startSetup runs again.
                mService = null;
            }
        };
        boolean bound;
        try
        {
            // Returns false when no service answers the intent; a SecurityException or other
            // runtime failure is treated the same way.
            bound = mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
        catch (RuntimeException e)
        {
            bound = false;
        }
        // Reported on the calling thread, before startSetup returns.
        if (!bound)
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
    {
        // Posted rather than run directly, so the listener fires later even when the call comes
        // from the main thread.
        mHandler.post(new Runnable()
        {
            public void run()
            {
                Inventory inventory = new Inventory();
                IabResult result;
                try
                {
                    Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = owned.getInt(RESPONSE_CODE);
                    result = new IabResult(response, "Inventory query " + (response == BILLING_RESPONSE_RESULT_OK ? "successful." : "failed."));
                    ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // The response check keeps the loop from reading the lists when the query
                    // failed. With response 6 the loop body never runs and the inventory stays
                    // empty.
                    for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < data.size(); i++)
                    {
                        // One bad signature does not stop the loop. With three purchases where the
                        // middle one fails, the inventory holds two and the result is error 6. A
                        // JSONException from Purchase ends the loop through the catch, and any
                        // purchases added before it are kept.
                        if (verify(data.get(i), signatures.get(i)))
                            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                        else
                            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Signature verification failed for a purchase.");
                    }
                }
                catch (Exception e)
                {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error querying inventory: " + e);
                }
                // The listener is always called once, with the inventory as filled so far.
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
    {
        IabResult failure;
        try
        {
            // Not set up: the exception is caught below and reported through the listener.
            if (mService == null)
                throw new IllegalStateException("IAB helper is not set up.");
            logDebug("Constructing buy intent for " + sku);
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            int response = buy.getInt(RESPONSE_CODE);
            if (response == BILLING_RESPONSE_RESULT_OK)
            {
                PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                // Saved before the screen starts, so handleActivityResult can match its result.
                mRequestCode = requestCode;
                mPurchaseItemType = itemType;
                mPurchaseListener = listener;
                // The result comes back to the activity's onActivityResult, which must pass it to
                // handleActivityResult for the listener to be called.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            // A non-OK code from getBuyIntent is passed on unchanged.
            failure = new IabResult(response, "Unable to buy item " + sku);
        }
        catch (Exception e)
        {
            // Clears a listener that may already have been saved if startIntentSenderForResult
            // threw, so a stray later result returns false.
            mPurchaseListener = null;
            failure = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to launch purchase flow: " + e.getMessage());
        }
        // Failures are reported synchronously, on the caller's thread.
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Takes the result of the purchase screen that launchPurchaseFlow started; any other result
     * returns false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Both checks are needed: mRequestCode starts at 0 and is never cleared, so the null
        // listener is what marks "no purchase pending".
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback, so a repeated result returns false and the listener fires
        // only once.
        mPurchaseListener = null;

        // A null Intent counts as error 6. A missing RESPONSE_CODE extra counts as OK.
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // Cancel wins over any response code, even when data is null.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        }
        else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK)
        {
            // A non-OK response code is reported as it is. A result code other than OK or canceled
            // that comes with response 0 becomes error 6.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
                ? BILLING_RESPONSE_RESULT_ERROR : response, "Problem purchasing item."), null);
        }
        else
        {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            Purchase purchase = null;
            // verify returns false on null data or a null signature. A JSONException from Purchase
            // is caught here.
            try
            {
                if (verify(purchaseData, signature))
                    purchase = new Purchase(mPurchaseItemType, purchaseData, signature);
            }
            catch (Exception e)
            {
                logDebug("Failed to parse purchase data: " + e);
            }
            // Invalid JSON and a failed signature both end here with purchase null, and both are
            // reported as "Signature verification failed."
            listener.onIabPurchaseFinished(purchase == null
                ? new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Signature verification failed.")
                : new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
        // Returns true whenever the result belonged to the pending purchase, whatever its outcome.
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                IabResult result;
                try
                {
                    // getToken gives "" when the JSON has no purchaseToken; that empty token is
                    // still sent to the service.
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
                }
                catch (Exception e)
                {
                    result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error consuming sku " + purchase.getSku() + ": " + e);
                }
                // Always called exactly once, on the main thread.
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * Checks the store's SHA1withRSA signature of data against the app's X.509 public key.
     */
    private boolean verify(String data, String signature)
    {
        try
        {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key is decoded again on every call. A bad key makes every check fail, so every
            // purchase is refused.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // The signature covers the exact purchase JSON text, so data must be the string the
            // store sent, unmodified.
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        }
        catch (Exception e)
        {
            logDebug("Purchase refused, signature check failed: " + e);
            // Any failure ends here, whether a null argument, bad Base64 or a wrong key; it counts
            // as an invalid signature.
            return false;
        }
    }

    private void logDebug(String msg)
    {
        if (mDebugLog)
            Log.d("IabHelper", msg);
    }
}
