/*
 * Opens Chartboost's more-apps view, passing the int location to Chartboost as its decimal string,
 * so 2 becomes "2".
 */
package com.valtavik.lex;

import com.chartboost.sdk.Chartboost;

public class CBSDK
{
    /**
     * Shows Chartboost's more-apps view at the location named by where.
     */
    public static void ShowMoreApps(int where)
    {
        Chartboost.showMoreApps(String.valueOf(where));
    }
}
