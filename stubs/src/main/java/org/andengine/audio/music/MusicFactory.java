/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public final class MusicFactory {
	private MusicFactory() {
	}

	/** Opens the asset to check that it is there (IOException when missing). */
	public static Music createMusicFromAsset(MusicManager pMusicManager, Context pContext, String pAssetPath) throws IOException {
		// The manager is ignored here; AndEngine adds the new Music to it.
		pContext.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
