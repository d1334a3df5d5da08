/*
 * Tests the static helpers of Net and LexBundle against a running AppActivity. It checks the
 * Intents they start, fetches from a local HTTP server, drives the in-app web dialog, and checks
 * the device id, the clipboard and file MD5s.
 */
package jalrivio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.valtavik.lex.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class NetTest
{
    private AppActivity activity;

    @Before
    public void start()
    {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void mailAndBrowserIntentsCarryTheirData()
    {
        // Returns true and starts a SENDTO intent with a mailto: address and subject and text
        // extras.
        assertTrue(Net.SendMailOutAppTo("help@lex.test", "Bug", "It broke"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@lex.test", mail.getDataString());
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));

        Net.OpenLinkInBrowser("http://lex.test/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://lex.test/news", view.getDataString());
    }

    @Test
    public void dataOfURLIsTheBodyOrNull() throws Exception
    {
        // 40000 bytes of a repeating pattern; each value is cut to a byte. For example, i = 37
        // gives 259, which becomes 3.
        byte[] body = new byte[40000];
        for (int i = 0; i < body.length; i++)
            body[i] = (byte) (i * 7);
        // Port 0 lets the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", exchange ->
        {
            // The declared length equals the body, so the client can read to the end of the
            // response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try
        {
            assertArrayEquals(body, Net.GetDataOfURL("http://127.0.0.1:" + server.getAddress().getPort() + "/data"));
        }
        finally
        {
            // Stopped in finally so the port is freed even if the assertion fails.
            server.stop(0);
        }
        // The server is gone, so the connection fails, and GetDataOfURL returns null rather than
        // throwing.
        assertNull(Net.GetDataOfURL("http://127.0.0.1:" + server.getAddress().getPort() + "/data"));
    }

    @Test
    public void pageInAppClosesWithItsButtonAndHandsApksToTheBrowser()
    {
        Net.OpenLinkInApp("http://lex.test/events");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a FrameLayout, with the WebView as child 0 and the close button,
        // which has a background, as child 1.
        FrameLayout lay = (FrameLayout) shadowOf(dialog).getView();
        WebView page = (WebView) lay.getChildAt(0);
        View close = lay.getChildAt(1);
        assertEquals("http://lex.test/events", shadowOf(page).getLastLoadedUrl());
        assertNotNull(close.getBackground());

        // The .apk link is not loaded in the page; it is handed to the browser as a started
        // ACTION_VIEW-style intent with that URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://lex.test/lex.apk");
        assertEquals("http://lex.test/lex.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // The close button dismisses the dialog and tells the game with OnCloseWebView.
        close.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("game").stream().anyMatch(l -> l.msg.equals("OnCloseWebView")));
    }

    @Test
    public void deviceIdFromTelephonyElseSerial()
    {
        // The permission lets the telephony id be read; when that id is null, Build.SERIAL is used
        // instead.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", LexBundle.GetDeviceID());
        shadowOf(telephony).setDeviceId(null);
        assertEquals(Build.SERIAL, LexBundle.GetDeviceID());
    }

    @Test
    public void copiedTextIsOnTheClipboard()
    {
        LexBundle.CopyPasteBoard("invite-code-7");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void md5OfAFileKeepsLeadingZerosOrIsNullForAFolder() throws Exception
    {
        File file = new File(activity.getFilesDir(), "lex13.txt");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write("lex13".getBytes("UTF-8"));
        }
        // The expected digest begins with 0, so the hex string must keep its leading zero and stay
        // 32 characters.
        assertEquals("0b1eece739d2d6d4769fd68b621d80e4", LexBundle.GetMD5ofFile(file.getPath()));
        // A folder path gives null.
        assertNull(LexBundle.GetMD5ofFile(activity.getFilesDir().getPath()));
    }
}
