/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.audio.sound;

/** Keeps its play state; no sound device is driven. */
public class Sound {
	private boolean mPlaying;
	private int mPlayCount;

	Sound() {
	}

	public void play() {
		mPlaying = true;
		mPlayCount++;
	}

	public void stop() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** How many times play() was called. */
	public int getPlayCount() {
		return mPlayCount;
	}
}
