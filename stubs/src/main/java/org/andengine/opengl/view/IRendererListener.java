/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.opengl.view;

/** Told by the render view when its surface is there. */
public interface IRendererListener {
	void onSurfaceCreated();
}
