/*
 * Static entry points that hand work to RunInUI. ShowMoreApps captures where as final so the
 * posted Runnable can pass it to CBSDK.ShowMoreApps.
 */
package com.valtavik.lex;

import jalrivio.MainStatic;

public class CBCall extends MainStatic 
{
    public static void Init(String appID, String signature)
    {
        RunInUI(new Runnable() {
            public void run() {
            }
        });
    }

    public static void ShowMoreApps(final int where)
    {
        RunInUI(new Runnable() {
            public void run() {
        
                CBSDK.ShowMoreApps(where);
            }
        });
    }
}
