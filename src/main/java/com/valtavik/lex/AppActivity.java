/*
 * Main activity that sets up the attribution, Google Play billing, Facebook and Chartboost helpers
 * in onCreate. Each lifecycle override calls super first, then forwards to Chartboost. Activity
 * results go first to FBSDK, then to the billing helper, and only then to the base class. Back
 * presses reach the base class only when Chartboost has not handled them.
 */
package com.valtavik.lex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import com.yy.dwyxt.gp.R;

import jalrivio.MainActivity;
import jalrivio.MainStatic;
import jalrivio.Net;

public class AppActivity extends MainActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MainStatic.Log("AppActivity onCreate");
        Net.webViewCloseBtnRes = R.drawable.webview_close;
        // Must come before any AdjustSDK.Init call, because Init builds its configuration from the
        // Application stored here.
        AdjustSDK.Initialize(getApplication());

        // GPlaySDK.Init creates GPlaySDK.thiz and FBSDK.Init creates the callback manager and
        // share dialog, and onActivityResult below reads both.
        GPlaySDK.Init(this);
        FBSDK.Init(this);

        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");

        Chartboost.setShouldDisplayLoadingViewForMoreApps(true);
        Chartboost.setDelegate(new CBDelegate());
        Chartboost.onCreate(this);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Chartboost.onStart(this);

        MainStatic.Log("AppActivity onStart");
    }

    @Override
    public void onStop()
    {
        super.onStop();

        Chartboost.onStop(this);

        MainStatic.Log("AppActivity onStop");
    }

    @Override 
    public void onDestroy()
    {
        super.onDestroy();

        Chartboost.onDestroy(this);
        MainStatic.Log("AppActivity onDestroy");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Chartboost.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Chartboost.onPause(this);
        MainStatic.Log("AppActivity onPause");       
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        MainStatic.Log("AppActivity onRestart"); 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Facebook is asked first, and FBSDK.OnActivityResult claims a result only while a login
        // is pending or when the request code is the share dialog's. For example, a purchase
        // result with code 10001 arriving while no login is pending falls through to the billing
        // helper.
        if (FBSDK.OnActivityResult(requestCode, resultCode, data))
        {
            Log.d("", "onActivityResult handled by fbsdk.");
        }
        else if (GPlaySDK.thiz.mHelper == null)
        {
            Log.d("", "google play sdk is not init");
        }
        else if (GPlaySDK.thiz.mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            Log.d("", "onActivityResult handled by IABUtil.");
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Chartboost.onBackPressed returns true when it used the press itself, so the activity is
        // finished only otherwise.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }
    /**
     * The delegate only logs more-apps events and allows every more-apps request and display by
     * returning true.
     */
    private static class CBDelegate extends ChartboostDelegate
    {
        @Override
        public void didCacheMoreApps(String location) {
            Log.v("", "moreapps cached ok");
        }

        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            Log.v("", "moreapps " + location + " " + error.name());
        }

        @Override
        public void didClickMoreApps(String location) {
            Log.v("", "moreapps clicked");

        }

        @Override
        public boolean shouldDisplayMoreApps(String location)  {
            return true;
        }

        @Override
        public void didCloseMoreApps(String location) {
            Log.v("", "moreapps closed");

        }

        @Override
        public void didDisplayMoreApps(String location) {
            Log.v("", "moreapps display");
        }

        @Override
        public boolean shouldRequestMoreApps(String location) {
            return true;
        }

    }
}
