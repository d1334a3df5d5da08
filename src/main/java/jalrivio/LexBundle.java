/*
 * Static helpers that read a device identifier, write text to the clipboard on the UI thread, and
 * hash a file's contents with MD5. The device and clipboard helpers reach Android services through
 * MainStatic.activity, so that field must be set before they are called, as MainActivity.onCreate
 * does.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

@SuppressLint("NewApi")
public class LexBundle {

	public static String GetDeviceID() {
		TelephonyManager telephonyManager = (TelephonyManager) MainStatic.activity
				.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		// When telephony returns null or an empty string, Build.SERIAL is used instead.
		String dev = telephonyManager.getDeviceId();
		if (dev == null || dev.isEmpty()) {
			dev = Build.SERIAL;
		}
		MainStatic.Log("GetDeviceID:" + dev);
		return dev;
	}

	public static void CopyPasteBoard(final String data) {
		MainStatic.RunInUI(new Runnable() {

			// Stores the argument in the runnable's own field and returns this, so the text is
			// fixed when the runnable is built, before it runs on the UI thread.
			public Runnable init(String dataA) {
				this.data = dataA;
				return this;
			}

			String data;

			@Override
			public void run() {
				// Failures are only logged, and the caller gets no result either way.
				try {
					ClipboardManager cmb = (ClipboardManager) MainStatic.activity
							.getApplicationContext().getSystemService(
									Context.CLIPBOARD_SERVICE);
					if (cmb != null) {
						cmb.setPrimaryClip(ClipData.newPlainText("jai", data));
					} else {
						Log.v(MainStatic.LOG_TAG, "null clip board");
					}
				} catch (Exception e) {
					Log.v(MainStatic.LOG_TAG, "clip board write error:"
							+ e.toString());
				}
			}
		}.init(data));
	}

	public static String GetMD5ofFile(String file) {
		File fl = new File(file);
		String re_md5 = null;
		// A missing path or a directory skips hashing and returns null.
		if (fl.isFile()) {
			byte[] buffer = new byte[1024];
			MessageDigest md5 = null;
			try {
				md5 = MessageDigest.getInstance("MD5");
				FileInputStream fis = new FileInputStream(fl);
				int len = 0;
				while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
					md5.update(buffer, 0, len);
				}
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
				// A failure while reading or creating the digest also returns null.
				return re_md5;
			}

			// Signum 1 keeps the digest positive; %032x keeps its leading zeros, 32 hex chars.
			BigInteger bigInt = new BigInteger(1, md5.digest());
			re_md5 = String.format("%032x", bigInt);
		}

		return re_md5;
	}
}
