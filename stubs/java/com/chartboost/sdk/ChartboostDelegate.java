// Stand-in for the Chartboost SDK (ad service): the app's hooks into the more-apps view.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate
{
    public boolean shouldRequestMoreApps(String location)
    {
        return true;
    }

    public boolean shouldDisplayMoreApps(String location)
    {
        return true;
    }

    public void didCacheMoreApps(String location)
    {
    }

    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error)
    {
    }

    public void didDisplayMoreApps(String location)
    {
    }

    public void didClickMoreApps(String location)
    {
    }

    public void didCloseMoreApps(String location)
    {
    }
}
