/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public final class SoundFactory {
	private SoundFactory() {
	}

	/** Opens the asset to check that it is there (IOException when missing). */
	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		// The manager is ignored here; AndEngine loads the sound into its SoundPool.
		pContext.getAssets().open(pAssetPath).close();
		return new Sound();
	}
}
