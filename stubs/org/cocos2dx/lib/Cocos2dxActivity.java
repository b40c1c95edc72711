// Stand-in for the cocos2d-x engine's Java side (not rebuilt here): holds the game's view in a frame layout.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	public static FrameLayout framelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		framelayout = new FrameLayout(this);
		framelayout.addView(onCreateView());
		setContentView(framelayout);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
