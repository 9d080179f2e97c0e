package gallatia.paidx;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.io.IOException;
import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Activity that owns every texture atlas, font, sound and music handle the game uses; the public
 * fields are read directly by other classes, so they stay null until loadResources has run.
 */
public class GallaTiaActivity extends BaseGameActivity implements
		IOnSceneTouchListener {

	private Music backgroundMusic;

	public BitmapTextureAtlas mFingerTexture;

	private BitmapTextureAtlas mNextBubbleTexture;
	private TextureRegion mNextBubbleTextureRegion;

	public BitmapTextureAtlas mBubbleTexture;
	protected TiledTextureRegion mBubbleTextureRegion;

	public BitmapTextureAtlas mMenuPlayTexture;
	public TextureRegion mMenuPlayTextureRegion;
	public BitmapTextureAtlas mMenuQmTexture;
	public TextureRegion mMenuQmTextureRegion;
	public BitmapTextureAtlas mMenuSoundTexture;
	public TiledTextureRegion mMenuSoundTextureRegion;
	public BitmapTextureAtlas mMenuBackTexture;
	public TextureRegion mMenuBackTextureRegion;
	public TextureRegion mMenuHeartTextureRegion;
	public BitmapTextureAtlas mMenuHeartTexture;
	public BitmapTextureAtlas mMenuVTexture;
	public TextureRegion mMenuVTextureRegion;
	public BitmapTextureAtlas mMenuXTexture;
	public TextureRegion mMenuXTextureRegion;

	public BitmapTextureAtlas mScreenClearedTexture;
	public TextureRegion mScreenClearedTextureRegion;

	public TiledTextureRegion mFingerRegion;

	private BitmapTextureAtlas mArrowTexture;
	public TextureRegion mArrowTextureRegion;

	public Sound bangSound;

	public Sound clapsSound;
	public Sound connectSound;
	public Sound shootingSound;
	public Sound comboSound;

	private BitmapTextureAtlas mEyeSightTexture;
	public TextureRegion mEyeSightTextureRegion;

	private TextureRegion mSidePanelTextureRegion;
	private BitmapTextureAtlas mSidePanelTexture;

	private TextureRegion mUpPanelTextureRegion;
	private BitmapTextureAtlas mUpPanelTexture;

	private BitmapTextureAtlas mLifePanelTexture;
	private TextureRegion mLifePanelTextureRegion;

	private BitmapTextureAtlas mFiveStarsTexture;
	private TextureRegion mFiveStarsTextureRegion;

	private BitmapTextureAtlas mScorePanelTexture;
	private TextureRegion mScorePanelTextureRegion;

	private BitmapTextureAtlas mSnowStarTexture;
	private TextureRegion mSnowStarTextureRegion;

	private BitmapTextureAtlas mButtomPanelTexture;
	private TextureRegion mButtomPanelTextureRegion;

	public BitmapTextureAtlas mFontTexture2;
	public BitmapTextureAtlas mFontTexture3;
	public BitmapTextureAtlas mFontTexture4;
	public BitmapTextureAtlas mFontTexture5;

	public BitmapTextureAtlas mFontTexture6;

	public BitmapTextureAtlas mFontTexture7;

	public BitmapTextureAtlas mFontTexture8;
	public Font mFont8;

	private BitmapTextureAtlas mFontTexture51;
	private BitmapTextureAtlas mFontTexture52;

	public Font mFont2;
	public Font mFont3;
	public Font mFont4;
	public Font mFont5;
	private Font mFont51;
	private Font mFont52;

	public Font mFont6;
	public Font mFont7;

	public BitmapTextureAtlas mFullLiveTexture;
	public TiledTextureRegion mFullLiveTextureRegion;

	public BitmapTextureAtlas mGameOverTexture;
	public TextureRegion mGameOverTextureRegion;

	private BitmapTextureAtlas mUpperPanelDecorationTexture;
	private TextureRegion mUpperPanelDecorationTextureRegion;

	/**
	 * Screen size used to pick asset sizes in loadResources; it must be set before that call,
	 * because the default of 0 would select the smallest assets.
	 */
	public float ScreenWidth;
	public float ScreenHeight;

	public DisplayMetrics displayMetrics;

	/**
	 * Device model string checked in loadResources; it must not be null when that method runs.
	 */
	public String model;

	// Creates and loads the game's textures, fonts, music and sounds,
	// picking texture sizes by screen size.
	public void loadResources() {

		// Screens up to 720x1200 get the 52x770 beam image; anything larger in either dimension
		// takes the 82x1219 HD image, so the atlas size must match whichever file is chosen.
		if (ScreenWidth <= 720 && ScreenHeight <= 1200) {

			this.mSidePanelTexture = new BitmapTextureAtlas(mEngine
					.getTextureManager(), 52, 770,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mSidePanelTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mSidePanelTexture, this,
							"left_beam.png", 0, 0);

		} else {
			this.mSidePanelTexture = new BitmapTextureAtlas(mEngine
					.getTextureManager(), 82, 1219,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mSidePanelTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(this.mSidePanelTexture, this,
							"Bubbles_Christmas_beam_HD.png", 0, 0);

		}

		this.mSidePanelTexture.load();

		// The upper beam and the panels that follow use a single asset each, regardless of screen
		// size.
		this.mUpPanelTexture = new BitmapTextureAtlas(mEngine
				.getTextureManager(), 480, 44,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mUpPanelTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mUpPanelTexture, this, "up_beam.png", 0,
						0);

		this.mUpPanelTexture.load();

		this.mButtomPanelTexture = new BitmapTextureAtlas(mEngine
				.getTextureManager(), 569, 132,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mButtomPanelTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mButtomPanelTexture, this, "log.png", 0,
						0);

		this.mButtomPanelTexture.load();

		this.mSnowStarTexture = new BitmapTextureAtlas(mEngine
				.getTextureManager(), 78, 61,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSnowStarTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mSnowStarTexture, this, "star_snow.png",
						0, 0);

		this.mSnowStarTexture.load();

		this.mLifePanelTexture = new BitmapTextureAtlas(mEngine
				.getTextureManager(), 470, 86,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mLifePanelTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mLifePanelTexture, this,
						"life_panel.png", 0, 0);

		this.mLifePanelTexture.load();

		this.mScorePanelTexture = new BitmapTextureAtlas(mEngine
				.getTextureManager(), 155, 98,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mScorePanelTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mScorePanelTexture, this,
						"scoreboard.png", 0, 0);

		this.mScorePanelTexture.load();

		this.mNextBubbleTexture = new BitmapTextureAtlas(mEngine
				.getTextureManager(), 84, 42,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mNextBubbleTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mNextBubbleTexture, this,
						"next_buble.png", 0, 0);

		this.mNextBubbleTexture.load();

		this.mUpperPanelDecorationTexture = new BitmapTextureAtlas(mEngine
				.getTextureManager(), 159, 96,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mUpperPanelDecorationTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mUpperPanelDecorationTexture, this,
						"upper_beam_decoration.png", 0, 0);

		this.mUpperPanelDecorationTexture.load();

		this.mMenuHeartTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 40, 40,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuHeartTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuHeartTexture, this,
						"mainMenu_ballst.png", 0, 0);

		this.mMenuPlayTexture = new BitmapTextureAtlas(this.getTextureManager(),
				40, 40, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuPlayTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuPlayTexture, this,
						"mainMenu_play.png", 0, 0);

		this.mMenuQmTexture = new BitmapTextureAtlas(this.getTextureManager(),
				40, 40, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuQmTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuQmTexture, this, "mainMenu_qm.png",
						0, 0);

		// The sound button atlas is 40x84, tall enough for two stacked frames; the 1x2 tiling
		// below splits it into two toggle states.
		this.mMenuSoundTexture = new BitmapTextureAtlas(this.getTextureManager(),
				40, 84, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuSoundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mMenuSoundTexture, this,
						"mainMenu_sound.png", 0, 0, 1, 2);

		this.mMenuBackTexture = new BitmapTextureAtlas(this.getTextureManager(),
				40, 40, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuBackTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuBackTexture, this,
						"mainMenu_arrow.png", 0, 0);

		this.mMenuVTexture = new BitmapTextureAtlas(this.getTextureManager(),
				40, 40, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuVTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuVTexture, this, "button_v.png", 0, 0);

		this.mMenuXTexture = new BitmapTextureAtlas(this.getTextureManager(),
				40, 40, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuXTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mMenuXTexture, this, "button_x.png", 0, 0);
		// The menu atlases are created first and then loaded together here; each region is only
		// usable once its atlas has been loaded.
		this.mMenuXTexture.load();
		this.mMenuVTexture.load();

		this.mMenuHeartTexture.load();
		this.mMenuPlayTexture.load();
		this.mMenuQmTexture.load();
		this.mMenuSoundTexture.load();
		this.mMenuBackTexture.load();

		// Default font atlas edge for small and medium screens; raised to 512 only in the final
		// bubble branch.
		int fontTextureSize = 256;

		// The smallest bubble sheet is used for screens up to 320x480 and also for any model name
		// containing "Galaxy Nexus", whatever its size. model must be set before this call or
		// contains() throws a NullPointerException.
		if (ScreenWidth <= 320 && ScreenHeight <= 480
				|| this.model.contains("Galaxy Nexus")) {

			// Each bubble sheet is cut into 7 columns by 2 rows, so each tile is a seventh of the
			// atlas width and half its height: 182x52 gives 26x26 tiles, 210x60 gives 30x30,
			// 434x124 gives 62x62.
			this.mBubbleTexture = new BitmapTextureAtlas(getTextureManager(),
					182, 52, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mBubbleTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(this.mBubbleTexture, this,
							"bubble_animations320_480.png", 0, 0, 7, 2);

		} else if (ScreenWidth <= 480 && ScreenHeight <= 800) {
			this.mBubbleTexture = new BitmapTextureAtlas(getTextureManager(),
					210, 60, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mBubbleTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(this.mBubbleTexture, this,
							"bubble_animations480_800.png", 0, 0, 7, 2);

		} else {
			// Only the largest-screen branch doubles the font atlases to 512, since glyphs
			// rendered at larger pixel sizes need more atlas room; every font atlas below is sized
			// from this value.
			fontTextureSize = 512;
			this.mBubbleTexture = new BitmapTextureAtlas(getTextureManager(),
					434, 124, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mBubbleTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(this.mBubbleTexture, this,
							"bubble_animations_small.png", 0, 0, 7, 2);

		}

		this.mFontTexture2 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Font sizes are multiplied by scaledDensity, so the glyph pixel size grows with screen
		// density and the user's font scale; for example 60 at a scaledDensity of 2.0 renders at
		// 120 pixels. displayMetrics must be set before this call.
		this.mFont2 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture2, this.getAssets(), "SF_Slapstick_Comic.ttf",
				60 * displayMetrics.scaledDensity, true, Color
						.parseColor("#FFE719"));

		this.mFontTexture3 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont3 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture3, this.getAssets(), "SF_Slapstick_Comic.ttf",
				40 * displayMetrics.scaledDensity, true, Color
						.parseColor("#CC6600"));

		this.mFontTexture4 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont4 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture4, this.getAssets(), "SF_Slapstick_Comic.ttf",
				40 * displayMetrics.scaledDensity, true, Color
						.parseColor("#FFFFCC"));

		this.mFontTexture5 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont5 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture5, this.getAssets(), "SF_Slapstick_Comic.ttf",
				60 * displayMetrics.scaledDensity, true, Color
						.parseColor("#C06708"));

		this.mFontTexture51 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFontTexture52 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont51 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture51, this.getAssets(), "SF_Slapstick_Comic.ttf",
				45 * displayMetrics.scaledDensity, true, Color
						.parseColor("#380707"));
		this.mFont52 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture52, this.getAssets(), "SF_Slapstick_Comic.ttf",
				45 * displayMetrics.scaledDensity, true, Color
						.parseColor("#ef0000"));

		this.mFontTexture6 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont6 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture6, this.getAssets(), "SF_Slapstick_Comic.ttf",
				22 * displayMetrics.scaledDensity, true, Color.BLACK);

		this.mFontTexture7 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize, fontTextureSize,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont7 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture7, this.getAssets(), "SF_Slapstick_Comic.ttf",
				22 * displayMetrics.scaledDensity, true, Color.rgb(43, 41, 41));

		// This atlas is twice the usual edge, 512 or 1024, because mFont8 is drawn at 50 scaled
		// units, larger than most of the other fonts sharing the standard atlas size.
		this.mFontTexture8 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize * 2, fontTextureSize * 2,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont8 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture8, this.getAssets(), "SF_Slapstick_Comic.ttf",
				50 * displayMetrics.scaledDensity, true, Color
						.parseColor("#ffff75"));

		// Font atlases are loaded before loadFonts so the font manager has live textures to draw
		// glyphs into.
		this.mFontTexture52.load();
		this.mFontTexture51.load();
		this.mFontTexture2.load();
		this.mFontTexture3.load();
		this.mFontTexture4.load();
		this.mFontTexture5.load();
		this.mFontTexture6.load();
		this.mFontTexture7.load();
		this.mFontTexture8.load();

		// Every font created above must be listed here or it is never registered with the font
		// manager; mFont51 and mFont52 are private but are still loaded here.
		this.mEngine.getFontManager().loadFonts(this.mFont2, this.mFont3,
				this.mFont4, this.mFont5, this.mFont51, this.mFont52,
				this.mFont6, this.mFont7, this.mFont8);

		this.mEyeSightTexture = new BitmapTextureAtlas(getTextureManager(), 160,
				160, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mEyeSightTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mEyeSightTexture, this, "eyesight.png",
						0, 0);

		this.mArrowTexture = new BitmapTextureAtlas(getTextureManager(), 62,
				124, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.mArrowTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mArrowTexture, this, "cannon.png", 0, 0);

		this.mArrowTexture.load();
		this.mEyeSightTexture.load();
		// The bubble atlas is loaded through the texture manager directly, unlike the other
		// atlases that call load() on themselves.
		this.mEngine.getTextureManager().loadTexture(this.mBubbleTexture);

		this.mFullLiveTexture = new BitmapTextureAtlas(this.getTextureManager(),
				43, 76, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// star.png is split into 1 column by 2 rows, giving two frames from the 43x76 atlas.
		this.mFullLiveTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mFullLiveTexture, this, "star.png",
						0, 0, 1, 2);
		this.mFullLiveTexture.load();

		// The game-over and screen-cleared atlases share one 445x117 size, so both images are
		// expected to have those dimensions.
		this.mGameOverTexture = new BitmapTextureAtlas(getTextureManager(), 445,
				117, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mGameOverTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mGameOverTexture, this,
						"game_is_over.png", 0, 0);

		this.mScreenClearedTexture = new BitmapTextureAtlas(
				getTextureManager(), 445, 117,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mScreenClearedTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mScreenClearedTexture, this,
						"screen_cleared.png", 0, 0);

		// The finger atlas is 128x1024 and holds 6 frames stacked vertically in the 1x6 tiling
		// below.
		this.mFingerTexture = new BitmapTextureAtlas(getTextureManager(), 128,
				1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFingerRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mFingerTexture, this, "finger.png",
						0, 0, 1, 6);

		this.mFiveStarsTexture = new BitmapTextureAtlas(getTextureManager(),
				314, 63, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFiveStarsTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mFiveStarsTexture, this,
						"five_stars.png", 0, 0);

		this.mFiveStarsTexture.load();
		this.mGameOverTexture.load();
		this.mFingerTexture.load();
		this.mScreenClearedTexture.load();

		// If the music asset fails to load, the error is only printed and backgroundMusic stays
		// null, so callers must check for null before using it.
		try {

			this.backgroundMusic = MusicFactory.createMusicFromAsset(
					mEngine.getMusicManager(), this, "jingle_bells.mp3");

		} catch (final IllegalStateException e1) {
			e1.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Looping is only set when loading succeeded, which avoids a NullPointerException after a
		// failed load.
		if (this.backgroundMusic != null)
			this.backgroundMusic.setLooping(true);

		// All five sounds share one try block, so a failure on one leaves it and every later sound
		// null while earlier ones stay loaded; for example, a failure on connect.mp3 leaves
		// connectSound, bangSound and comboSound null.
		try {

			this.shootingSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "start.mp3");
			this.clapsSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "claps.mp3");
			this.connectSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "connect.mp3");
			this.bangSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "bang.mp3");
			this.comboSound = SoundFactory.createSoundFromAsset(mEngine
					.getSoundManager(), this, "magic_chime.mp3");

		} catch (final IllegalStateException e1) {

			e1.printStackTrace();
		} catch (final IOException e) {

			e.printStackTrace();
		}

	}
}
