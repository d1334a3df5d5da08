// Stand-in for the Facebook SDK (sign-in service): starts its login screen for result; the screen
// answers RESULT_OK with the extra "user_id" (granting the asked permissions), an extra "error", or a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager
{
    public static final int REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    private Collection<String> asked = new ArrayList<String>();

    public static LoginManager getInstance()
    {
        return instance;
    }

    /**
     * Any permission is asked for here, where the Facebook SDK throws FacebookException on a
     * publish permission in a read login.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
    {
        asked = permissions;
        Intent intent = new Intent("com.facebook.LOGIN")
            .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut()
    {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
    {
        callbackManager.register(REQUEST_CODE, (resultCode, data) ->
        {
            if (data != null && data.hasExtra("error"))
            {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
            }
            else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("user_id"))
            {
                AccessToken token = new AccessToken(data.getStringExtra("user_id"), new HashSet<String>(asked));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
            else
            {
                callback.onCancel();
            }
            return true;
        });
    }
}
