/*
 * Maps each purchase to its sku. A second purchase with the same sku replaces the first, and JSON
 * without a productId is stored under "". addPurchase is package-private, so only code in this
 * package fills it.
 */
package com.valtavik.lex.gplay;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases that the store reports as owned, by sku.
 */
public class Inventory
{
    private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku)
    {
        return mPurchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return mPurchases.get(sku);
    }

    void addPurchase(Purchase purchase)
    {
        mPurchases.put(purchase.getSku(), purchase);
    }
}
