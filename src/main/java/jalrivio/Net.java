/*
 * Network and link helpers: sending mail through an external app, fetching a URL's body into a
 * byte array, opening links in the external browser, and showing a page in an in-app WebView
 * dialog with a close button. OpenLinkInApp builds the whole view tree on the UI thread. Its close
 * button dismisses the dialog and then calls the native OnCloseWebView on the GL thread. The
 * button's background comes from webViewCloseBtnRes, and with 0 the button gets no background
 * image.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class Net {

	// Returns true whenever startActivity returns, and if no app handles mailto, startActivity
	// throws ActivityNotFoundException instead.
	public static boolean SendMailOutAppTo(String receiver, String title,
			String message) {
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setData(Uri.parse("mailto:" + receiver));
		i.putExtra(Intent.EXTRA_SUBJECT, title);
		i.putExtra(Intent.EXTRA_TEXT, message);

		MainStatic.activity.startActivity(i);
		return true;
	}

	@SuppressLint("NewApi")
	public static byte[] GetDataOfURL(String strUrl) {
		Log.v(MainStatic.LOG_TAG, "GetDataOfURL:" + strUrl);
		HttpURLConnection conn = null;
		try {
			URL url = new URL(strUrl);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(8 * 1000);

			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			conn.connect();

			int readed = 0;
			InputStream inputStream = conn.getInputStream();

			// Bytes are boxed one at a time into a Vector and then copied into an array of exact
			// size, so a 20000-byte body could arrive as reads of 16384 and 3616 bytes.
			Vector<Byte> buffers = new Vector<Byte>();
			byte[] buffer = new byte[16384];

			while (true) {
				readed = inputStream.read(buffer, 0, buffer.length);
				// A read of 0 bytes also ends the loop, the same as end of stream.
				if (readed <= 0)
					break;

				for (int i = 0; i < readed; i++) {
					buffers.add(buffer[i]);
				}
			}

			conn.disconnect();
			inputStream.close();

			byte[] ans = new byte[buffers.size()];
			for (int i = 0; i < buffers.size(); i++) {
				ans[i] = buffers.get(i);
			}
			MainStatic.Log("read end " + buffers.size());
			return ans;
		} catch (Exception e) {
			MainStatic.Log(e.toString());
			// Disconnecting also closes the response stream left open by the failed read.
			if (conn != null)
				conn.disconnect();
			return null;
		}
	}

	public static void OpenLinkInBrowser(String url) {
		Uri uri = Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		MainStatic.activity.startActivity(i);
	}

	static void OpenLinkInApp(final String url) {
		MainStatic.RunInUI(new Runnable() {

			// Runner only carries the URL captured by the outer runnable, and all view work
			// happens on the UI thread.
			class Runner implements Runnable {
				String mUrl;

				Runner(String url) {
					mUrl = url;
				}

				@Override
				public void run() {
					Log.v(MainStatic.LOG_TAG, "OpenWebView");
					try {
						final WebView webView = new WebView(MainStatic.activity);
						webView.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								Log.v(MainStatic.LOG_TAG, url);

								// Returning true tells the WebView that the client handled the
								// URL, which is why non-apk links are loaded explicitly with
								// loadUrl.
								boolean want = true;

								// apk links are handed to the browser, and this view does not load them
								if (url.endsWith("apk")) {
									OpenLinkInBrowser(url);

									Log.v(MainStatic.LOG_TAG, "APK");
								} else {
									view.loadUrl(url);
								}
								return want;
							}
						});

						WebSettings webSettings = webView.getSettings();
						webSettings.setJavaScriptEnabled(true);
						webSettings.setSupportZoom(true);

						// Caching is off, so each opened page is fetched fresh.
						webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
						webView.loadUrl(mUrl);

						webView.setBackgroundColor(Color.GRAY);
						webView.setX(0);
						webView.setY(0);
						webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

						final ImageButton button = new ImageButton(
								MainStatic.activity);
						button.setBackgroundResource(webViewCloseBtnRes);

						final FrameLayout lay = new FrameLayout(
								MainStatic.activity);

						lay.setX(0);
						lay.setY(0);
						lay.setPadding(0, 0, 0, 0);

						DisplayMetrics metric = new DisplayMetrics();
						MainStatic.activity.getWindowManager()
								.getDefaultDisplay().getMetrics(metric);
						int width = metric.widthPixels;

						int height = metric.heightPixels;

						FrameLayout.LayoutParams buttonLay = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						buttonLay.gravity = Gravity.RIGHT;
						// The close button is a square one tenth of the shorter screen side, so on
						// a 1080x1920 display it is 108 pixels.
						int s = (width < height ? width : height) / 10;
						buttonLay.width = s;
						buttonLay.height = s;

						buttonLay.setMargins(0, 0, 0, 0);
						button.setPadding(0, 0, 0, 0);

						FrameLayout.LayoutParams webViewLay = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.WRAP_CONTENT,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						// The web view is sized to the full display reported by the metrics.
						webViewLay.height = height;
						webViewLay.width = width;
						webView.setPadding(0, 0, 0, 0);
						webViewLay.setMargins(0, 0, 0, 0);

						lay.addView(webView, webViewLay);
						// Added after the web view, so the button is drawn above it, at the right
						// edge.
						lay.addView(button, buttonLay);

						// Not cancelable, so back presses and outside taps do not close it, and
						// the close button is the way the shown code dismisses it.
						final AlertDialog dialog = new AlertDialog.Builder(
								MainStatic.activity)
								.setTitle("")
								.setCancelable(false)
								.setView(lay)
								.create();

						class OnClick implements View.OnClickListener {
							public OnClick(AlertDialog sender) {
								view = sender;
							}

							public AlertDialog view;

							@Override
							public void onClick(View v) {
								view.dismiss();
								// The native callback runs on the GL thread after the dialog is
								// dismissed on the UI thread.
								MainStatic.RunInGL(new Runnable() {

									@Override
									public void run() {
										OnCloseWebView();
									}
								});
							}

						}

						button.setOnClickListener(new OnClick(dialog));

						dialog.show();
					} catch (Exception e) {
						Log.v("Lex-Net-ShowWebView", e.toString());
					}
				}

			}

			@Override
			public void run() {
				new Runner(url).run();
			}
		});
	}

	// Native callback, called once per close-button click.
	public native static void OnCloseWebView();

	public static int webViewCloseBtnRes = 0;
}
