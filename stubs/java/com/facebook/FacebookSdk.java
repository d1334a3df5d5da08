// Stand-in for the Facebook SDK (sign-in service): the real SDK initializes itself when the app starts.
package com.facebook;

public final class FacebookSdk
{
    private static boolean debug;

    public static void setIsDebugEnabled(boolean enabled)
    {
        debug = enabled;
    }

    public static boolean isInitialized()
    {
        // This is fixed at true here; the Facebook SDK answers whether its initialization has run.
        return true;
    }
}
