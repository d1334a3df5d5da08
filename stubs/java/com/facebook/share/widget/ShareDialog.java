// Stand-in for the Facebook SDK (sign-in and sharing service): the native share screen belongs to
// the Facebook app, so it can show only where that app is installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog
{
    public static final int REQUEST_CODE = 0xface + 1;
    static final String FACEBOOK_APP = "com.facebook.katana";

    public enum Mode
    {
        NATIVE
    }

    private final Activity activity;

    public ShareDialog(Activity activity)
    {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback)
    {
        callbackManager.register(REQUEST_CODE, (resultCode, data) ->
        {
            if (data != null && data.hasExtra("error"))
                callback.onError(new FacebookException(data.getStringExtra("error")));
            else if (resultCode == Activity.RESULT_OK)
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            else
                callback.onCancel();
            return true;
        });
    }

    public int getRequestCode()
    {
        return REQUEST_CODE;
    }

    /**
     * Content and mode are ignored here, and any installed Facebook app counts; the Facebook SDK
     * also checks that the installed app can take this content in that mode.
     */
    public boolean canShow(ShareContent content, Mode mode)
    {
        try
        {
            activity.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    public void show(ShareContent content, Mode mode)
    {
        Intent intent = new Intent(Intent.ACTION_SEND)
            .setPackage(FACEBOOK_APP)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
