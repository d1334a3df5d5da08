/*
 * Tests FBCall against a running AppActivity. Login and Share start an activity for result; the
 * test answers it through the shadow activity and runs the main looper, so the callbacks have
 * logged under "game" before the checks.
 */
package com.valtavik.lex;

import static android.os.Looper.getMainLooper;
import static com.valtavik.lex.AppActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FBCallTest
{
    private AppActivity activity;

    @Before
    public void start()
    {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void answerLogin(int resultCode, Intent data)
    {
        // Login must return true and must have started an activity for result. receiveResult then
        // sends the answer back through AppActivity.onActivityResult.
        assertTrue(FBCall.Login());
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void loginAnswersReachTheGame()
    {
        // An OK answer with user_id reports true with that id and opens a session.
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("user_id", "42"));
        assertTrue(logged("game", "OnLoginResult true 42"));
        assertTrue(logged("", "onActivityResult handled by fbsdk."));
        assertTrue(FBCall.IsLoggedIn());

        // A canceled login reports false with empty info but keeps the session opened earlier.
        answerLogin(Activity.RESULT_CANCELED, null);
        assertTrue(logged("game", "OnLoginResult false "));
        assertTrue(FBCall.IsLoggedIn());

        // An OK answer that carries an error extra reports false and ends the session.
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertTrue(logged("game", "OnLoginResult false denied"));
        assertFalse(FBCall.IsLoggedIn());
    }

    @Test
    public void logoutEndsTheSession()
    {
        answerLogin(Activity.RESULT_OK, new Intent().putExtra("user_id", "42"));
        FBCall.Logout();
        assertFalse(FBCall.IsLoggedIn());
    }

    @Test
    public void shareNeedsTheFacebookApp()
    {
        // Without the Facebook package, Share fails at once with NO_APP and starts nothing.
        FBCall.Share("http://example.com/lex");
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("game", "OnShareResult false NO_APP"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once that package is installed, Share starts an intent addressed to it, with the link as
        // EXTRA_TEXT. The post_id of the answer is reported as the share result.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        FBCall.Share("http://example.com/lex");
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("http://example.com/lex", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("post_id", "7"));
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("game", "OnShareResult true 7"));
    }

    @Test
    public void facebookPageOpensTheProfileInTheApp()
    {
        FBCall.OpenFacebookPage("lexgame", "1234");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("fb://profile/1234", view.getDataString());
    }
}
