// Stand-in for the Adjust SDK (ad attribution service): what Adjust.onCreate starts with.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig
{
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;

    public AdjustConfig(Context context, String appToken, String environment)
    {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    /**
     * Does nothing in this stub; the real AdjustConfig stores the flag so the SDK keeps sending
     * while the app is in the background.
     */
    public void setSendInBackground(boolean send)
    {
    }

    public void setLogLevel(LogLevel level)
    {
    }
}
