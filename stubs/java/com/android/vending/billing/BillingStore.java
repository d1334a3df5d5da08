// Stand-in for the Play Store's billing service: it answers unpaid and owns nothing until a test's own
// call to own(sku). Purchases are signed with the store's own key, which the app does not hold.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingStore extends IInAppBillingService.Stub
{
    private final Context context;
    private final PrivateKey key;
    private final Map<String, String[]> owned = new LinkedHashMap<>(); // sku -> purchase data, signature

    public BillingStore(Context context) throws Exception
    {
        this.context = context;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        key = generator.generateKeyPair().getPrivate();
    }

    /** Marks sku owned and gives the purchase screen's answer for it: RESULT_OK's data. */
    public Intent own(String sku, String developerPayload) throws Exception
    {
        String data = new JSONObject()
            .put("orderId", "order." + owned.size())
            .put("packageName", context.getPackageName())
            .put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", 0)
            .put("developerPayload", developerPayload)
            .put("purchaseToken", "token." + sku)
            .toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        owned.put(sku, new String[] { data, signature });
        return new Intent().putExtra("RESPONSE_CODE", 0)
            .putExtra("INAPP_PURCHASE_DATA", data)
            .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type)
    {
        // Any type but inapp, subs included, answers 3 here, where the Play service answers 0 for
        // subs on devices that support subscriptions.
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", owned.containsKey(sku) ? 7 : 0);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE")
            .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
        // Every owned purchase goes into one bundle whatever the type or continuation token, and
        // INAPP_CONTINUATION_TOKEN is never set; the Play service returns long purchase lists in
        // pages, each page but the last carrying that token for the next call.
        for (String[] purchase : owned.values())
        {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        return owned.keySet().removeIf(sku -> purchaseToken.equals("token." + sku)) ? 0 : 8;
    }
}
