/*
 * Shared static state and thread helpers. RunInUI posts to the activity's UI thread, RunInGL
 * queues onto the Cocos2d-x GL surface's event queue, and two native methods connect to engine
 * code.
 */
package jalrivio;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainStatic {
	public static String LOG_TAG = "JaiLog-JAVA";
	public static Activity activity;
	public static boolean isDebug = false;

	public static void RunInUI(Runnable r) {
		activity.runOnUiThread(r);
	}

	public static void RunInGL(Runnable r) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}

	public static void Log(String msg) {
		Log.v(LOG_TAG, msg);
	}

	public static void ExitGame() {
		MainStatic.activity.finish();
		System.exit(0);
	}
	
	static native void init(String packName);
	
	static native boolean onBack();
}
