// Stand-in for the Cocos2d-x engine's activity: it loads the game's native library (stubs/jni/game.c)
// and shows a plain view where the engine would show its GL surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
