/*
 * Carries a store payment result to native code. _OnPayResult logs the flag and sku, then hands
 * the native OnPayResult to RunInGL inside a Runnable instead of calling it on the caller's
 * thread.
 */
package com.valtavik.lex;

import jalrivio.MainStatic;

public class GPlayCall extends MainStatic
{
    /**
     * Implemented in native code; _OnPayResult reaches it only through RunInGL.
     */
    public static native void OnPayResult(boolean ok, String sku, String info);

    public static void _OnPayResult(final boolean ok, final String sku, final String info)
    {
        Log("GPlay PayResult " + ok + " " + sku);
        // The parameters are final so the anonymous Runnable can capture them; the native call
        // happens when RunInGL runs it.
        RunInGL(new Runnable()
        {
            public void run()
            {
                OnPayResult(ok, sku, info);
            }
        });
    }
}
