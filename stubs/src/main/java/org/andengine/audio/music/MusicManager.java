/* Stand-in for AndEngine (GLES2), written for this project from its own calls; nothing is drawn. */
package org.andengine.audio.music;

public class MusicManager {
}
