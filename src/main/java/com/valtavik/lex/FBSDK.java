/*
 * Wraps Facebook login, link sharing and opening a Facebook page for AppActivity. Init stores the
 * activity, creates one callback manager and registers both the login and the share callbacks on
 * it. So Init must run before Login, Share, OpenFacebookPage or OnActivityResult. Results flow
 * from AppActivity.onActivityResult into OnActivityResult, then through the callback manager to
 * the registered callbacks, which report to FBCall. Login and OnActivityResult share the
 * isLogining flag.
 */
package com.valtavik.lex;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.yy.dwyxt.gp.R;

import java.util.ArrayList;
import java.util.List;

import jalrivio.MainStatic;

public class FBSDK
{
    /**
     * Set only by Init; it is both the launching context and the owner of the share dialog.
     */
    private static AppActivity app = null;
    private static CallbackManager cm; 
    private static ShareDialog shareDialog;
    /**
     * Set by Login and cleared by the first OnActivityResult call that forwards a result.
     */
    private static boolean isLogining = false;

    public static void Init(AppActivity _app)
    {
        app = _app;
        cm = CallbackManager.Factory.create();
        FacebookSdk.setIsDebugEnabled(true);
        RegisterLoginCallback();
        RegisterShareCallback();
    }

    public static void Login()
    {
        LoginManager lm = LoginManager.getInstance();

        // Only the public_profile read permission is requested.
        List<String> per = new ArrayList<String>();
        per.add("public_profile");

        lm.logInWithReadPermissions(app, per);
        // Setting the flag makes OnActivityResult forward the next activity result to the callback
        // manager.
        isLogining = true;
    }

    public static void Share(String url_)
    {
        // The title comes from the app_name string resource, and the link is the given URL.
        ShareContent content = new ShareLinkContent.Builder()
            .setContentTitle(app.getResources().getString(R.string.app_name))
            .setContentUrl(Uri.parse(url_))
            .build();

        // Only native mode is tried. When the Facebook app cannot show the content, failure is
        // reported at once with "NO_APP", and no other dialog mode is attempted.
        if(shareDialog.canShow(content, ShareDialog.Mode.NATIVE)) {
            shareDialog.show(content, ShareDialog.Mode.NATIVE);
        } else { // no fb app.
            FBCall.ShareResult(false, "NO_APP");
        }
    }

    public static void Logout()
    {
        LoginManager lm = LoginManager.getInstance();
        lm.logOut();
    }

    public static boolean IsInitialized()
    {
        return FacebookSdk.isInitialized();
    }

    public static boolean IsLoggedIn()
    {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A current token with an empty permission set counts as logged out, as does having no
        // token.
        return accessToken != null && !accessToken.getPermissions().isEmpty();
    }

    public static void OpenFacebookPage(String fbpage, String fbid)
    {
        Log.v("", "openfb " + fbpage + " " + fbid);
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + fbid));
            app.startActivity(intent); 
        }
        catch (Exception e)
        {
            MainStatic.Log(e.toString());
            try 
            {                
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/" + fbpage));
                app.startActivity(intent); 
            }
            catch (Exception e2)
            {
                MainStatic.Log(e2.toString());
            }
        }
    }

    /**
     * Forwards a result while a login is pending, and the share dialog's result. The flag is
     * cleared before forwarding, so each Login call passes at most one result to the callback
     * manager; any other result returns false.
     */
    public static boolean OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        boolean result = false;
        if (isLogining || requestCode == shareDialog.getRequestCode())
        {
            isLogining = false;
            result = cm.onActivityResult(requestCode, resultCode, data);
        }

        return result;
    }

    private static void RegisterLoginCallback()
    {
        // register callback
        LoginManager.getInstance().registerCallback(cm, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onCancel()
            {
                FBCall.LoginResult(false, "");
                Log.v("", "fblogin cancel");
            }

            @Override
            public void onError(FacebookException exception)
            {
                FBCall.LoginResult(false, exception.getLocalizedMessage());
                Log.v("", "fblogin err" + exception.getLocalizedMessage());

                // After an authorization error, any current token is cleared by logging out.
                if (exception instanceof FacebookAuthorizationException) 
                {
                    if (AccessToken.getCurrentAccessToken() != null) 
                    {
                        LoginManager.getInstance().logOut();
                        Log.v("", "fblogin err logout");
                    }
                }
            }

            @Override
            public void onSuccess(LoginResult result)
            {

                 // The user id of the new access token is what reaches native code on success.
                 FBCall.LoginResult(true, result.getAccessToken().getUserId());
                 Log.v("", "fblogin ok");
            }
        });
    }

    private static void RegisterShareCallback()
    {
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onCancel() {
                MainStatic.Log("FB Cancel");
                FBCall.ShareResult(false, "");
            }

            @Override
            public void onError(FacebookException error) {
                MainStatic.Log("FB onError");
                FBCall.ShareResult(false, error.getLocalizedMessage());
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                MainStatic.Log("FB onSuccess");
                FBCall.ShareResult(true, result.getPostId());
            }
        };

        // The dialog is registered on the same callback manager as login, so the single
        // cm.onActivityResult call serves both flows.
        shareDialog = new ShareDialog(app);
        shareDialog.registerCallback(cm, callback);
    }
}
