// Stand-in for the Chartboost SDK (ad service): no ads are fetched; it keeps the app id, the delegate
// and the location of a shown more-apps view, and asks and tells the delegate as the SDK would.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost
{
    private static String appId;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static String shown;

    /**
     * The activity and signature are ignored here; the Chartboost SDK uses both to start its
     * session.
     */
    public static void startWithAppId(Activity activity, String id, String signature)
    {
        appId = id;
    }

    /**
     * This does nothing here; in the Chartboost SDK, true shows a loading view while more-apps
     * loads.
     */
    public static void setShouldDisplayLoadingViewForMoreApps(boolean show)
    {
    }

    public static void setDelegate(ChartboostDelegate d)
    {
        delegate = d;
    }

    public static void showMoreApps(String location)
    {
        if (appId == null)
        {
            delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
        }
        else if (delegate.shouldRequestMoreApps(location))
        {
            delegate.didCacheMoreApps(location);
            if (delegate.shouldDisplayMoreApps(location))
            {
                shown = location;
                delegate.didDisplayMoreApps(location);
            }
        }
    }

    public static boolean onBackPressed()
    {
        if (shown == null)
            return false;
        String location = shown;
        shown = null;
        delegate.didCloseMoreApps(location);
        return true;
    }

    public static void onCreate(Activity activity)
    {
    }

    public static void onStart(Activity activity)
    {
    }

    public static void onResume(Activity activity)
    {
    }

    public static void onPause(Activity activity)
    {
    }

    public static void onStop(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {
    }
}
