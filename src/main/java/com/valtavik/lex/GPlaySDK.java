/*
 * Google Play in-app billing through the project's IabHelper, kept in one static instance, thiz.
 * Init builds it from the activity, a public key and a space-separated sku list, then startSetup
 * runs the helper's asynchronous setup. On success it queries inventory, and the first owned sku
 * found is passed to checkPurchase. pay launches a purchase flow whose result comes back through
 * AppActivity.onActivityResult into the helper and then mPurchaseFinishedListener. checkPurchase
 * reports each purchase to GPlayCall and then consumes it.
 */
package com.valtavik.lex;

import android.app.Activity;

import com.valtavik.lex.gplay.IabHelper;
import com.valtavik.lex.gplay.IabResult;
import com.valtavik.lex.gplay.Inventory;
import com.valtavik.lex.gplay.Purchase;

import jalrivio.MainStatic;

public class GPlaySDK
{
	static final int RC_REQUEST = 10001; // arbitrary code for in-app-billing

	public String[] mSkus;
	Activity mAct;
	IabHelper mHelper;
	/**
	 * Replaced on every Init, and AppActivity reads thiz.mHelper to route activity results.
	 */
	public static GPlaySDK thiz;

	public static void Init(Activity activity)
	{
		thiz = new GPlaySDK();
		thiz.mAct = activity;

		String pubKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		String prods = "";

		thiz.startSetup(pubKey, prods);
	}


	public void startSetup_(String base64EncodedPublicKey, String skus)
	{
	}

	public void startSetup(String base64EncodedPublicKey, String skus)
	{
		MainStatic.Log("Start Setup Gplay:" + base64EncodedPublicKey + " skus:" + skus);
		// The skus are split on single spaces, so "coins_a coins_b" gives two entries, at index 0
		// and 1.
		mSkus = skus.split(" ");

		mHelper = new IabHelper(mAct, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);

		// An exception thrown while starting setup is only logged, and isOK stays false.
		try
		{
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {

					MainStatic.Log("Setup finished.");
					if (!result.isSuccess()) {
						MainStatic.Log("Google billing init error:" + result.getMessage());
					} else if (mHelper != null) {
						MainStatic.Log("Setup successful. Querying inventory.");
						mHelper.queryInventoryAsync(mGotInventoryListener);

						// isOK becomes true as soon as the inventory query is queued, before that
						// query finishes.
						thiz.isOK = true;
					}
				}
			});
		}
		catch(Exception e)
		{
			MainStatic.Log(e.toString());
		}
	}
	boolean isOK = false; 

	/**
	 * payLoad is sent as the developer payload, and checkPurchase logs it back from the purchase.
	 */
	public void pay(String sku, String payLoad)
	{
		MainStatic.Log("On Pay:" + sku);

		mHelper.launchPurchaseFlow(mAct, sku, "inapp", RC_REQUEST, mPurchaseFinishedListener, payLoad);
	}
	//-------------------------------------------------------
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			MainStatic.Log("Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure())
			{
				MainStatic.Log("Failed to query inventory: " + result);
				return;
			}

			// Only the first owned sku is handled
			int index = -1;

			// mSkus is scanned in list order. For example, with {"a","b","c"} where b and c are
			// owned, index is 1 and only b is checked in this pass.
			for (int i = 0; i < mSkus.length; i++)
			{	
				if (inventory.hasPurchase(mSkus[i]))
				{		
					index = i;
					break;
				}
			}

			if (index >= 0) {

				Purchase purchase = inventory.getPurchase(mSkus[index]);

				thiz.checkPurchase(purchase);
			}
			updateUi();
			setWaitScreen(false);
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
			if (mHelper == null) return;

			MainStatic.Log("OnConsumeFinishedListener:" + result.isSuccess());
			if (result.isSuccess()) 
			{
			}

			updateUi();
			setWaitScreen(false);
		}
	};
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			MainStatic.Log("OnIabPurchaseFinishedListener result:" + !result.isFailure());

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
			{
				MainStatic.Log("Nil Helper");
				return;
			}

			// A null purchase is treated as a failure and reported with an empty sku and the
			// helper's message.
			if (result.isFailure() || (purchase == null)) 
			{
				GPlayCall._OnPayResult(false, "", result.getMessage());

				setWaitScreen(false);
				return;
			}

			// New purchases go through the same checkPurchase path as owned items found by the
			// inventory query.
			thiz.checkPurchase(purchase);
		}
	};

	void complain(String message)
	{
		MainStatic.Log(message);
	}

	/**
	 * Reports success with the original JSON and the signature joined by a newline, then consumes
	 * the purchase so the sku can be bought again. The success report is sent before consumption
	 * finishes and whatever its result.
	 */
	void checkPurchase(Purchase purchase){

		MainStatic.Log("ItemType:" + purchase.getItemType());
		MainStatic.Log("OrderId:" + purchase.getOrderId());
		MainStatic.Log("DeveloPerPayLoad:" + purchase.getDeveloperPayload());
		MainStatic.Log("OriginalJson:" + purchase.getOriginalJson());
		MainStatic.Log("PackageName:" + purchase.getPackageName());
		MainStatic.Log("PurchaseState:" + purchase.getPurchaseState());
		MainStatic.Log("PurchaseTime:" + purchase.getPurchaseTime());
		MainStatic.Log("Signature:" + purchase.getSignature());
		MainStatic.Log("Sku:" + purchase.getSku());
		MainStatic.Log("Token:" + purchase.getToken());

		String purchaseInfo = purchase.getOriginalJson() + "\n" + purchase.getSignature();
		GPlayCall._OnPayResult(true, purchase.getSku(), purchaseInfo);

		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	}

	void updateUi() {}

	void setWaitScreen(boolean set) {}

}
