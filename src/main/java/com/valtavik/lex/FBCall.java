/*
 * Bridge between native code and FBSDK. Commands from the caller (login, logout, share, opening a
 * page) are posted through RunInUI to FBSDK. Login and share outcomes come back from FBSDK's
 * callbacks and are posted through RunInGL to the native methods. IsLoggedIn runs at once on the
 * calling thread, and Login posts nothing when the Facebook SDK is not initialized.
 */
package com.valtavik.lex;

import jalrivio.MainStatic;

public class FBCall extends MainStatic
{
    /**
     * Native methods: calling them before their library is loaded throws UnsatisfiedLinkError.
     */
    public static native void OnLoginResult(boolean ok, String msg);
    public static native void OnShareResult(boolean ok, String postId);

    /**
     * info is the user id on success, the exception message on error and empty on cancel.
     */
    public static void LoginResult(final boolean ok, final String info)
    {
        Log("FB LoginResult");
        RunInGL(new Runnable()
        {            
            public void run() 
            {
                OnLoginResult(ok, info);
            }
        });
    }
    /**
     * msg is the post id on success, the error message on failure, empty on cancel, or "NO_APP"
     * when the native share dialog cannot be shown.
     */
    public static void ShareResult(final boolean ok, final String msg)
    {
        Log("FB ShareResult");
        RunInGL(new Runnable()
        {            
            public void run() 
            {
                Log("FB OnSharResult");                
                OnShareResult(ok, msg);
            }
        });
    }

    /**
     * The return value only says whether the login request was posted; the outcome arrives later
     * through LoginResult.
     */
    public static boolean Login()
    {
        if (FBSDK.IsInitialized())
        {
            RunInUI(new Runnable()
            {            
                public void run() 
                {
                    FBSDK.Login();
                }
            });
            return true;
        }
        return false;
    }

    public static void Logout()
    {
        RunInUI(new Runnable()
        {            
            public void run() 
            {
                FBSDK.Logout();
            }
        });

    }

    public static void Share(final String link)
    {
        RunInUI(new Runnable()
        {            
            public void run() 
            {
                FBSDK.Share(link);
            }
        });
    }

    public static boolean IsLoggedIn()
    {
        return FBSDK.IsLoggedIn();
    }

    public static void OpenFacebookPage(final String fbpage, final String fbid)
    {
        RunInUI(new Runnable()
        {            
            public void run() 
            {
                FBSDK.OpenFacebookPage(fbpage, fbid);
            }
        });
    }
}
