// Stand-in for the Chartboost SDK (ad service).
package com.chartboost.sdk.Model;

public class CBError
{
    public enum CBImpressionError
    {
        SESSION_NOT_STARTED
    }
}
