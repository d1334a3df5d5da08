// Stand-in for the Adjust SDK (ad attribution service): nothing is sent; a tracked event is logged
// under the tag "Adjust" while the SDK is started and enabled.
package com.adjust.sdk;

import android.util.Log;

public class Adjust
{
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static boolean enabled = true;

    public static void onCreate(AdjustConfig adjustConfig)
    {
        if (adjustConfig.context == null || adjustConfig.appToken == null || adjustConfig.appToken.isEmpty())
        {
            Log.e(TAG, "config refused: it needs a context and an app token");
            return;
        }
        config = adjustConfig;
        Log.i(TAG, "started " + config.appToken + " in " + config.environment);
    }

    public static void setEnabled(boolean enable)
    {
        enabled = enable;
    }

    public static void trackEvent(AdjustEvent event)
    {
        if (config == null || !enabled)
        {
            Log.e(TAG, "event " + event.eventToken + " not tracked: the SDK is not started or is disabled");
            return;
        }
        Log.i(TAG, "event " + event.eventToken + " revenue " + event.revenue + " " + event.currency + " order " + event.orderId);
    }
}
