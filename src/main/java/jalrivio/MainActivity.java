/*
 * Game activity built on the Cocos2d-x base. On creation it publishes itself through MainStatic,
 * starts the native side with the package name and records the app files directory as
 * FileUtils.docPath. The back key is handed to native code on the GL thread, and only when native
 * onBack returns false does the UI thread show a leave-or-stay dialog. A screen-bright wake lock
 * is held from onResume until onPause.
 */
package jalrivio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

	/**
	 * Shared by both dialog buttons: only the positive button acts, by ending the process, while
	 * the negative one just lets the dialog close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// "确认"按钮退出程序
				System.exit(0);
				break;
			case DialogInterface.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static helper classes reach this activity through this field.
		MainStatic.activity = this;
		MainStatic.Log("Activity Begin");
		MainStatic.init(getPackageName());
		// docPath is null until this runs, so GetDocPath("a") called earlier would return
		// "null/a".
		FileUtils.docPath = getFilesDir().getPath();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MainStatic.Log("ON Key Down" + keyCode + event.getKeyCode());

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainStatic.RunInGL(new Runnable() {

				@Override
				public void run() {
					if (!MainStatic.onBack()) {
						MainStatic.RunInUI(new Runnable() {

							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(
										MainStatic.activity)
										.setTitle("提示")
										.setMessage("您按下了返回键，是要离开游戏吗？")
										.setPositiveButton("离开游戏",
												listener)
										.setNegativeButton("回到游戏",
												listener).create();
								alertDialog.show();
							}

						});}
				}});
				// The back key is always consumed here, because the decision is made later, on the
				// GL thread.
				return true;
		} else
			return false;
	}

	PowerManager.WakeLock wl=null; // Declared as member variable to
									// enable releasing in onPause
	
	private void acquireWakeLock() {
		// The null check keeps a repeated onResume from creating and acquiring a second lock.
		if (wl == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ON_AFTER_RELEASE, getClass()
					.getCanonicalName());
			if (wl != null) {
				wl.acquire();
			}
		}
	}

	private void releaseWakeLock() {
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
		// Clearing the field lets the next acquireWakeLock create a fresh lock.
		wl = null;
	}

	protected void onResume() {
		super.onResume();

		acquireWakeLock();
	}

	protected void onPause() {
		super.onPause();
		releaseWakeLock();
	}
}
