/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.opengl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/** A plain View: its touches go to the engine; nothing is rendered. */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	/** Makes the engine the touch handler and reports the surface as created on the next main-loop turn. */
	public void setRenderer(Engine pEngine, IRendererListener pListener) {
		mEngine = pEngine;
		new Handler(Looper.getMainLooper()).post(pListener::onSurfaceCreated);
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		return mEngine != null ? mEngine.onTouch(this, pEvent) : super.onTouchEvent(pEvent);
	}
}
