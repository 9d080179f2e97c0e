/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.audio.music;

/** Keeps its play and looping state; no sound device is driven. */
public class Music {
	private boolean mPlaying;
	private boolean mLooping;

	Music() {
	}

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void resume() {
		mPlaying = true;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/**
	 * Playback never ends here, so looping changes nothing; in AndEngine music that does not loop
	 * stops at its end.
	 */
	public void setLooping(boolean pLooping) {
		mLooping = pLooping;
	}
}
