/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.engine.handler;

/** Something the engine calls on every tick with the seconds elapsed since the last one. */
public interface IUpdateHandler {
	/**
	 * AndEngine's interface also declares reset(); this stub has only onUpdate.
	 */
	void onUpdate(float pSecondsElapsed);
}
