/*
 * Robolectric tests of AppActivity. Each test first drives the activity through create, start and
 * resume, then runs the main looper's queued tasks. Results are checked through log lines found
 * with logged, which the other test classes also import. CBCall, AdjustSDK and FileUtils are
 * exercised through their static calls.
 */
package com.valtavik.lex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.PowerManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import jalrivio.FileUtils;
import jalrivio.MainStatic;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start()
    {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Runs the tasks the activity posted during setup, so their log lines exist before any
        // test looks for them.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Matches the whole message exactly, not a prefix, among the logs kept for that tag.
     */
    static boolean logged(String tag, String msg)
    {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void startInitsTheGameWithItsPackageAndDocPath()
    {
        assertTrue(logged("game", "init com.yy.dwyxt.gp"));
        // Save files resolve under the app's files directory, while resource paths come back
        // unchanged.
        assertEquals(activity.getFilesDir().getPath() + "/save.dat", FileUtils.GetDocPath("save.dat"));
        assertEquals("ui/a.png", FileUtils.GetResPath("ui/a.png"));
        assertTrue(logged(MainStatic.LOG_TAG, "AppActivity onStart"));
    }

    @Test
    public void backKeyAsksTheGameThenOffersToLeave()
    {
        // Only the back key is consumed; the menu key returns false and is left to the system.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(getMainLooper()).idle();

        // The game is told first, then the dialog appears. Its negative button, the return-to-game
        // one, only dismisses it.
        assertTrue(logged("game", "onBack"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("离开游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("回到游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backPressClosesMoreAppsBeforeFinishing()
    {
        // The more-apps screen logs under the empty tag once it is cached and shown.
        CBCall.ShowMoreApps(2);
        assertTrue(logged("", "moreapps cached ok"));
        assertTrue(logged("", "moreapps display"));

        // The first back press only closes the more-apps view; the second one finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(logged("", "moreapps closed"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wakeLockIsHeldOnlyWhileResumed()
    {
        // The lock is acquired during setup and released on pause.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
        assertTrue(logged(MainStatic.LOG_TAG, "AppActivity onPause"));
    }

    @Test
    public void adjustTracksARevenueEvent()
    {
        AdjustSDK.Init("apptoken", true);
        AdjustSDK.LogEvent("buy", 0.99, "USD", "order1");
        // The Adjust stub writes this line, so the event name reaches it as the event token and
        // 0.99 is printed as the double's string.
        assertTrue(logged("Adjust", "event buy revenue 0.99 USD order order1"));
    }

    @Test
    public void resultThatNobodyAwaitsGoesToTheSuperclass()
    {
        // Request code 1234 belongs to neither the Facebook nor the billing handler, so neither
        // logs that it took the result.
        activity.onActivityResult(1234, Activity.RESULT_OK, null);
        assertFalse(logged("", "onActivityResult handled by fbsdk."));
        assertFalse(logged("", "onActivityResult handled by IABUtil."));
    }
}
