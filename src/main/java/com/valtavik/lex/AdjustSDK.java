/*
 * Sends app-install and revenue data to the Adjust service. Initialize stores the Application, and
 * Init later builds the Adjust configuration from it, so Initialize must run first. LogEvent wraps
 * one purchase as an Adjust event carrying revenue, currency and order id.
 */
package com.valtavik.lex;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

public class AdjustSDK
{
    private static Application app = null;

    public static void Initialize(Application aApp)
    {
        app = aApp;
    }

    public static void Init(String token, boolean sandbox)
    {
        // The sandbox flag only chooses between the two Adjust environments.
        String env = sandbox?AdjustConfig.ENVIRONMENT_SANDBOX:AdjustConfig.ENVIRONMENT_PRODUCTION; 

        AdjustConfig config = new AdjustConfig(app, token, env);
        config.setSendInBackground(true);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        Adjust.setEnabled(true);
    }

    public static void LogUser(String key, int value)
    {
    }

    public static void LogEvent(String event, double eventValue, String currency, String orderId)
    {
        AdjustEvent adEvent = new AdjustEvent(event);
        adEvent.setRevenue(eventValue, currency);
        adEvent.setOrderId(orderId);
        Adjust.trackEvent(adEvent);      
    }
}
