/*
 * Runs a bubble-shooter game on AndEngine inside one activity. onCreateEngineOptions measures the
 * screen and derives the cell size, grid size and button sizes. onCreateResources loads the splash
 * assets and onCreateScene shows the splash; onPopulateScene then loads the remaining resources on
 * a short timer and switches to the menu. On the game scene, touches aim the cannon. Releasing a
 * touch traces the shot with CreateDeltas and CalculateMove, places the bubble, collects its
 * same-coloured group with RemoveCalc, and drops bubbles cut off from the top row through
 * RemoveAdditional and RemoveAdditionalAnim. The grid, the per-colour Colors counters, Score, the
 * lives and the flags IfTouched, ifRowMoves and IfBubblesChange are shared fields that block input
 * while animations run; onPause saves the board to a local database, CreateContinueMainScene reads
 * it back, and GameEnd clears it.
 */
package gallatia.paidx;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.andengine.AndEngine;
import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialIn;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener
{

    /**
     * Singleton handle returned by getInstance; it is assigned in onCreateEngineOptions, so it is
     * null until the engine options have been created.
     */
    static GallaTiaActivity BubbleActivity;
    public String model;
    public boolean IfPass=false;
    public DisplayMetrics displayMetrics;
    public float ScreenHeight;
    public float ScreenWidth;
    public float ButtonHeight;
    public float SmallButtonHeight;
    public float SmallButtonWidth;
    public float ButtonWidth;
    public float ShotY;
    public float ShotX;
    public float TopHeight;
    /**
     * Read only by the continue button's touch handler, which ignores every touch while this is
     * false.
     */
    public boolean IfAllowPress = true;
    public static final String PREFS_NAME = "MyPrefsFile";
    public static Boolean IfFirstTime=true;
    /**
     * Static, so it is shared by every scene built here. It is set true when a shot is fired and
     * set false again once the shot's result has been resolved; aiming and firing are ignored
     * while it is true.
     */
    public static Boolean IfTouched =false;//Identifies if the user touched
    public static Boolean IfDobleTouched=false;//Identifies if the user doble touched
    public static Boolean IfOnKey=false;
    /**
     * True while SetNextCurrentBall slides the next bubble into the cannon; the touch handler
     * neither aims nor fires until that move's finish listener clears it.
     */
    public static Boolean IfBubblesChange=false;
    public static GallaTiaActivity getInstance()
    {
        return BubbleActivity;
    }
    /**
     * The falling-ball listener in RemoveAdditionalAnim copies this value into its own nIndex when
     * the listener is created.
     */
    public int mIndex;
    public Sound bangSound;
    public Sound clapsSound;
    public Sound connectSound;
    public Sound shootingSound;
    public Sound buttonSound;
    public Sound comboSound;
    public Vibrator v;
    public AnimatedSprite btnSoundButton, logout;
    /**
     * Five life sprites from the two-tile star region; DrawLifes shows tile 0 for a life that is
     * left and tile 1 for one that is used up.
     */
    public AnimatedSprite[] Lifes;
    public SpriteButton instructionButton,  btnContinueButton,continueButton;
    public Scene instructionsScene;
    /**
     * Five instruction pages with different line counts (3, 6, 5, 8 and 5 strings);
     * CreateInstructionsScene lays out one page per entry, so the outer size must match its five
     * page indicators.
     */
    public String[][] strInstructions = new String[5][];
    /**
     * Called from onCreateEngineOptions, so the strings are ready before any scene is built; it
     * reads only localized resources.
     */
    public void FillInstructions()
    {
        strInstructions[0] = new String[]{
                getResources().getString(R.string.inst1_1), getResources().getString(
                R.string.inst1_2), getResources().getString(R.string.inst1_3)
        };
        strInstructions[1] = new String[]{
                getResources().getString(R.string.inst2_1), getResources().getString(
                R.string.inst2_2), getResources().getString(R.string.inst2_3), getResources().getString(
                R.string.inst2_4), getResources().getString(R.string.inst2_5), getResources().getString(
                R.string.inst2_6)
        };
        strInstructions[2] = new String[]{
                getResources().getString(R.string.inst3_1), getResources().getString(
                R.string.inst3_2), getResources().getString(R.string.inst3_3), getResources().getString(
                R.string.inst3_4), getResources().getString(R.string.inst3_5)
        };
        strInstructions[3] = new String[]{
                getResources().getString(R.string.inst4_1), getResources().getString(
                R.string.inst4_2), getResources().getString(R.string.inst4_3), getResources().getString(
                R.string.inst4_4), getResources().getString(
                R.string.inst4_5), getResources().getString(R.string.inst4_6), getResources().getString(
                R.string.inst4_7), getResources().getString(R.string.inst4_8)
        };
        strInstructions[4] = new String[]{
                getResources().getString(R.string.inst5_1), getResources().getString(
                R.string.inst5_2), getResources().getString(R.string.inst5_3), getResources().getString(
                R.string.inst5_4), getResources().getString(R.string.inst5_5)
        };
    }
    private Scene mLoginScene;
    private SpriteButton facebookLoginButton;
    private Sprite gameBackgroundFrame;
    private BitmapTextureAtlas mUpPanelTexture, mScorePanelTexture, mLifePanelTexture, mButtomPanelTexture, mSidePanelTexture;
    public BitmapTextureAtlas mLoadingTexture;
    private TextureRegion mUpPanelTextureRegion, mScorePanelTextureRegion, mLifePanelTextureRegion, mButtomPanelTextureRegion, mSidePanelTextureRegion;
    public TextureRegion mLoadingTextureRegion;
    public TiledTextureRegion mFingerRegion;
    private TiledTextureRegion mFacebookTextureRegion , mFacebookLoginTextureRegion;
    public BitmapTextureAtlas mFingerTexture;
    private BitmapTextureAtlas mFacebookTexture , mFacebookLoginTextureAtlas;
    public BitmapTextureAtlas mMenuBackTexture,mMenuHeartTexture, mMenuPlayTexture , mMenuXTexture,mMenuVTexture,mMenuQmTexture,
            mMenuLogoTexture,mGameTexture, mBubbleTexture, mGameOverTexture, mFullLiveTexture, mScreenClearedTexture ,mGameBackgroundTexture, mMenuSoundTexture;
    private BitmapTextureAtlas mArrowTexture, mEyeSightTexture, mButtonTextureAtlas, mSnowTexture;
    public TextureRegion mMenuBackTextureRegion,mMenuHeartTextureRegion,mMenuPlayTextureRegion,mMenuXTextureRegion,mMenuVTextureRegion,mMenuQmTextureRegion,
            mMenuLogoTextureRegion,mGameTextureRegion, mArrowTextureRegion, mEyeSightTextureRegion, mGameOverTextureRegion, mScreenClearedTextureRegion, mGameBackgroundRegion;
    private TextureRegion mFiveStarsTextureRegion, mNextBubbleTextureRegion, mUpperPanelDecorationTextureRegion, mSnowStarTextureRegion, mSnowTextureRegion;
    protected TiledTextureRegion mBubbleTextureRegion;
    public TiledTextureRegion mButtonTextureRegion, mFullLiveTextureRegion, mMenuSoundTextureRegion;
    public Font mFont ,mFont2,mFont3,mFont4,mFont5,mFont6,mFont7,mFont9,mFont8;
    private Font mFont51,mFont52,mSmallButtonFont,mButtonFont;
    public BitmapTextureAtlas mFontTexture1,mFontTexture2,mFontTexture3,mFontTexture4,mFontTexture5,mFontTexture6,mFontTexture7,mFontTexture8;
    private BitmapTextureAtlas mSmallButtonFontTexture,mFontTexture51,mFontTexture52,mFontTexture9,mButtonFontTexture;
    private BitmapTextureAtlas mNextBubbleTexture;
    private BitmapTextureAtlas mUpperPanelDecorationTexture, mSnowStarTexture, mFiveStarsTexture;
    
    
	/**
	 * Loads only what the splash scene needs: the background, snow, frame, button and logo
	 * textures, four fonts and the button sound. The rest is loaded later by loadResources. The
	 * finally block reports completion even when the button sound fails to load, so the engine
	 * still moves on to onCreateScene; in that case buttonSound keeps its default null.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback onCreateScenesCallback) throws Exception {
		
		// font atlases are doubled in size on larger screens
		int fontAtlasScale = 1;
		// Font atlases double on each side when the screen is at least 480 wide or at least 800
		// tall, so 256x256 becomes 512x512. This needs ScreenWidth and ScreenHeight to be set
		// first. If they are still 0, fontAtlasScale stays 1.
		if(ScreenWidth >= 480 || ScreenHeight >= 800){
			fontAtlasScale =2;
		}

		// The loading caption has its own atlas because onCreateScene draws it before
		// loadResources has run.
		mLoadingTexture = new BitmapTextureAtlas(getTextureManager(), 200, 48, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLoadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingTexture, this, "loading.png", 0, 0);
		
		
		// Picks the smaller background image for screens up to 720x1200 and the high-resolution
		// one otherwise; a 720x1280 screen, for example, fails the height test and gets the large
		// image.
		if (ScreenWidth <=720 && ScreenHeight <=1200 )
		{
			mGameTexture = new BitmapTextureAtlas(getTextureManager(), 400, 698, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGameTexture, this, "bg320_480.jpg", 0, 0);
		}
		else
		{
			mGameTexture = new BitmapTextureAtlas(getTextureManager(), 800, 1396, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mGameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGameTexture, this, "bg_hd.jpg", 0, 0);
		}
				
		mSnowTexture = new BitmapTextureAtlas(mEngine.getTextureManager(), 405, 853, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSnowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSnowTexture, this, "snow.png", 0, 0);
		
		mGameBackgroundTexture = new BitmapTextureAtlas(getTextureManager(), 399, 496, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mGameBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mGameBackgroundTexture, this, "bgofgame.png", 0, 0);
		
		

		mButtonTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 300, 186, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The button image is split into one column and two rows, so every SpriteButton built from
		// this region has two tiles to switch between.
		mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonTextureAtlas, this, "empty_button_2.png", 0, 0, 1, 2);

		mMenuLogoTexture = new BitmapTextureAtlas(getTextureManager(), 474, 297, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuLogoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuLogoTexture, this, "logo.png", 0, 0);

		// Each atlas must be loaded onto the GPU before a sprite that uses it can draw; creating
		// regions alone only records where the image sits in the atlas.
		mSnowTexture.load();
		mLoadingTexture.load();
		mGameTexture.load();
		mGameBackgroundTexture.load();
		mButtonTextureAtlas.load();
		mMenuLogoTexture.load();


        mFontTexture1 = new BitmapTextureAtlas(getTextureManager(),256*fontAtlasScale,256*fontAtlasScale,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Sizes scale with the display's scaledDensity, so 20 on a density of 2.0 becomes a
        // 40-pixel font; the larger atlas chosen above leaves room for the bigger glyphs.
        mFont = FontFactory.createFromAsset(getFontManager(), mFontTexture1, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",20 * displayMetrics.scaledDensity, true, android.graphics.Color.WHITE);
        
		mFontTexture9 = new BitmapTextureAtlas(getTextureManager(),64*fontAtlasScale,64*fontAtlasScale,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont9 = FontFactory.createFromAsset(getFontManager(), mFontTexture9, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",10 * displayMetrics.scaledDensity, true, android.graphics.Color.rgb(43, 41, 41));
		
		
		mSmallButtonFontTexture = new BitmapTextureAtlas(getTextureManager(),128*fontAtlasScale,128*fontAtlasScale,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The small-button font height is SmallButtonHeight / 2.5. On a 480-wide screen
		// SmallButtonHeight is 60, which gives a 24-pixel font. This needs onCreateEngineOptions
		// to have set the button sizes first.
		mSmallButtonFont = FontFactory.createFromAsset(getFontManager(), mSmallButtonFontTexture, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",(float) (SmallButtonHeight/ 2.5) , true, android.graphics.Color.rgb(43, 41, 41));
		
		mButtonFontTexture = new BitmapTextureAtlas(getTextureManager(),128*fontAtlasScale,128*fontAtlasScale,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mButtonFont = FontFactory.createFromAsset(getFontManager(), mButtonFontTexture, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",(float) (ButtonHeight/ 2.5) , true, android.graphics.Color.rgb(43, 41, 41));
		
		mFontTexture1.load();
		mFontTexture9.load();
		mButtonFontTexture.load();
		mSmallButtonFontTexture.load();

		
		// Fonts are registered with the font manager only after their atlases are loaded;
		// otherwise their glyphs would have no texture to draw into.
		mEngine.getFontManager().loadFonts(mFont,mFont9,mSmallButtonFont,mButtonFont);
		
		
		// A failed sound load is only printed; every later call on buttonSound then depends on the
		// load having succeeded.
		try {
			buttonSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "button.mp3");
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e1) {
			e1.printStackTrace();
		}finally{
			onCreateScenesCallback.onCreateResourcesFinished();
		}
		
	}

    private float newWidth,newHeight;

    public int MaxLevel;
    
    public boolean IfSound=true;
    public boolean IfMusic=true;
    public boolean IfClose=false;
    
    public boolean ifRowMoves=false;

    public Sprite arrow;
    public double Degree;
    public double M;
    public double[] LastCoordinates;
    public int[] LastIntCoordinates;
    public float MyX,MyY;
    public int Row,Col;
    double sin,cos;
    public LoopEntityModifier fingerLoop;
    public PathModifier fingerPath;
    public PathModifier.Path path;
    public int StartWidth;
    public int Width;
    public int EndWidth;
    public int X,Y;
    public int[] Colors;
    public final int ColorsNum=6;//Max number of all possible bubbles colors
    public int Score;
    public ChangeableAlignText ScoresText, comboText;
    public int LastFreeRow;
    public int index;
    public int LastFreeCol;
    public double dx,dy;
    public double degreesPerRadian;
    public Ball MyBall;
    public Ball MyNextBall;
    public Ball ball;
    public Ball[][] bubbles;
    public ArrayList<Ball> AddintionalBallsToRemove;
    public ArrayList<Ball> BallsToRemove;
    private Entity allBack;
    public int nCurrentIndex;
    public Scene MainScene;
    Scene mMenuScene;
    public Scene FinalScene;
    public Scene mCloseScene;
    public Scene mVersionScene;
    private Scene mAdScene;
    private Scene mReviewScene;
    public int VerNum = 1;
    public String VersionToShow="Ver. 1.03";
    public int CurrentLevel;
    public boolean IfInverse = false;//if we are on regular game mode or inverse mode
    public boolean isFirstTime = true;
    public boolean IfBigger;
    public int InitRows;
    public int NumRow;
    public int WallWidth;
    public List<double[]> PlacesInPath;
    private Sprite[] BackGrounds;
    private AnimatedSprite[] InstractionPages;
    private double IsAdOnTop;
    public Sprite LeftSidePanel;
    public Sprite RightSidePanel;
    public Sprite closeBackground;
    public Sprite target;
    protected Intent MarketIntent;
    private boolean bGameResult;
    private boolean bIsAddRecieved;
    private Music backgroundMusic;
    public Camera camera;
    public FrameLayout frameLayout;
    private float lastX;
    public SpriteBackground mGameBackground;
    private String mLink;
    public SharedPreferences mPrefs;
    private Sprite mSnowAnimSprite, mSnowAnimSprite1, mSnowAnimSprite2;
    private SpriteButton moreGames;
    public SpriteButton newGameButton, no, prevButton, quitButton, soundButton, yes;
    public SpriteGroup spriteAnimGroup, spriteGroup;
    private ArrayList<AnimatedSprite> m_arrBallsToFall = new ArrayList<>(25);
    private float[] currX = new float[2];
    private int nAdCount = 1;
    
     	
    //Images sprites
	private Sprite m_sUpPanel, m_sScorePanel, m_sLeftSidePanel,m_sRightSidePanel, m_snowStar,m_sLifePanel,m_sButtomPanel,m_sNextBubble, m_sUpPanelDecoration;


	// Creates and loads the game's textures, fonts, music and sounds,
	// picking texture sizes by screen size.
	public void loadResources() {

		// The beam used for both side panels comes from a narrow image on screens up to 720x1200
		// and from a taller high-resolution image otherwise.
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
		this.mMenuXTexture.load();
		this.mMenuVTexture.load();

		this.mMenuHeartTexture.load();
		this.mMenuPlayTexture.load();
		this.mMenuQmTexture.load();
		this.mMenuSoundTexture.load();
		this.mMenuBackTexture.load();

		// Font atlas edge for the nine in-game fonts: 256 on small and medium screens, raised to
		// 512 below for large screens. mFontTexture8 uses twice this value on each side.
		int fontTextureSize = 256;

		// The bubble sheet is 7 columns by 2 rows, so it holds 14 tiles. ResolveStartAnimation
		// uses tiles 7 to 13 for the still bubbles, and RemoveBalls plays tiles 0 to 7 as the pop.
		// The smallest sheet goes to screens up to 320x480 and to devices whose model string
		// contains the given name.
		if (ScreenWidth <= 320 && ScreenHeight <= 480
				|| this.model.contains("Galaxy Nexus")) {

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
			// Large screens get the largest bubble sheet and 512-pixel font atlases.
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

		// The combo font is 50 scaled pixels and uses an atlas twice as large on each side: 512 on
		// small and medium screens and 1024 on large ones.
		this.mFontTexture8 = new BitmapTextureAtlas(this.getTextureManager(),
				fontTextureSize * 2, fontTextureSize * 2,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont8 = FontFactory.createFromAsset(this.getFontManager(),
				this.mFontTexture8, this.getAssets(), "SF_Slapstick_Comic.ttf",
				50 * displayMetrics.scaledDensity, true, Color
						.parseColor("#ffff75"));

		this.mFontTexture52.load();
		this.mFontTexture51.load();
		this.mFontTexture2.load();
		this.mFontTexture3.load();
		this.mFontTexture4.load();
		this.mFontTexture5.load();
		this.mFontTexture6.load();
		this.mFontTexture7.load();
		this.mFontTexture8.load();

		// All nine fonts are loaded in one call after their atlases are on the GPU.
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
		// The bubble atlas is loaded through the texture manager, while the other atlases call
		// load() on themselves; both put the atlas on the GPU.
		this.mEngine.getTextureManager().loadTexture(this.mBubbleTexture);

		this.mFullLiveTexture = new BitmapTextureAtlas(this.getTextureManager(),
				43, 76, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFullLiveTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mFullLiveTexture, this, "star.png",
						0, 0, 1, 2);
		this.mFullLiveTexture.load();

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

		this.mFingerTexture = new BitmapTextureAtlas(getTextureManager(), 128,
				1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The finger image is cut into 6 vertical tiles, which the instructions demo plays as an
		// animation.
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

		// If the music file fails to load, backgroundMusic stays null, and every later use of it
		// is guarded by a null check.
		try {

			this.backgroundMusic = MusicFactory.createMusicFromAsset(
					mEngine.getMusicManager(), this, "jingle_bells.mp3");

		} catch (final IllegalStateException e1) {
			e1.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Looping keeps the menu music running until a scene change pauses it.
		if (this.backgroundMusic != null)
			this.backgroundMusic.setLooping(true);

		// All five effect sounds share one try block, so if one of them fails the ones after it
		// are never created.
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


    /**
     * Shows the splash scene and also fixes the background size that every later scene reuses
     * through mGameBackground.
     */
    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        final Scene splash = new Scene();
        // The background image has an aspect ratio of 1.745, and 0.5730659 is its inverse. On a
        // tall 1080x1920 screen (ratio 1.778) the height is kept and the width becomes about 1100.
        // On a 480x800 screen (ratio 1.667) the width is kept and the height becomes about 838.
        // Either way the image covers the screen without being stretched.
        if(ScreenHeight/ScreenWidth>1.745) {
            //This case for tall devices (height/width ratio higher than 1.745)
            newHeight=ScreenHeight;
            newWidth = newHeight*0.5730659F;
        }else{
            //This case for small screens
            newWidth = ScreenWidth;
            newHeight = newWidth*1.745F;
        }
        this.mGameBackground = new SpriteBackground( new Sprite(0,0,newWidth, newHeight, mGameTextureRegion, this.getVertexBufferObjectManager()));
        splash.setBackgroundEnabled(true);
        splash.setBackground(mGameBackground);
        // The logo height is 62.65% of the screen width, the same ratio CreateMenuScene uses, so
        // the logo keeps its proportions.
        int nLogoHeight = (int) (ScreenWidth / 100 * 62.65);
        Sprite splashLogo = new Sprite(0,
                Width * 2,
                ScreenWidth,
                nLogoHeight, mMenuLogoTextureRegion, this.getVertexBufferObjectManager());
        splash.attachChild(splashLogo);
        // The loading caption is one third of the screen width, and its height is 37.25% of that
        // width.
        final Sprite loading = new Sprite(0, ScreenHeight - Width * 2,  ScreenWidth/3, ScreenWidth/3/100*37.25f, mLoadingTextureRegion,
                this.getVertexBufferObjectManager());
        splash.attachChild(loading);
        // Right-aligns the version string with a 5-pixel margin by measuring its width in mFont9.
        final Text ver = new Text(ScreenWidth - FontUtils.measureText(mFont9, VersionToShow) - 5, ScreenHeight - Width, mFont9, VersionToShow, this.getVertexBufferObjectManager());
        splash.attachChild(ver);
        pOnCreateSceneCallback.onCreateSceneFinished(splash);
    }


    @Override
    public void onPopulateScene(final Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        // The one-shot timer runs 0.08 s later on the update thread and unregisters itself, so the
        // splash scene is set before the heavy loadResources call and the menu build. Menu music
        // starts only when sound is enabled and the music loaded.
        mEngine.registerUpdateHandler(new TimerHandler(0.08f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                GallaTiaActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
                GallaTiaActivity.this.loadResources();
                CreateMenuScene();
                mMenuScene.setTouchAreaBindingOnActionDownEnabled(true);
                mMenuScene.setTouchAreaBindingOnActionMoveEnabled(true);
                GallaTiaActivity.this.mEngine.setScene(mMenuScene);
                if(IfSound==true)
                    if(backgroundMusic!=null) {
                        backgroundMusic.play();
                    }
            }
        }));
        // FetchTask is created and executed on the UI thread with VerNum as its argument.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InitAsync();
            }
        });
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }


    public void InitAsync(){
        FetchTask ft = new FetchTask(this);
        ft.execute(VerNum);
    }


    /**
     * Handles aiming and firing on the game scene. DOWN and MOVE rotate the cannon toward the
     * finger, and MOVE also shows the target sight. UP fires only when no shot, row shift or
     * cannon refill is in progress. The touch Y is shifted up by two cells and clamped, so the aim
     * point always stays inside the play field.
     */
    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (pSceneTouchEvent != null) {
            // The aim point is taken two cell widths above the finger, so the finger does not
            // cover the point being aimed at.
            double MyX = pSceneTouchEvent.getX();
            double MyY = pSceneTouchEvent.getY() - Width * 2;
            // degrees per radian
            double degreesPerRadian = 57.29577951308232;
            // Clamps the aim height to the range [2·Width, ScreenHeight − 4·Width − 5]. With Width
            // 36 on an 800-high screen that is 72 to 651.
            if (MyY <= Width * 2) {
                MyY = Width * 2;
            }
            if (MyY >= ScreenHeight - Width * 4) {
                MyY = ScreenHeight - Width * 4 - 5.0F;
            }
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    // atan2 takes the vector from the touch to the cannon's centre, and 90 is
                    // added. A touch straight above gives 90 + 90 = 180, so the rotation is 0. A
                    // touch up and to the left at 45° gives 135, so the rotation is −45. A touch
                    // up and to the right gives 225, so the rotation is +45.
                    Degree = Math.round(90.0
                            + Math.atan2(MyBall.getY() + Width / 2 - MyY, MyBall.getX() + Width / 2 - MyX) * degreesPerRadian);
                    // A touch below the cannon on the right gives a rotation between −270 and
                    // −180; it is pinned to −270, which points horizontally right. The next test
                    // pins a touch below on the left (rotation between −180 and −90) to −90, which
                    // points horizontally left.
                    if (Degree - 180.0 > -270.0 && Degree - 180.0 < -180.0) {
                        Degree = -90.0;
                    }
                    if (Degree - 180.0 < -90.0 && Degree - 180.0 > -180.0) {
                        Degree = 90.0;
                    }
                    arrow.setRotation((float) (Degree - 180.0));
                    break;
                case TouchEvent.ACTION_UP:
                    if (!IfTouched && !ifRowMoves && !IfBubblesChange) {
                        IfTouched = true;
                        // M stores the shot's slope in screen coordinates; CalculateMove negates
                        // it at each wall bounce.
                        M = (MyY - MyBall.getY() - Width / 2) / (MyX - MyBall.getX() - Width / 2);
                        IfBigger = MyX > ScreenWidth / 2.0F;
                        // The path starts at the cannon, gains one point per wall bounce, and ends
                        // at the landing cell; the flying sprite follows it through a
                        // PathModifier.
                        PlacesInPath.clear();
                        PlacesInPath.add(new double[]{MyBall.getX(), MyBall.getY()});
                        LastFreeRow = 0;
                        LastFreeCol = 0;
                        // CreateDeltas turns the cannon rotation into a per-step dx, dy and places
                        // ShotX and ShotY at the cannon, ready for CalculateMove.
                        CreateDeltas(Degree - 180.0);
                        // collect the bounce points of the shot path
                        do {
                            // CalculateMove sets IfInverse when the shot reaches a side wall and
                            // clears it when the shot lands. While it stays set, dx is mirrored
                            // and another segment is traced, so each pass adds one bounce point.
                            if (IfInverse) {
                                dx = -dx;
                            }
                            WallWidth = 0;
                            double[] coordinates = CalculateMove();
                            // At a bounce the recorded x is snapped to the wall's x, so the drawn
                            // path touches the wall instead of the point where the 6-pixel step
                            // overshot it.
                            if (WallWidth != 0) {
                                coordinates[0] = WallWidth;
                            }
                            PlacesInPath.add(coordinates);
                        } while (IfInverse);
                        // The last point is the landing cell's own position, so the bubble settles
                        // exactly on the grid.
                        PlacesInPath.add(LastCoordinates);
                        // The shot goes ahead only if the cell chosen by CalculateMove is empty;
                        // otherwise execution falls through to the cancel below.
                        if (bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].Color == 0) {
                            if (IfSound) {
                                shootingSound.play();
                            }
                            MyNextBall.ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(0));
                            // The grid Ball at the landing cell takes the shot's colour and starts
                            // at the cannon; its ballColor sprite then flies along the path to the
                            // cell.
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]]
                                    .setPosition(MyBall.getX(), MyBall.getY());
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].setIgnoreUpdate(false);
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].Color = MyBall.Color;
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor
                                    .setCurrentTileIndex(ResolveStartAnimation(MyBall.Color));
                            // The list is reused between shots; RemoveCalc fills it with the group
                            // that contains the new bubble.
                            if (BallsToRemove == null) {
                                BallsToRemove = new ArrayList<>();
                            } else {
                                BallsToRemove.clear();
                            }
                            // The path's capacity matches the number of collected points exactly,
                            // because PlacesInPath is complete at this point.
                            this.path = new PathModifier.Path(PlacesInPath.size());
                            for (double[] currentPlace : PlacesInPath) {
                                this.path.to((float) currentPlace[0], (float) currentPlace[1]);
                            }
                            // RemoveCalc receives MyBall.Color before SetNextCurrentBall
                            // overwrites that colour with the next bubble's, so the group is
                            // searched with the colour that was fired.
                            RemoveCalc(LastIntCoordinates[0], LastIntCoordinates[1], MyBall.Color);
                            SetNextCurrentBall();
                            // The flight takes 0.4 s. All scoring, life loss and end-of-game
                            // checks wait for onPathFinished, so the board does not change while
                            // the bubble is still in the air.
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor
                                    .registerEntityModifier(new PathModifier(0.4F, this.path, null,
                                    new PathModifier.IPathModifierListener() {
                                @Override
                                public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {}

                                @Override
                                public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {}

                                @Override
                                public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {}

                                @Override
                                public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
                                    // Moves the Ball to where its sprite ended the flight, keeping
                                    // the Ball's position in step with what is drawn.
                                    bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]]
                                            .setSoftPosition(bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor.getX(),
                                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor.getY());
                                    // A group of three or more, counting the new bubble, pops.
                                    // index is reset because RemoveBalls walks BallsToRemove
                                    // through this shared field.
                                    if (BallsToRemove.size() >= 3) {
                                        try {
                                            index = 0;
                                            RemoveBalls();
                                            RemoveAdditional(false);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A shot that pops nothing costs one life. CurrentLevel
                                        // holds the lives, so a miss at 0 lives drops it to −1 and
                                        // triggers the refill below.
                                        CurrentLevel--;
                                        DrawLifes();
                                        // When the bubble lands at or below the current occupied
                                        // depth, the depth grows by one row.
                                        if (LastIntCoordinates[0] >= InitRows) {
                                            InitRows++;
                                        }
                                        // Once the lives run out, 7 − RemainingColors() new rows
                                        // are pushed in: 6 colours left gives 1 row, and 2 colours
                                        // left gives 5 rows. SetLevel then grants the next life
                                        // count.
                                        if (CurrentLevel < 0) {
                                            try {
                                                MoveRowDown(7 - RemainingColors());
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            SetLevel();
                                        } else {
                                            if (IfSound) {
                                                connectSound.play();
                                            }
                                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor
                                                    .setCurrentTileIndex(ResolveStartAnimation(bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].Color));
                                            // A bubble that sticks without popping plays a grow-in
                                            // from half size over 0.5 s.
                                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor
                                                    .registerEntityModifier(new ScaleModifier(0.5F, 0.5F, 1.0F,
                                                    EaseExponentialOut.getInstance()));
                                        }
                                        DrawScore();
                                        IfTouched = false;
                                        target.setVisible(false);
                                        // Recounts the colours from the grid, so NewColor offers
                                        // only colours that are still on the board.
                                        CalculateColors();
                                        // InitRows below 1 means the board is cleared, which is a
                                        // win. Reaching Y − 4 rows is a loss; with Y = 22 that
                                        // happens at 18 rows.
                                        if (InitRows < 1) {
                                            if (IfSound) {
                                                clapsSound.play();
                                            }
                                            GameEnd(true);
                                        } else if (InitRows >= Y - 4) {
                                            GameEnd(false);
                                        }
                                    }
                                }
                            }));
                            break;
                        }
                        // target cell is already taken: cancel the shot
                        IfTouched = false;
                        target.setVisible(false);
                    }
                    break;
                case TouchEvent.ACTION_MOVE:
                    if (!IfTouched && !ifRowMoves && !IfBubblesChange) {
                        // The sight sprite is 4 cells wide, so moving it back by 2 cells centres
                        // it on the aim point.
                        target.setPosition((int) MyX - Width * 2, (int) MyY - Width * 2);
                        target.setVisible(true);
                        Degree = Math.round(90.0
                                + Math.atan2(MyBall.getY() + Width / 2 - MyY, MyBall.getX() + Width / 2 - MyX) * degreesPerRadian);
                        if (Degree - 180.0 > -270.0 && Degree - 180.0 < -180.0) {
                            Degree = -90.0;
                        }
                        if (Degree - 180.0 < -90.0 && Degree - 180.0 > -180.0) {
                            Degree = 90.0;
                        }
                        arrow.setRotation((float) (Degree - 180.0));
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }


    /**
     * Draws random colour indices 0..5 until it finds one whose counter is positive, so at least
     * one of the six counters must be positive before this is called. The counter is then
     * incremented and the colour is returned 1-based (1..6); drawing index 2, for example, returns
     * colour 3.
     */
    public int NewColor() {
        // pick a random colour that is still present on the field
        int CurrentColor = (int) (Math.random() * ColorsNum);
        while (Colors[CurrentColor] <= 0) {
            CurrentColor = (int) (Math.random() * ColorsNum);
        }
        Colors[CurrentColor]++;
        CurrentColor++;
        return CurrentColor;
    }


    /**
     * Maps a colour to its still tile in the bubble sheet: colours 1 to 6 map to tiles 8 to 13,
     * and 0 or any other value maps to tile 7, the empty cell. Colour 3, for example, gives tile
     * 10.
     */
    public static int ResolveStartAnimation(int p_BallColor) {
        int tileIndex;
        switch (p_BallColor) {
            case 1:
                tileIndex = 8;
                break;
            case 2:
                tileIndex = 9;
                break;
            case 3:
                tileIndex = 10;
                break;
            case 4:
                tileIndex = 11;
                break;
            case 5:
                tileIndex = 12;
                break;
            case 6:
                tileIndex = 13;
                break;
            default:
                tileIndex = 7;
                break;
        }
        return tileIndex;
    }


    /**
     * Shifts the whole board down by rowNum rows with 0.8-second animations and fills the freed
     * top rows with new bubbles. ifRowMoves blocks shooting until the animations finish or the
     * 1.2-second timer below clears it. Rows that move past the bottom lose their colours.
     */
    public void MoveRowDown(int rowNum) throws InterruptedException {
        ifRowMoves = true;
        int nRow;
        // shift the existing bubbles down by rowNum rows
        for (nRow = Y - 1 - rowNum; nRow >= 0; nRow--) {
            // Rows are walked from the bottom up, so each destination row has already passed its
            // own colour down before it is overwritten.
            for (int nCol = X - 1; nCol >= 0; nCol--) {
                bubbles[nRow + rowNum][nCol].setIgnoreUpdate(false);
                bubbles[nRow][nCol].setIgnoreUpdate(false);
                // The colour is copied at once, and the animation only shows the move. Grid logic
                // that runs before the animations end already sees the shifted board.
                bubbles[nRow + rowNum][nCol].Color = bubbles[nRow][nCol].Color;
                // The anonymous listener reads these fields in its field initialisers, so each
                // listener keeps the row and column that were current when it was created; loop
                // variables could not be captured because they are not final.
                Row = nRow;
                NumRow = rowNum;
                Col = nCol;
                bubbles[nRow][nCol].ballAnimColor
                        .registerEntityModifier(new MoveModifier(0.8F, bubbles[nRow][nCol].getX(),
                        bubbles[nRow + rowNum][nCol].getX(), bubbles[nRow][nCol].getY(),
                        bubbles[nRow + rowNum][nCol].getY(), new IEntityModifier.IEntityModifierListener() {
                    private int mRow = Row;
                    private int mRowNum = NumRow;
                    private int mCol = Col;

                    // While the move runs, the destination's still sprite is blank and the
                    // source's moving sprite shows the destination's new colour, so only the
                    // moving bubble is visible.
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        bubbles[mRow + mRowNum][mCol].ballColor
                                .setCurrentTileIndex(ResolveStartAnimation(0));
                        bubbles[mRow][mCol].ballAnimColor
                                .setCurrentTileIndex(ResolveStartAnimation(bubbles[mRow + mRowNum][mCol].Color));
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        bubbles[mRow + mRowNum][mCol].ballColor
                                .setCurrentTileIndex(ResolveStartAnimation(bubbles[mRow + mRowNum][mCol].Color));
                        bubbles[mRow + mRowNum][mCol].ballAnimColor
                                .setCurrentTileIndex(ResolveStartAnimation(0));
                        // The listener for cell (0,0) is created last, so its finish is taken as
                        // the moment to recount colours and release the row-move lock.
                        if (mRow == 0 && mCol == 0) {
                            CalculateColors();
                            ifRowMoves = false;
                        } else {
                            // The moving sprite goes back to its own cell and stays blank, ready
                            // for the next shift.
                            bubbles[mRow][mCol].ballAnimColor
                                    .setPosition(bubbles[mRow][mCol].getX(), bubbles[mRow][mCol].getY());
                            bubbles[mRow][mCol].setIgnoreUpdate(true);
                        }
                    }
                }, EaseExponentialOut.getInstance()));
            }
        }
        // fill the freed top rows with new bubbles
        for (nRow = 0; nRow < rowNum; nRow++) {
            // Only columns 0 to X−2 get new colours, and the extra column X−1 is emptied below.
            // Each new bubble takes a colour from NewColor and grows from 0.1 to full size as it
            // slides into place.
            for (int nCol = 0; nCol < X - 1; nCol++) {
                bubbles[nRow][nCol].setIgnoreUpdate(false);
                int Color = NewColor();
                bubbles[nRow][nCol].Color = Color;
                bubbles[nRow][nCol].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
                bubbles[nRow][nCol].ballColor.setScale(0.1F);
                Row = nRow;
                NumRow = rowNum;
                Col = nCol;
                bubbles[nRow][nCol].ballAnimColor
                        .registerEntityModifier(new MoveModifier(0.8F, bubbles[nRow][nCol].getX(),
                        bubbles[nRow + rowNum][nCol].getX(), bubbles[nRow][nCol].getY(),
                        bubbles[nRow + rowNum][nCol].getY(), new IEntityModifier.IEntityModifierListener() {
                    private int mRow = Row;
                    private int mRowNum = NumRow;
                    private int mCol = Col;

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        bubbles[mRow][mCol].ballColor
                                .registerEntityModifier(new ScaleModifier(0.8F, 0.1F, 1.0F,
                                new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                bubbles[mRow][mCol].ballColor
                                        .setCurrentTileIndex(ResolveStartAnimation(bubbles[mRow][mCol].Color));
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}
                        }, EaseExponentialOut.getInstance()));
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        bubbles[mRow][mCol].ballAnimColor
                                .setPosition(bubbles[mRow][mCol].getX(), bubbles[mRow][mCol].getY());
                        bubbles[mRow][mCol].ballAnimColor
                                .setCurrentTileIndex(ResolveStartAnimation(0));
                        bubbles[mRow][mCol].setIgnoreUpdate(true);
                    }
                }, EaseExponentialOut.getInstance()));
            }
            bubbles[nRow][X - 1].Color = 0;
            bubbles[nRow][X - 1].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
            // Every new top row adds one row to the occupied depth.
            InitRows++;
        }
        // release the row-move lock even if the last animation never reports back
        mEngine.registerUpdateHandler(new TimerHandler(1.2F, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                // Fires once after 1.2 s, which is longer than the 0.8-second moves, so shooting
                // is unlocked even if the (0,0) listener never clears the flag.
                GallaTiaActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
                if (ifRowMoves) {
                    ifRowMoves = false;
                }
            }
        }));
        // The true flag makes RemoveAdditional record the cell above each floating bubble, so its
        // fall starts from where it sat before the shift.
        try {
            RemoveAdditional(true);
            RemoveAdditionalAnim();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


	/**
	 * Pops BallsToRemove one bubble at a time, starting at the shared index. Each bubble plays
	 * frames 0–1, and its finish callback starts frames 2–7, advances index and calls this method
	 * again. The last bubble also drops the floating bubbles and settles the turn. Scoring: the
	 * first three bubbles give 10 each and later ones give index × 10, so a group of 5 scores
	 * 10+10+10+30+40 = 100.
	 */
	public void RemoveBalls() throws InterruptedException {

		if (IfSound == true)
			bangSound.play();
		// Each popped bubble lowers its colour's counter; Color is still the bubble's colour here
		// because it is cleared only below.
		Colors[BallsToRemove.get(index).Color - 1]--;
		if (index <= 2) // 3 balls
			Score += 10;
		else
			Score += index * 10;

		BallsToRemove.get(index).ballColor
				.setCurrentTileIndex(ResolveStartAnimation(0));
		BallsToRemove.get(index).Color = 0;
		BallsToRemove.get(index).setIgnoreUpdate(false);
		// Bubbles before the last chain to the next one. The last bubble takes the else branch,
		// which ends the chain.
		if (index < BallsToRemove.size() - 1)
			BallsToRemove.get(index).ballColor.animate(new long[] { 40, 40 },
					0, 1, 0, new AnimatedSprite.IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {

						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
							BallsToRemove.get(index).ballColor.animate(
									new long[] { 40, 40, 40, 40, 40, 40 }, 2,
									7, 0,
									new AnimatedSprite.IAnimationListener() {

										@Override
										public void onAnimationStarted(
												AnimatedSprite pAnimatedSprite,
												int pInitialLoopCount) {

										}

										@Override
										public void onAnimationLoopFinished(
												AnimatedSprite pAnimatedSprite,
												int pRemainingLoopCount,
												int pInitialLoopCount) {

										}

										@Override
										public void onAnimationFrameChanged(
												AnimatedSprite pAnimatedSprite,
												int pOldFrameIndex,
												int pNewFrameIndex) {

										}

										@Override
										public void onAnimationFinished(
												AnimatedSprite pAnimatedSprite) {
											pAnimatedSprite
													.setCurrentTileIndex(ResolveStartAnimation(0));
										}
									});
							// index is advanced before the recursive call. The inner burst
							// listener resets its bubble through the sprite it was given, so it
							// does not depend on index.
							index++;
							try {
								RemoveBalls();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					});

		else {
			BallsToRemove.get(index).ballColor.animate(new long[] { 40, 40 },
					0, 1, 0, new AnimatedSprite.IAnimationListener() {

						@Override
						public void onAnimationStarted(
								AnimatedSprite pAnimatedSprite,
								int pInitialLoopCount) {
						}

						@Override
						public void onAnimationLoopFinished(
								AnimatedSprite pAnimatedSprite,
								int pRemainingLoopCount, int pInitialLoopCount) {

						}

						@Override
						public void onAnimationFrameChanged(
								AnimatedSprite pAnimatedSprite,
								int pOldFrameIndex, int pNewFrameIndex) {

						}

						@Override
						public void onAnimationFinished(
								AnimatedSprite pAnimatedSprite) {
							try {
								BallsToRemove.get(index).ballColor.animate(
										new long[] { 40, 40, 40, 40, 40, 40 },
										2, 7, 0);

								// The popped group is cleared by now, so the flood fill finds
								// bubbles that lost their last link to the top row. The false flag
								// makes them fall straight down.
								RemoveAdditional(false);
								RemoveAdditionalAnim();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Shrinks the occupied depth while the row just above the boundary is
							// empty. With InitRows 5, empty rows 4 and 3, and a filled row 2, it
							// stops at InitRows 3. Row 0 is never reported empty by this check.
							boolean bIfLow = CheckIfLowInitRows(InitRows - 1);

							while (bIfLow) {
								InitRows--;
								bIfLow = CheckIfLowInitRows(InitRows - 1);
							}
							// Because the one-argument check never reports row 0 as empty, row 0
							// is tested separately; if it is empty the depth becomes 0, which the
							// test below treats as a win.
							if (InitRows == 1 && CheckIfLowInitRows())
								InitRows = 0;

							BallsToRemove.clear();

							DrawScore();

							IfTouched = false;

							target.setVisible(false);

							if (InitRows < 1) {
								if (IfSound == true)
									clapsSound.play();
								GallaTiaActivity.this.GameEnd(true);
							} else if (InitRows >= Y - 4)

								GallaTiaActivity.this.GameEnd(false);

						}
					});
		}

	}


	/**
	 * Flood fill over the hexagonal grid that collects every bubble connected to the start cell
	 * with colour p_Color into BallsToRemove. A cell is added before its neighbours are visited,
	 * and the identity scan stops any cell from being visited twice. For an even-row cell (2,3)
	 * the neighbours visited are (1,3), (1,2), (3,3), (3,2), (2,2) and (2,4). The return value is
	 * true only when this call added its own cell.
	 */
	public boolean RemoveCalc(int p_Row, int p_Col, int p_Color) {
		boolean result = false;
		Ball ball;
		int length;

		// Columns at X−1 and beyond count as outside the field, so the always-empty last column
		// never joins a group.
		if (p_Row < 0 || p_Col < 0 || p_Col >= X - 1)
			return result;

		ball = bubbles[p_Row][p_Col];
		length = BallsToRemove.size();
		for (int i = 0; i < length; ++i) {
			if (BallsToRemove.get(i) == ball) {
				return result;
			}
		}

		if (p_Row < 0 || p_Col < 0
				|| bubbles[p_Row][p_Col].Color != p_Color) {
			result = false;
			return result;
		}

		BallsToRemove.add(ball);

		// Odd rows sit half a cell to the right, so an even row's neighbours above and below are
		// at col and col−1, and an odd row's are at col and col+1.
		if (p_Row % 2 == 0) {
			RemoveCalc(p_Row - 1, p_Col, p_Color);
			RemoveCalc(p_Row - 1, p_Col - 1, p_Color);
			RemoveCalc(p_Row + 1, p_Col, p_Color);
			RemoveCalc(p_Row + 1, p_Col - 1, p_Color);
		} else {
			RemoveCalc(p_Row - 1, p_Col, p_Color);
			RemoveCalc(p_Row - 1, p_Col + 1, p_Color);
			RemoveCalc(p_Row + 1, p_Col, p_Color);
			RemoveCalc(p_Row + 1, p_Col + 1, p_Color);
		}

		RemoveCalc(p_Row, p_Col - 1, p_Color);
		RemoveCalc(p_Row, p_Col + 1, p_Color);
		result = true;
		return result;
	}


	/**
	 * Marks every bubble reachable from the top row through occupied cells. Any coloured cell in
	 * rows 1 and below that stays unmarked is collected into AddintionalBallsToRemove as floating.
	 * Row 0 is never collected, because a bubble there is attached to the top.
	 */
	public void RemoveAdditional(boolean whileRowDown)
			throws InterruptedException {

		for (int nRow = 0; nRow < Y; nRow++) {
			for (int nCol = 0; nCol < X - 1; nCol++) {
				// The marks are cleared first, because RemoveAdditionalCalc skips any cell already
				// marked from the previous pass.
				bubbles[nRow][nCol].IfChecked = false;
			}
		}

		for (int nCol = 0; nCol < X - 1; nCol++) {
			RemoveAdditionalCalc(0, nCol);
		}
		if (AddintionalBallsToRemove == null)
			AddintionalBallsToRemove = new ArrayList<Ball>();
		else
			AddintionalBallsToRemove.clear();
		for (int nRow = 1; nRow < Y; nRow++) {
			for (int nCol = 0; nCol < X - 1; nCol++) {
				if (bubbles[nRow][nCol].Color > 0
						&& bubbles[nRow][nCol].IfChecked == false) {
					// After a row shift, the floating bubble's fall starts from the cell directly
					// above it, where it was drawn before the shift. Otherwise upperX stays 0 and
					// RemoveAdditionalAnim drops it straight from its cell.
					if (whileRowDown) {
						bubbles[nRow][nCol].upperX = bubbles[nRow - 1][nCol]
								.getX();
						bubbles[nRow][nCol].upperY = bubbles[nRow - 1][nCol]
								.getY();
					} else {
						bubbles[nRow][nCol].upperX = 0.0f;
						bubbles[nRow][nCol].upperY = 0.0f;
					}

					AddintionalBallsToRemove.add(bubbles[nRow][nCol]);
				}

			}
		}
	}


	/**
	 * Recursive depth-first marking with the same neighbour pattern as RemoveCalc. It stops at
	 * empty cells, at already-marked cells and at anything outside rows ≥ 0 and columns 0..X−2.
	 * The returned flag only says whether this cell was newly marked, and the recursive results
	 * are not used.
	 */
	public boolean RemoveAdditionalCalc(int p_Row, int p_Col) {

		boolean result = true;
		if (p_Row < 0 || p_Col < 0 || p_Col >= X - 1)
			result = false;
		else if (bubbles[p_Row][p_Col].Color == 0)
			result = false;
		else if (bubbles[p_Row][p_Col].IfChecked == true)
			result = false;
		else {
			bubbles[p_Row][p_Col].IfChecked = true;

			if (p_Row % 2 == 0) {

				RemoveAdditionalCalc(p_Row - 1, p_Col);
				RemoveAdditionalCalc(p_Row - 1, p_Col - 1);
				RemoveAdditionalCalc(p_Row + 1, p_Col);
				RemoveAdditionalCalc(p_Row + 1, p_Col - 1);
			} else {

				RemoveAdditionalCalc(p_Row - 1, p_Col);
				RemoveAdditionalCalc(p_Row - 1, p_Col + 1);
				RemoveAdditionalCalc(p_Row + 1, p_Col);
				RemoveAdditionalCalc(p_Row + 1, p_Col + 1);
			}
			RemoveAdditionalCalc(p_Row, p_Col - 1);
			RemoveAdditionalCalc(p_Row, p_Col + 1);
		}

		return result;

	}


	/**
	 * Drops every bubble in AddintionalBallsToRemove. It shows a "Combo x n" message, vibrates for
	 * 20 ms, adds 100 points per bubble and clears each cell. Three floating bubbles, for example,
	 * show "Combo x 3" and add 300. The falling sprites come from the pool of 25; when a drop
	 * needs more, new sprites are created and added to the pool.
	 */
	public void RemoveAdditionalAnim() {
		final int length = AddintionalBallsToRemove.size();

		if (length > 0) {
			if (IfSound == true)
				comboSound.play();
			v.vibrate(20);
			comboText.setText("Combo x " + length);
			// Centres the combo text on the screen by measuring it in mFont8 and subtracting its
			// width and line height.
			comboText.setPosition((ScreenWidth - FontUtils.measureText(mFont8,
					"Combo x " + length)) / 2, (ScreenHeight - mFont8
					.getLineHeight()) / 2);
			comboText.setVisible(true);
			comboText.setBlendFunction(GLES20.GL_SRC_ALPHA,
					GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// The text grows from 0.1 to 1.5 over 2 s while fading from opaque to clear over 1.6
			// s. The fade's finish listener hides it, so it is gone before the growth ends.
			comboText.registerEntityModifier(new ScaleModifier(2, 0.1f, 1.5f));
			comboText.registerEntityModifier(new AlphaModifier(1.6f, 1.0f,
					0.0f, new IEntityModifier.IEntityModifierListener() {

						@Override
						public void onModifierStarted(
								IModifier<IEntity> pModifier,
								IEntity pItem) {

						}

						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier,
								IEntity pItem) {
							comboText.setVisible(false);
						}

					}, EaseExponentialIn.getInstance()));
		}
		for (int index = 0; index < length; index++) {

			// The colour is checked before its counter is lowered, so an empty entry cannot index
			// Colors at −1.
			if (AddintionalBallsToRemove.get(index).Color > 0)
				Colors[AddintionalBallsToRemove.get(index).Color - 1]--;

			Score += 10 * 10;
			if (index < m_arrBallsToFall.size()) {
				m_arrBallsToFall.get(index).setPosition(
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getY());
				m_arrBallsToFall.get(index).setCurrentTileIndex(
						ResolveStartAnimation(AddintionalBallsToRemove.get(
								index).Color));
				// When a start point above the cell was recorded, the sprite first moves 0.1 s
				// from there to the cell, then falls for 0.9 s to the bottom edge of the screen.
				if (AddintionalBallsToRemove.get(index).upperX > 0) {
					m_arrBallsToFall
							.get(index)
							.registerEntityModifier(
									new SequenceEntityModifier(
											new MoveModifier(
													0.1f,
													AddintionalBallsToRemove
															.get(index).upperX,
													AddintionalBallsToRemove
															.get(index)
															.getX(),
													AddintionalBallsToRemove
															.get(index).upperY,
													AddintionalBallsToRemove
															.get(index)
															.getY()),

											new MoveModifier(
													0.9f,
													AddintionalBallsToRemove
															.get(index)
															.getX(),
													AddintionalBallsToRemove
															.get(index)
															.getX(),
													AddintionalBallsToRemove
															.get(index)
															.getY(),
													ScreenHeight,
													new IEntityModifier.IEntityModifierListener() {
														public int nIndex = mIndex;

														@Override
														public void onModifierStarted(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {
														}

														@Override
														public void onModifierFinished(
																final IModifier<IEntity> pModifier,
																final IEntity pItem) {
															// Only the listener whose captured index equals the
															// last list position resets the pool sprites before
															// that position to the blank tile.
															if (nIndex == AddintionalBallsToRemove
																	.size() - 1) {
																for (int index = 0; index < nIndex; index++) {
																	m_arrBallsToFall
																			.get(index)
																			.setCurrentTileIndex(
																					ResolveStartAnimation(0));
																}
															}
														}
													})));
				} else
					m_arrBallsToFall
							.get(index)
							.registerEntityModifier(
									new MoveModifier(
											0.9f,
											AddintionalBallsToRemove.get(index)
													.getX(),
											AddintionalBallsToRemove.get(index)
													.getX(),
											AddintionalBallsToRemove.get(index)
													.getY(), ScreenHeight));
			} else {
				// The pool is extended here, so later combos reuse this sprite instead of creating
				// another.
				AnimatedSprite ballToFall = new AnimatedSprite(
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getY(),
						AddintionalBallsToRemove.get(index).getWidth(),
						AddintionalBallsToRemove.get(index).getHeight(),
						mBubbleTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				ballToFall.setCurrentTileIndex(ResolveStartAnimation(AddintionalBallsToRemove
						.get(index).Color));
				m_arrBallsToFall.add(ballToFall);
				MainScene.attachChild(ballToFall);
				ballToFall.registerEntityModifier(new MoveModifier(0.9f,
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getX(),
						AddintionalBallsToRemove.get(index).getY(),
						ScreenHeight));
			}

			// The cell is emptied and stops updating; CalculateColors and RemoveCalc then treat it
			// as free.
			AddintionalBallsToRemove.get(index).Color = 0;
			AddintionalBallsToRemove.get(index).ColorCopy = 0;
			AddintionalBallsToRemove.get(index).ballColor
					.setCurrentTileIndex(ResolveStartAnimation(0));
			AddintionalBallsToRemove.get(index).setIgnoreUpdate(true);
		}

	}


	/**
	 * Returns true only when p_nCurrentRow is above 0 and every playable cell in that row is
	 * empty. A row index of 0 or less always returns false, so this check never reports the top
	 * row as empty.
	 */
	public boolean CheckIfLowInitRows(int p_nCurrentRow) {
		boolean bIfLow = true;
		for (int nCurrentBall = 0; nCurrentBall < X - 1; nCurrentBall++) {
			if (p_nCurrentRow <= 0) {
				bIfLow = false;
				break;
			}

			if (bubbles[p_nCurrentRow][nCurrentBall].Color != 0) {
				bIfLow = false;
				break;
			}
		}
		return bIfLow;
	}


	/**
	 * Same emptiness test, fixed to row 0; RemoveBalls uses it for the final step from one
	 * occupied row to none.
	 */
	public boolean CheckIfLowInitRows() {
		boolean bIfLow = true;
		for (int nCurrentBall = 0; nCurrentBall < X - 1; nCurrentBall++) {
			if (bubbles[0][nCurrentBall].Color != 0) {
				bIfLow = false;
				break;
			}
		}
		return bIfLow;
	}


	/**
	 * Cycles the life allowance 5 → 3 → 1 → 5 each time the lives run out; any other MaxLevel
	 * value is left as it is. A new game starts at 5, so the refills after it grant 3, then 1,
	 * then 5 lives. The lives are reset to the new allowance.
	 */
	public void SetLevel() {
		if (this.MaxLevel == 1) {
			this.MaxLevel = 5;
		} else if (this.MaxLevel == 5) {
			this.MaxLevel = 3;
		} else if (this.MaxLevel == 3) {
			this.MaxLevel = 1;
		}
		this.CurrentLevel = MaxLevel;
		DrawLifes();

	}


	public void DrawLifes() {

		// The first CurrentLevel sprites show full. With 3 lives, sprites 0–2 are full and 3–4
		// empty. With −1 this loop runs zero times and all five show empty.
		for (int nFullLifes = 0; nFullLifes < this.CurrentLevel; nFullLifes++)
			Lifes[nFullLifes].setCurrentTileIndex(0);
		int nEmptyLifes = this.CurrentLevel < 0 ? 0 : this.CurrentLevel;
		for (; nEmptyLifes < 5; nEmptyLifes++)
			Lifes[nEmptyLifes].setCurrentTileIndex(1);

	}


	public void DrawScore() {
		ScoresText.setText(String.valueOf(Score));
	}


	/**
	 * Moves the waiting colour into the cannon and draws a new waiting colour from NewColor. The
	 * small sprite slides to the cannon in 0.7 s while growing from 1.0 to 1.42 times, and 0.7 ×
	 * 1.42 ≈ 1, so it arrives at full cell size. IfBubblesChange stays true until the slide ends.
	 */
	public void SetNextCurrentBall() {

		MyBall.Color = MyNextBall.Color;

		MyBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
		MyBall.ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(0));

		MyNextBall.ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(
				MyNextBall.Color));

		IfBubblesChange = true;

		// The end point is offset by 0.15 cell from the cannon's corner, which is (1 − 0.7) / 2.
		// The 0.7-cell sprite therefore starts its growth centred on the cannon.
		MyNextBall.ballAnimColor.registerEntityModifier(new MoveModifier(
				0.7f, MyNextBall.getX(),
				MyBall.getX() + Width * 0.15f, MyNextBall.getY(),
				MyBall.getY() + Width * 0.15f,
				new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
						MyNextBall.ballAnimColor
								.registerEntityModifier(new ScaleModifier(
										0.7f, 1.0f, 1.42f));

					}

					@Override
					public void onModifierFinished(
							final IModifier<IEntity> pModifier,
							final IEntity pItem) {
						MyBall.ballColor
								.setCurrentTileIndex(ResolveStartAnimation(MyBall.Color));
						IfBubblesChange = false;
						
					}
				}, EaseExponentialOut.getInstance()));

		// NewColor raises the chosen colour's counter, so the waiting bubble counts as present on
		// the board.
		int CurrentColor = NewColor();

		MyNextBall.Color = CurrentColor;
		MyNextBall.ballColor
				.setCurrentTileIndex(ResolveStartAnimation(CurrentColor));
		MyNextBall.ballColor.registerEntityModifier(new ScaleModifier(0.8f,
				0.1f, 1.0f, EaseExponentialOut.getInstance()));

	}


    /**
     * Builds two copies of the snow image, the second stacked one image height above the first as
     * its child. The pair moves down ScreenHeight over 15 s and the loop resets it to the top, so
     * the screen stays covered. Every call creates new sprites, so each scene that calls it gets
     * its own snow.
     */
    private Sprite attachSnowSprite() {
        mSnowAnimSprite1 = new Sprite(0f, 0f, newWidth, newHeight, mSnowTextureRegion, getVertexBufferObjectManager());
        mSnowAnimSprite2 = new Sprite(0f, -newHeight, newWidth, newHeight, mSnowTextureRegion, getVertexBufferObjectManager());
        mSnowAnimSprite1.registerEntityModifier(new LoopEntityModifier(new MoveModifier(15f, 0, 0, 0, ScreenHeight,
                new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        mSnowAnimSprite1.setPosition(0f, 0f);
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    }
                })));
        mSnowAnimSprite1.attachChild(mSnowAnimSprite2);

        return mSnowAnimSprite1;
    }


    /**
     * Builds the menu on first call and returns the same scene afterwards. Every call sets
     * IfOnKey, clears the row-move lock, and decides from the saved game row and MainScene whether
     * Continue is shown. Later calls also resume the music when sound is on and it is not playing.
     */
    protected Scene CreateMenuScene() {


        IfOnKey = true;
        ifRowMoves = false;
        if (mMenuScene == null) {

            // Erstelle Menüitems
            int nPosition;

            // The menu's first build opens the database to read the last saved game row; column 6
            // holds the "game in progress" flag and column 5 holds the sound setting, both stored
            // as strings.
            mMenuScene = new Scene();

            Text text = new Text(ScreenWidth - FontUtils.measureText(mFont9, VersionToShow) - 5, ScreenHeight - Width, mFont9, VersionToShow,
                    getVertexBufferObjectManager());
            mMenuScene.attachChild(text);

            // nPosition stacks the items vertically: half a cell of top margin, then the logo,
            // then each button, with a gap of one tenth of a cell between them.
            nPosition = Width / 2;

            boolean ifContinue;

            MyDataBase myDB = new MyDataBase(this);
            myDB.getWritableDatabase();

            Cursor gameData = myDB.getReadableDatabase().query("GameDataTable", myDB.GAME_COLUMN_NAME, null, null, null, null, null);
            ifContinue = gameData.getCount() > 0;

            if (ifContinue) {
                gameData.moveToLast();
                ifContinue = Boolean.valueOf(gameData.getString(6));
                IfSound = Boolean.valueOf(gameData.getString(5));
            }

            gameData.close();
            myDB.close();

            mMenuScene.setBackground(mGameBackground);
            mMenuScene.setBackgroundEnabled(true);

            // attach snowing animation
            mMenuScene.attachChild(attachSnowSprite());


            // attach first sprite - logo
            int logoWidth = (int) (ScreenWidth / 100f * 75.65);
            // The logo is 75.65% of the screen width and 62.65% of that width tall; on a 480-wide
            // screen that is 363 by 227.
            int logoHeight = (int) (logoWidth / 100f * 62.65);
            final Sprite logo = new Sprite((ScreenWidth - logoWidth) / 2, nPosition, logoWidth, logoHeight, mMenuLogoTextureRegion,
                    getVertexBufferObjectManager());
            mMenuScene.attachChild(logo);

            nPosition += Width / 10 + logoHeight;

            continueButton = new SpriteButton((ScreenWidth - ButtonWidth) / 2, nPosition, ButtonWidth, ButtonHeight, mButtonTextureRegion,
                    buttonSound, mButtonFont, getResources().getString(R.string.continue_game), mMenuPlayTextureRegion,
                    getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (IfAllowPress) {
                        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                            Press(IfSound);
                        } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                            // start game


                            if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                                backgroundMusic.pause();
                            }
                            UnPress();
                             /* Creating game board */
                            if (getInstance().MainScene == null) {
                                // Without a live game scene, the board is rebuilt from the saved
                                // tables; otherwise the existing MainScene is shown with its state
                                // unchanged.
                                IfTouched = false;
                                SceneExchange.Exchange(mEngine, mEngine.getScene(),
                                        CreateContinueMainScene(), ScreenWidth, ScreenHeight, camera);
                            } else {
                                IfTouched = false;
                                SceneExchange.Exchange(mEngine, mEngine.getScene(),
                                        MainScene, ScreenWidth, ScreenHeight, camera);
                            }
                        }
                    }
                    return true;
                }
            };

            continueButton.setCurrentTileIndex(0);
            continueButton.setIgnoreUpdate(true);
            mMenuScene.attachChild(continueButton); // attach like normal sprite

            nPosition += (ButtonHeight + Width / 10);

            // Continue is hidden, and its touch area removed, only when there is neither a saved
            // game nor a live game scene.
            if (!ifContinue && MainScene == null) {
                mMenuScene.unregisterTouchArea(continueButton);
                continueButton.setVisible(false);
            } else {
                mMenuScene.registerTouchArea(continueButton);
                continueButton.setVisible(true);
            }

            newGameButton = new SpriteButton((ScreenWidth - ButtonWidth) / 2, nPosition, ButtonWidth,
                    ButtonHeight, mButtonTextureRegion, buttonSound, mButtonFont, getResources()
                    .getString(R.string.new_game),
                    mMenuHeartTextureRegion, getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                        Press(IfSound);
                    } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                        // start game

                        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                            backgroundMusic.pause();
                        }
                        UnPress();
                        // IfTouched is set before the scene argument is evaluated, and
                        // CreateNewMainScene sets it back to false, so the new game starts ready
                        // to shoot.
                        IfTouched = true;
                        SceneExchange.Exchange(mEngine, mEngine.getScene(),
                                CreateNewMainScene(), ScreenWidth, ScreenHeight,
                                camera);
                    }

                    return true;
                }
            };

            newGameButton.setCurrentTileIndex(0);
            newGameButton.setIgnoreUpdate(true);
            mMenuScene.registerTouchArea(newGameButton); // make sure it fires
            // onAreaTouched
            mMenuScene.attachChild(newGameButton); // attach like normal sprite

            nPosition += (ButtonHeight + Width / 10);

            instructionButton = new SpriteButton((ScreenWidth - ButtonWidth) / 2, nPosition,
                    ButtonWidth, ButtonHeight, mButtonTextureRegion, buttonSound, mButtonFont,
                    getResources()
                            .getString(R.string.instructions), mMenuQmTextureRegion, getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                        Press(IfSound);
                    } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                            backgroundMusic.pause();
                        }

                        UnPress();
                        IfTouched = true;
                        SceneExchange.Exchange(mEngine, mEngine.getScene(),
                                CreateInstructionsScene(), ScreenWidth, ScreenHeight,
                                camera);
                    }

                    return true;
                }

            };
            instructionButton.setCurrentTileIndex(0);
            instructionButton.setIgnoreUpdate(true);
            mMenuScene.registerTouchArea(instructionButton); // make sure it fires
            // onAreaTouched
            mMenuScene.attachChild(instructionButton); // attach like normal sprite

            nPosition += (ButtonHeight + Width / 10);

            soundButton = new SpriteButton((ScreenWidth - ButtonWidth) / 2, nPosition, ButtonWidth,
                    ButtonHeight, mButtonTextureRegion, buttonSound, mButtonFont, getResources()
                    .getString(R.string.sound), mMenuSoundTextureRegion, getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                        Press(IfSound);
                        // The toggle happens on DOWN. Tile 0 of the speaker icon means sound on
                        // and tile 1 means off, and the music is resumed or paused to match.
                        IfSound = !IfSound;
                        if (IfSound)
                            animatedPic.setCurrentTileIndex(0);
                        else
                            animatedPic.setCurrentTileIndex(1);

                        if (IfSound && backgroundMusic != null) {
                            backgroundMusic.resume();
                        } else if (backgroundMusic != null) {
                            backgroundMusic.pause();
                        }
                    }
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                        UnPress();
                    }
                    return true;
                }
            };
            if (IfSound)
                soundButton.animatedPic.setCurrentTileIndex(0);
            else
                soundButton.animatedPic.setCurrentTileIndex(1);
            soundButton.setIgnoreUpdate(true);
            mMenuScene.registerTouchArea(soundButton); // make sure it fires onAreaTouched
            mMenuScene.attachChild(soundButton); // attach like normal sprite

            nPosition += (ButtonHeight + Width / 10);

            quitButton = new SpriteButton((ScreenWidth - ButtonWidth) / 2, nPosition, ButtonWidth,
                    ButtonHeight, mButtonTextureRegion, buttonSound, mButtonFont, getResources()
                    .getString(R.string.quit), mMenuBackTextureRegion, getVertexBufferObjectManager()) {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                             float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                        Press(IfSound);
                    } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                        UnPress();
                        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                            backgroundMusic.pause();
                        }
                        // The quit button stops updating itself before the close scene replaces
                        // the menu.
                        setIgnoreUpdate(true);
                        CreateCloseScene();
                    }
                    return true;
                }
            };
            quitButton.setCurrentTileIndex(0);
            quitButton.setIgnoreUpdate(true);
            mMenuScene.registerTouchArea(quitButton); // make sure it fires onAreaTouched
            mMenuScene.attachChild(quitButton); // attach like normal sprite
            nPosition += (ButtonHeight + Width / 10);
        } else { // if already initialized
            MyDataBase myDB = new MyDataBase(this);

            Cursor savedGame = myDB.getReadableDatabase().query("GameDataTable", myDB.GAME_COLUMN_NAME, null, null, null, null, null);
            // moveToLast returns false on an empty table, so a missing save reads as "no game to
            // continue" without touching the cursor's columns.
            boolean ifContinue = savedGame.moveToLast() && Boolean.valueOf(savedGame.getString(6));
            savedGame.close();
            myDB.close();
            if (!ifContinue && MainScene == null) {
                mMenuScene.unregisterTouchArea(continueButton);
                continueButton.setVisible(false);
            } else {
                mMenuScene.registerTouchArea(continueButton);
                continueButton.setVisible(true);
            }
            // music
            if (backgroundMusic != null && !backgroundMusic.isPlaying()) {
                if (IfSound) {
                    backgroundMusic.resume();
                }
            }
        }


        return mMenuScene;

    }



	// Builds the game scene on first use; afterwards only resets the existing one for a new game
	protected Scene CreateNewMainScene()
	{
		// Resets every state a new game needs before building or reusing the scene: lives and
		// allowance 5, score 0, and an occupied depth of 40% of the rows (Y = 22 gives round(8.8)
		// = 9 rows). Colors is zeroed here so the fill below counts from nothing.
		IfTouched = false;
		IfBubblesChange = false;
		ifRowMoves = false;
		MaxLevel = 5;
		InitRows = (int)Math.round(Y*0.4);
		CurrentLevel = 5;
		
		Score = 0;
		
	
		for (int i = 0; i < ColorsNum; i++){
			Colors[i] = 0;
		}
		
		if (MainScene == null)
		{

			 // The play field starts 2.5 cells down, leaving room for the top panel and its
			 // decoration.
			 TopHeight = (float) (Width*2.5);
			
			this.MainScene = new Scene();

			this.MainScene.setOnSceneTouchListener(this);		
			this.MainScene.setTouchAreaBindingOnActionDownEnabled(true);		
			this.MainScene.setBackgroundEnabled(true);
			MainScene.setBackground(mGameBackground);
			MainScene.attachChild(attachSnowSprite());
	
			gameBackgroundFrame = new Sprite(0.5f * StartWidth, TopHeight, ScreenWidth - StartWidth / 2 - EndWidth / 2 - Width/4, ScreenHeight - Width*4, mGameBackgroundRegion, getVertexBufferObjectManager());
			MainScene.attachChild(gameBackgroundFrame);
			
			m_snowStar = new Sprite((ScreenWidth - Width*3)/2, 0 , Width*3, (float) (Width*2.5), mSnowStarTextureRegion,getVertexBufferObjectManager());
	
			MainScene.attachChild(m_snowStar);
			
			m_sLeftSidePanel = new Sprite(0 , 0 , (Width/2 + StartWidth), ScreenHeight, mSidePanelTextureRegion,getVertexBufferObjectManager());
			
			MainScene.attachChild(m_sLeftSidePanel);
			
			m_sRightSidePanel = new Sprite(ScreenWidth-EndWidth-Width/2 , 0 , (Width/2 + EndWidth), ScreenHeight, mSidePanelTextureRegion,getVertexBufferObjectManager());
			MainScene.attachChild(m_sRightSidePanel);
			
			m_sUpPanel = new Sprite(0 , TopHeight-Width/2 , ScreenWidth, Width, mUpPanelTextureRegion,getVertexBufferObjectManager());
			MainScene.attachChild(m_sUpPanel);
			
			m_sUpPanelDecoration = new Sprite(-Width, (float) (TopHeight-Width*2.2), ScreenWidth/2, Width*4, mUpperPanelDecorationTextureRegion,getVertexBufferObjectManager());
			MainScene.attachChild(m_sUpPanelDecoration);
			
			m_sButtomPanel = new Sprite(-Width*2 , (float) (ScreenHeight - 6.4*Width+TopHeight), (float) (ScreenWidth*1.5), (float) (4.2*Width), mButtomPanelTextureRegion,getVertexBufferObjectManager());
			MainScene.attachChild(m_sButtomPanel);

			
			 m_sLifePanel = new Sprite(0 , (float) (ScreenHeight - 2.5*Width -  Width*2.5 + TopHeight) , (float) (5.5*Width), (float) (1.5*Width), mLifePanelTextureRegion,getVertexBufferObjectManager());
			MainScene.attachChild(m_sLifePanel);
			
			
			 m_sScorePanel = new Sprite((float) (ScreenWidth - 5.5*Width) , (float) (ScreenHeight - 3*Width -  Width*2.5 + TopHeight) , Width*5, (float) (3*Width), mScorePanelTextureRegion,getVertexBufferObjectManager());
			MainScene.attachChild(m_sScorePanel);
			
			 m_sNextBubble = new Sprite((float) (ScreenWidth/2 - Width*1.6) , (float) (TopHeight - (float) (Width*2.5) + ScreenHeight - Width*1.6), (float) (Width*2.2), (float) (Width*1.2), mNextBubbleTextureRegion,getVertexBufferObjectManager());
			 MainScene.attachChild(m_sNextBubble);
			

			// Each group has room for the whole grid plus 2, for the cannon bubble and the waiting
			// bubble.
			this.spriteGroup = new SpriteGroup(this.mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());	
			this.spriteAnimGroup = new SpriteGroup(this.mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());	
		
			for (int i = 0; i < Y; i++) 
			{
				for (int j = 0; j < X; j++) 
				{
					// odd rows are shifted by half a bubble
					if (i%2 != 0) {
						// Cell positions are x = Width·j + StartWidth, with half a cell added on
						// odd rows, and y = TopHeight + Width·i. With Width 36, StartWidth 33 and
						// TopHeight 90, cell (1,2) sits at (123, 126).
						bubbles [i][j] = new Ball (Width * j + (Width / 2) + StartWidth , TopHeight + Width*i, Width, Width, this.mBubbleTextureRegion, 0, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);
					}
					else  
					{
						bubbles [i][j] = new Ball (Width * j + StartWidth, TopHeight + Width*i, Width, Width, this.mBubbleTextureRegion, 0, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);
					}
					bubbles[i][j].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
					
					// Only the top InitRows rows are filled, and only in columns 0..X−2. Each
					// bubble gets a uniformly random colour 1–6 and is counted in Colors.
					if (i < InitRows && j < X-1) 
					{
						
						int CurrentColor = (int) (Math.random() * ColorsNum);
						Colors[CurrentColor]++;
						bubbles[i][j].Color = CurrentColor+1;
						bubbles[i][j].ballColor.setCurrentTileIndex( ResolveStartAnimation(bubbles[i][j].Color));	
					}
					
					bubbles[i][j].setIgnoreUpdate(true);	
				}
			}

			// The fill above has raised the counters, so NewColor can pick for the cannon a colour
			// that is on the board.
			int Color = NewColor();
			MyBall = new Ball (ScreenWidth / 2 - Width, TopHeight - (float) (Width*2.5) + ScreenHeight - Width*3,  Width, Width, this.mBubbleTextureRegion, Color, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);				
			MyBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(Color));		


			MyBall.ballColor.registerEntityModifier
				(new ScaleModifier(0.75f, 0.1f, 1f, EaseExponentialOut.getInstance()));

			Color = NewColor();			
			MyNextBall = new Ball (ScreenWidth / 2 - Width * 0.85f, (float) (TopHeight - (float) (Width*2.5) + ScreenHeight - Width *1.65)  + 0.3f*Width,  Width * 0.7f, Width * 0.7f, this.mBubbleTextureRegion, Color, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);			
			MyNextBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(Color));	

			MyNextBall.ballColor.registerEntityModifier
			(new ScaleModifier(0.75f, 0.1f, 1f, EaseExponentialOut.getInstance()));
			
			// The cannon sprite is 1.5 cells wide and 3 cells tall, set a quarter cell left of and
			// one cell above the cannon bubble; the touch handler rotates it.
			arrow = new Sprite((int)MyBall.getX()-Width/4, (int)MyBall.getY() - Width, (int) (MyBall.getWidth()*1.5), (int) MyBall.getHeight()*3, mArrowTextureRegion,getVertexBufferObjectManager());
			arrow.setIgnoreUpdate(true);
			MainScene.attachChild(arrow);
			MainScene.attachChild(this.spriteGroup);	
			MainScene.attachChild(this.spriteAnimGroup);	
			
			for (int j = 0; j < Lifes.length; j++){	
				// The five lives sit in a row at the bottom left, each two thirds of a cell, and
				// each uses its own copy of the region so their tiles change independently.
				Lifes[j] = new AnimatedSprite(Width/3 + Width*j, TopHeight - (float) (Width*2.5) + (int)ScreenHeight - Width*2, Width/3*2, Width/3*2, mFullLiveTextureRegion.deepCopy(), this.getVertexBufferObjectManager());	
				MainScene.attachChild(Lifes[j]);
			}

			DrawLifes();
			
			ScoresText = new ChangeableAlignText(ScreenWidth - EndWidth - 5, TopHeight-2.5f* Width + ScreenHeight - Width*2+2, mFont, "0", HorizontalAlign.RIGHT, 10, this.getVertexBufferObjectManager());
			MainScene.attachChild(ScoresText);
			
			target = new Sprite(0f, 0f, Width*4f, Width*4f, mEyeSightTextureRegion, this.getVertexBufferObjectManager());
			target.setVisible(false);
			MainScene.attachChild(target);
			
			comboText = new ChangeableAlignText(50, 50, mFont8, "Combo x ", HorizontalAlign.CENTER, 20, this.getVertexBufferObjectManager());
			comboText.setVisible(false);
			MainScene.attachChild(comboText);
			
			


			
			// Pre-creates 25 falling sprites; RemoveAdditionalAnim reuses them and grows the list
			// when a combo needs more.
			m_arrBallsToFall = new ArrayList <AnimatedSprite> (25);
			for (int i = 0; i < 25; i++)
			{
				m_arrBallsToFall.add(new AnimatedSprite(0, 0, Width, Width, this.mBubbleTextureRegion.deepCopy(), this.getVertexBufferObjectManager()));			
				m_arrBallsToFall.get(i).setCurrentTileIndex(ResolveStartAnimation(0));	
				MainScene.attachChild(m_arrBallsToFall.get(i));	
			
			}
			
			
			
					
		

			LastCoordinates = new double[2];
			LastIntCoordinates = new int[2]; 

			IfTouched = false;
			this.MainScene.setTouchAreaBindingOnActionDownEnabled(true);
			this.MainScene.setTouchAreaBindingOnActionMoveEnabled(true);
		}
		else
		{
			// On reuse, every cell is cleared and only the top rows are refilled, using the same
			// rules as the first build.
			for (int i = 0; i < Y; i++) 
			{
				for (int j = 0; j < X; j++) 
				{	
					bubbles [i][j].Color = 0;
					bubbles [i][j].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
					
					if (i < InitRows && j < X-1) 
					{
						int CurrentColor = (int) (Math.random() * ColorsNum);
						Colors[CurrentColor]++;
						bubbles[i][j].Color = CurrentColor+1;
						bubbles[i][j].ballColor.setCurrentTileIndex(ResolveStartAnimation(bubbles[i][j].Color));	
					}
					
					
					bubbles[i][j].setIgnoreUpdate(true);
				}
			}
			
			int Color = NewColor();			
			MyBall.Color = Color;			
			MyBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(Color));	
			MyNextBall.ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(0));
			
			MyBall.ballColor.registerEntityModifier
				(new ScaleModifier(0.75f, 0.1f, 1f, EaseExponentialOut.getInstance()));
			
			Color = NewColor();
			MyNextBall.Color = Color;
			MyNextBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(Color));	
			
			MyNextBall.ballColor.registerEntityModifier
			(new ScaleModifier(0.75f, 0.1f, 1f, EaseExponentialOut.getInstance()));
			
			DrawLifes();
			ScoresText.setText(String.valueOf(Score));
			target.setVisible(false);
			comboText.setVisible(false);

			LastCoordinates = new double[2];
			LastIntCoordinates = new int[2]; 

			IfTouched = false;

		}
		

		return this.MainScene;
	}

	
	/*******************************Scene Creating*****************************************************/

	
	
	protected Scene CreateContinueMainScene(){
		
		// Rebuilds the game scene from the three tables that onPause writes. This method always
		// creates a new scene, even if one exists.
		IfTouched = false;
		IfBubblesChange = false;
		
		ifRowMoves = false;
		
		TopHeight =(float) (Width*2.5);
		
		MyDataBase dataBase = new MyDataBase(this);
		
		Cursor cGameBase = dataBase.getReadableDatabase().query("GameDataTable", MyDataBase.GAME_COLUMN_NAME, null, null, null, null, null);
		Cursor cBubblesBase = dataBase.getReadableDatabase().query("BubblesTable", MyDataBase.BUBBLES_COLUMN_NAME, null, null, null, null, null);
		Cursor cColorsBase = dataBase.getReadableDatabase().query("ColorsData", MyDataBase.COLORS_COLUMN_NAME, null, null, null, null, null);
		
		MainScene = new Scene();
		MainScene.setOnSceneTouchListener(this);
		MainScene.setBackgroundEnabled(true);
		MainScene.setBackground(mGameBackground);
		//attach the snow
		MainScene.attachChild(attachSnowSprite());

		//the snow star is drawn in the middle of the screen so I first draw it and then the back background which is transparent in that location
		m_snowStar = new Sprite((ScreenWidth-Width*3)/2, 0, Width*3, (float) (Width*2.5), mSnowStarTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_snowStar);

		Sprite backgroundFrame = new Sprite((float)(0.5*StartWidth), TopHeight,
				ScreenWidth - StartWidth/2-EndWidth/2 - Width/4, ScreenHeight- Width*4,
				mGameBackgroundRegion, this.getVertexBufferObjectManager());
		
		MainScene.attachChild(backgroundFrame);
		
		//left side panel
		m_sLeftSidePanel = new Sprite(0, 0, StartWidth + Width/2, ScreenHeight, mSidePanelTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sLeftSidePanel);
		
		//right side panel
		m_sRightSidePanel = new Sprite(ScreenWidth - EndWidth - Width/2, 0, EndWidth + Width/2, ScreenHeight, mSidePanelTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sRightSidePanel);
		
		//second panel in the game
		m_sUpPanel = new Sprite(0, TopHeight - Width/2, ScreenWidth, Width, mUpPanelTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sUpPanel);

		m_sUpPanelDecoration = new Sprite((float)(-Width), (float) (TopHeight-Width*2.2), ScreenWidth/2, Width*4, mUpperPanelDecorationTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sUpPanelDecoration);

		m_sButtomPanel = new Sprite((float)(-Width*2), (float) (ScreenHeight-Width*6.4 + TopHeight), (float)(ScreenWidth*1.5), (float) (Width*4.2), mButtomPanelTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sButtomPanel);
		
		m_sLifePanel = new Sprite(0, (float) (ScreenHeight-Width*2.5-Width*2.5 + TopHeight), (float) (Width*5.5), (float) (Width*1.5), mLifePanelTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sLifePanel);

		m_sScorePanel = new Sprite((float)(ScreenWidth-Width*5.5), (float) (ScreenHeight-Width*3-Width*2.5 + TopHeight), Width*5, (float) (Width*3), mScorePanelTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sScorePanel);

		m_sNextBubble = new Sprite((float)(ScreenWidth/2-Width*1.6), (float) (TopHeight-(float)(Width*2.5) + ScreenHeight-Width*1.6), (float) (Width*2.2), (float) (Width*1.2), mNextBubbleTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sNextBubble);

		spriteGroup = new SpriteGroup(mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());


		// onPause writes all cells first, then the waiting bubble (row −2) and last the cannon
		// bubble (row −1). Reading from the last row therefore gives the cannon colour first, then
		// the waiting colour, then the cells in reverse.
		cBubblesBase.moveToLast();
		int Outs = 0;


		spriteAnimGroup = new SpriteGroup(mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());

		// Column 2 of each bubble row is the colour; columns 0 and 1 are the row and column.
		MyBall = new Ball(ScreenWidth/2-Width, TopHeight-(float)(Width*2.5) + ScreenHeight-Width*3, Width, Width , mBubbleTextureRegion,cBubblesBase.getInt(2), getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
		MyBall.ballColor.setCurrentTileIndex(this.ResolveStartAnimation(cBubblesBase.getInt(2)));
		MyBall.ballColor.registerEntityModifier(new ScaleModifier(0.75f,0.1f,1.0f,EaseExponentialOut.getInstance()));
		

		cBubblesBase.moveToPrevious();

		MyNextBall = new Ball(ScreenWidth/2-Width*0.85f, (float) (TopHeight-(float)(Width*2.5) + ScreenHeight-Width*1.65) + Width*0.3f, Width*0.7f, Width*0.7f , this.mBubbleTextureRegion, cBubblesBase.getInt(2), this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
		MyNextBall.ballColor.setCurrentTileIndex(this.ResolveStartAnimation(cBubblesBase.getInt(2)));
		MyNextBall.ballColor.registerEntityModifier(new ScaleModifier(0.75f,0.1f,1.0f,EaseExponentialOut.getInstance()));

		cBubblesBase.moveToPrevious();

		// Walks backwards until the cursor passes the first row or Y·(X−1) cells have been read,
		// which is the number of playable cells onPause saved.
		while(cBubblesBase.getPosition() > -1 && Outs < Y*(X-1)){
			if(cBubblesBase.getInt(0)%2 != 0)
				bubbles[cBubblesBase.getInt(0)][cBubblesBase.getInt(1)] = new Ball((cBubblesBase.getInt(1)*Width+Width/2+StartWidth) ,TopHeight+cBubblesBase.getInt(0)*Width ,Width ,Width , mBubbleTextureRegion , cBubblesBase.getInt(2), this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			else
				bubbles[cBubblesBase.getInt(0)][cBubblesBase.getInt(1)] = new Ball(cBubblesBase.getInt(1)*Width+StartWidth ,TopHeight+cBubblesBase.getInt(0)*Width ,Width ,Width , mBubbleTextureRegion , cBubblesBase.getInt(2), this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			bubbles[cBubblesBase.getInt(0)][cBubblesBase.getInt(1)].ballColor.setCurrentTileIndex(this.ResolveStartAnimation(cBubblesBase.getInt(2)));
			cBubblesBase.moveToPrevious();
			Outs = Outs+1;
		}					


		// The extra column X−1 is never saved, so it is rebuilt empty here, one pixel smaller on
		// each side than the playable cells.
		for(int nRow = 0 ; nRow < Y ; nRow++){

			//building empty balls
			if(nRow%2 != 0)
				bubbles[nRow][X-1] = new Ball((int) ((X-1)*Width+Width/2+StartWidth+1) ,TopHeight+Width*(nRow) ,Width-2 ,Width-2 , mBubbleTextureRegion, 0 , this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			else
				bubbles[nRow][X-1] = new Ball((X-1)*Width+StartWidth+1 ,TopHeight+Width*(nRow) ,Width-2 ,Width-2, mBubbleTextureRegion , 0, this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			bubbles[nRow][X-1].ballColor.setCurrentTileIndex(this.ResolveStartAnimation(0));
		}


		// The game row holds score, life allowance, current lives and occupied depth in columns 0
		// to 3.
		cGameBase.moveToLast();
		Score = cGameBase.getInt(0);
		MaxLevel = cGameBase.getInt(1);
		CurrentLevel = cGameBase.getInt(2);
		InitRows = cGameBase.getInt(3);

		cColorsBase.moveToLast();
		// Restores the six colour counters saved by onPause, so NewColor picks from the same
		// colours as before the pause.
		Colors[0] = cColorsBase.getInt(0);
		Colors[1] = cColorsBase.getInt(1);
		Colors[2] = cColorsBase.getInt(2);
		Colors[3] = cColorsBase.getInt(3);
		Colors[4] = cColorsBase.getInt(4);
		Colors[5] = cColorsBase.getInt(5);

		
		cBubblesBase.close();
		cColorsBase.close();
		cGameBase.close();
		
		dataBase.close();
		
		
		
		arrow = new Sprite((int) MyBall.getX()-Width/4, (int) MyBall.getY()-Width,
				(int) (MyBall.getWidth()*1.5), (int) MyBall.getHeight()*3, mArrowTextureRegion, this.getVertexBufferObjectManager());
		
		
		MainScene.attachChild(arrow);
		MainScene.attachChild(spriteGroup);
		MainScene.attachChild(spriteAnimGroup);

		for(int i = 0 ; i < Lifes.length ; i++){
			Lifes[i] = new AnimatedSprite(Width/3+Width*i, TopHeight-(float)(Width*2.5) + (int) ScreenHeight -Width*2, Width/3*2, Width/3*2,mFullLiveTextureRegion.deepCopy(), this.getVertexBufferObjectManager());
			MainScene.attachChild(Lifes[i]);
		}

		target = new Sprite(0, 0, Width*4, Width*4, mEyeSightTextureRegion, this.getVertexBufferObjectManager());
		target.setVisible(false);

		MainScene.attachChild(target);
		
		DrawLifes();
		ScoresText = new ChangeableAlignText(ScreenWidth-EndWidth-5, TopHeight-(float)(Width*2.5) + ScreenHeight -Width*2, mFont, "0",HorizontalAlign.RIGHT , 10 ,this.getVertexBufferObjectManager());
		MainScene.attachChild(ScoresText);
		DrawScore();

		comboText = new ChangeableAlignText(50, 50, mFont8, "Combo x ",HorizontalAlign.CENTER,20, this.getVertexBufferObjectManager());

		comboText.setVisible(false);
		
		
		MainScene.attachChild(comboText);
		
		LastCoordinates = new double[2];
		LastIntCoordinates = new int[2];
		
		IfTouched = false;
		
		//initiate falling balls array
		m_arrBallsToFall = new ArrayList<AnimatedSprite>(25);
		
		for(int nIndex = 0 ; nIndex < 25 ; nIndex++){
			m_arrBallsToFall.add(new AnimatedSprite(0, 0, Width, Width, mBubbleTextureRegion.deepCopy(), getVertexBufferObjectManager()));
			m_arrBallsToFall.get(nIndex).setCurrentTileIndex(ResolveStartAnimation(0));
			MainScene.attachChild(m_arrBallsToFall.get(nIndex));
		}
		
		MainScene.setTouchAreaBindingOnActionDownEnabled(true);
		MainScene.setTouchAreaBindingOnActionMoveEnabled(true);
		return MainScene;

	}


	/**
	 * Builds a new result scene each time, placing items top to bottom with DivideHeight as the
	 * running y. A cleared screen shows "Score x 2 = 2·Score" and doubles Score before the
	 * best-score check, so 1500 is shown as 3000 and compared as 3000. A new best replaces the
	 * only stored row.
	 */
	protected Scene CreateFinalScene(boolean IfScreenCleared) {
		ifRowMoves = false;

		FinalScene = new Scene();
		FinalScene.setBackground(mGameBackground);
		FinalScene.setBackgroundEnabled(true);
		FinalScene.attachChild(attachSnowSprite());

		float DivideHeight = 0;

		if (IfScreenCleared) {
			final Sprite ScreenClearedSprite = new Sprite(0, DivideHeight,
					ScreenWidth, (float) (ScreenWidth/100*15.75),
					mScreenClearedTextureRegion, getVertexBufferObjectManager());
			FinalScene.attachChild(ScreenClearedSprite);
			// The title image keeps its aspect ratio: the cleared image is 15.75% of the width
			// tall (about 76 pixels on a 480-wide screen), and the game-over image is 31.25% of
			// its 0.8-width.
			DivideHeight += ScreenWidth/100*15.75;
		} else {
			final Sprite GameOverSprite = new Sprite(ScreenWidth*0.1f,
					DivideHeight, ScreenWidth*0.8f, 
					(float) (ScreenWidth*0.8/100*31.25),
					mGameOverTextureRegion, getVertexBufferObjectManager());
			FinalScene.attachChild(GameOverSprite);
			DivideHeight += ScreenWidth/100*31.25;
		}
		// Each label is drawn twice in two fonts, the second copy offset by 1% or 1 pixel, to give
		// a shadow.
		final Text ScoreTextShadow = new Text(0, 150, mFont51,getResources().getString(R.string.score), 
				getVertexBufferObjectManager());
		ScoreTextShadow.setPosition((ScreenWidth - (FontUtils.measureText(mFont51,getResources().getString(R.string.score)))) / 2,DivideHeight);
		FinalScene.attachChild(ScoreTextShadow);

		final Text ScoreText = new Text(0, 150,mFont52, getResources().getString(R.string.score),
				getVertexBufferObjectManager());
		ScoreText.setPosition(ScoreTextShadow.getX()*.99f, DivideHeight*1.01f);
		FinalScene.attachChild(ScoreText);
		DivideHeight += mFont51.getLineHeight();

		if (IfScreenCleared) {

			final Text xText = new Text(0, 150, mFont6,
					Score + " x 2 = ", getVertexBufferObjectManager());
			xText.setPosition(
					(ScreenWidth- (FontUtils.measureText(mFont6,
							Score + " x 2 = "))) / 2 + 1, DivideHeight + 1);
			FinalScene.attachChild(xText);

			final Text xText2 = new Text(0, 150,mFont7, 
					Score + " x 2 = ", getVertexBufferObjectManager());
			xText2.setPosition((ScreenWidth- (FontUtils.measureText(mFont7,
					Score + " x 2 = "))) / 2, DivideHeight);
			FinalScene.attachChild(xText2);

			DivideHeight += mFont6.getLineHeight();

			final Text xData = new Text(0, 150 + mFont6.getLineHeight(),
					mFont5, String.valueOf(2 * Score), getVertexBufferObjectManager());
			xData.setPosition(
					(ScreenWidth
							- (FontUtils.measureText(mFont5,
									String.valueOf(2 * Score)))) / 2 + 1, DivideHeight + 1);
			FinalScene.attachChild(xData);

			final Text xData2 = new Text(0, 150 + mFont6.getLineHeight(),
					mFont2, String.valueOf(2 * Score), getVertexBufferObjectManager());
			xData2.setPosition(
					(ScreenWidth
							- (FontUtils.measureText(mFont2,
									String.valueOf(2 * Score)))) / 2, DivideHeight);
			FinalScene.attachChild(xData2);
			DivideHeight += mFont5.getLineHeight();

		} else {
			final Text ScoreText1 = new Text(0, 150, mFont5,
					String.valueOf(Score), getVertexBufferObjectManager());
			ScoreText1.setPosition(
					(ScreenWidth
							- (FontUtils.measureText(mFont5,
									String.valueOf(Score)))) / 2, DivideHeight);
			FinalScene.attachChild(ScoreText1);

			final Text ScoreText1S = new Text(0, 150, mFont2,
					String.valueOf(Score), getVertexBufferObjectManager());
			ScoreText1S.setPosition(ScoreText1.getX() * 0.99f,
					ScoreText1.getY() * 1.01f);
			FinalScene.attachChild(ScoreText1S);

			DivideHeight += ScoreTextShadow.getHeight() * 1.3f;
		}
		if (IfScreenCleared) {

			Score *= 2;
		}

		int BestScore = 0;

		MyDataBase MyDB = new MyDataBase(this);
		// Rows are ordered by the score column, so the last row holds the highest stored score; an
		// empty table leaves BestScore at 0.
		Cursor TopScore = MyDB.getReadableDatabase().query("ScoresTable",
				MyDataBase.SCORE_COLUMN_NAME, null, null, null, null,
				MyDataBase.SCORE_COLUMN_NAME[1]);

		if (TopScore.getCount() > 0) {
			TopScore.moveToLast();
			BestScore = TopScore.getInt(1);
		}

		TopScore.close();
		MyDB.close();

		if (Score > BestScore) {

			BestScore = Score;

			// The table only ever holds the best score
			MyDataBase MyDB2 = new MyDataBase(this);
			// The table is emptied and the new best inserted, so it holds a single row.
			ContentValues Values = new ContentValues();

			Values.put(MyDataBase.SCORE_COLUMN_NAME[0], "");
			Values.put(MyDataBase.SCORE_COLUMN_NAME[1], String.valueOf(Score));

			MyDB2.getWritableDatabase().delete("ScoresTable", null, null);

			MyDB2.getWritableDatabase().beginTransaction();
			MyDB2.getWritableDatabase().insert("ScoresTable", null, Values);
			MyDB2.getWritableDatabase().setTransactionSuccessful();
			MyDB2.getWritableDatabase().endTransaction();

			MyDB2.close();
		}


		final Text TopScoreText = new Text(0, 150, mFont51,
				getResources().getString(R.string.top_score), getVertexBufferObjectManager());
		TopScoreText.setPosition(
				(ScreenWidth
						- (FontUtils.measureText(mFont51,
								getResources().getString(R.string.top_score)))) / 2,
								DivideHeight);
		FinalScene.attachChild(TopScoreText);

		final Text TopScoreTextS = new Text(0, 150, mFont52,
				getResources().getString(R.string.top_score), getVertexBufferObjectManager());
		TopScoreTextS.setPosition(TopScoreText.getX() * .99f,
				DivideHeight * 1.01f);
		FinalScene.attachChild(TopScoreTextS);

		DivideHeight += mFont52.getLineHeight();

		final Text BestScoreText = new Text(0, 150, mFont51,
				String.valueOf(BestScore), getVertexBufferObjectManager());
		BestScoreText.setPosition(
				(ScreenWidth - (FontUtils.measureText(mFont51,
						String.valueOf(BestScore)))) / 2, DivideHeight);
		FinalScene.attachChild(BestScoreText);

		final Text BestScoreTextS = new Text(0, 150, mFont52,
				String.valueOf(BestScore), getVertexBufferObjectManager());
		BestScoreTextS.setPosition(BestScoreText.getX() * .99f,
				DivideHeight * 1.01f);
		FinalScene.attachChild(BestScoreTextS);

		DivideHeight += mFont52.getLineHeight();

		final SpriteButton NewGame = new SpriteButton((ScreenWidth - ButtonWidth) / 2,
				DivideHeight, ButtonWidth, ButtonHeight, mButtonTextureRegion, 
				buttonSound, mButtonFont, getResources().getString(R.string.new_game), 
				getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(TouchEvent pIface,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pIface.getAction()==MotionEvent.ACTION_DOWN){
					Press(IfSound);
				}else{
					if (pIface.getAction()==MotionEvent.ACTION_UP){
						this.UnPress();

						clapsSound.stop();

						IfTouched = true;
						SceneExchange.Exchange(mEngine, mEngine.getScene(), 
								CreateNewMainScene(), 
								ScreenWidth, ScreenHeight, camera);
					}
				}

				return true;
			}};
			NewGame.setCurrentTileIndex(0);
			FinalScene.registerTouchArea(NewGame); 
			FinalScene.attachChild(NewGame);

			DivideHeight += ButtonHeight + 10 * (0 + 1);

			return FinalScene;
	}

	
	/**
	 * Shows the lines of data centred from a quarter of the screen height, with update and skip
	 * buttons below them. Update opens link with request code 200, so onActivityResult returns to
	 * the menu, and skip returns to the menu straight away. The scene is set directly, without a
	 * transition.
	 */
	protected void CreateVersionScene(final String link, ArrayList<String> data) {

		mVersionScene = new Scene();
		mVersionScene.setBackground(mGameBackground);
		mVersionScene.setBackgroundEnabled(true);
		mLink=link;
		final Sprite VBackground = new Sprite(0, 0, ScreenWidth, ScreenHeight, 
				mGameBackgroundRegion, getVertexBufferObjectManager());

		
		float Divider = ScreenHeight/2 - ScreenHeight/4;
		for (int ix = 0;ix < data.size(); ix++){
			final Text t = new Text(0, 0, mFont, String.valueOf(data.get(ix)), 
					getVertexBufferObjectManager());
				t.setPosition((ScreenWidth - (FontUtils.measureText(mFont, String.valueOf(data.get(ix))))) / 2, Divider);
				Divider+=mFont.getLineHeight();
				VBackground.attachChild(t);
			
		}
		
		// Two small buttons split the leftover width into three equal gaps g = (W − 2w) / 3, at x
		// = g and x = w + 2g. On a 480-wide screen with w = 225, that puts them at 10 and 245.
		yes = new SpriteButton((ScreenWidth-2*SmallButtonWidth)/3,	Divider,
				SmallButtonWidth, SmallButtonHeight, mButtonTextureRegion,
				buttonSound, mSmallButtonFont, 
				getResources().getString(R.string.update), getVertexBufferObjectManager()) {

			@Override
			public boolean onAreaTouched(TouchEvent pIface,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pIface.getAction() == MotionEvent.ACTION_DOWN) {
					Press(IfSound);
				} else if (pIface.getAction() == MotionEvent.ACTION_UP) {
					UnPress();
					
					MarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink));
					MarketIntent.setFlags(android.R.id.background);
					startActivityForResult(MarketIntent, 200);
				}

				return true;
			}
		};
		 no = new SpriteButton(SmallButtonWidth+
				2*(ScreenWidth-2*SmallButtonWidth)/3,Divider, 
				SmallButtonWidth, SmallButtonHeight,mButtonTextureRegion,
				buttonSound, mSmallButtonFont, getResources().getString(R.string.skip), 
				getVertexBufferObjectManager()){

			@Override
			public boolean onAreaTouched(TouchEvent pIface,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pIface.getAction()==MotionEvent.ACTION_DOWN){
					Press(IfSound);
				}else if (pIface.getAction()==MotionEvent.ACTION_UP){
					UnPress();

					SceneExchange.Exchange(mEngine, mEngine.getScene(), 
							CreateMenuScene(), 
							ScreenWidth, ScreenHeight, camera);
				}
				return true;
			}};
			
			yes.setCurrentTileIndex(0);
			yes.setIgnoreUpdate(true);
			mVersionScene.registerTouchArea(yes);
			VBackground.attachChild(yes);
			
			no.setCurrentTileIndex(0);
			no.setIgnoreUpdate(true);
			mVersionScene.registerTouchArea(no);
			VBackground.attachChild(no);
			mVersionScene.attachChild(VBackground);

			mEngine.setScene(mVersionScene);
	}


	/**
	 * Built on first use and reused afterwards. Yes ends the activity; No resumes the music when
	 * sound is on and returns to the menu.
	 */
	protected void CreateCloseScene() {

		if (mCloseScene == null) {
			mCloseScene = new Scene();
			mCloseScene.setBackground(mGameBackground);
			mCloseScene.setBackgroundEnabled(true);

			closeBackground = new Sprite(0,0,ScreenWidth,ScreenHeight,
					mGameBackgroundRegion,getVertexBufferObjectManager());

			final Text Exit = new Text(0, 0, mFont,
					getResources().getString(R.string.quit_question), getVertexBufferObjectManager());
			Exit.setPosition((ScreenWidth -
					(FontUtils.measureText(mFont, getResources().getString(R.string.quit_question)))) / 2,
					160);
			closeBackground.attachChild(Exit);

			yes = new SpriteButton((ScreenWidth-2*SmallButtonWidth)/3,
					200, SmallButtonWidth, SmallButtonHeight,
					mButtonTextureRegion, buttonSound, mSmallButtonFont, 
					getResources().getString(R.string.yes), mMenuVTextureRegion,
					getVertexBufferObjectManager()) {

				@Override
				public boolean onAreaTouched(TouchEvent pIface,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pIface.getAction() == MotionEvent.ACTION_DOWN) {
						Press(IfSound);
					} else if (pIface.getAction() == MotionEvent.ACTION_UP) {
						UnPress();
						getInstance().finish();
						finish();
					}
					return true;
				}
			};

			no = new SpriteButton(SmallButtonWidth+2*(ScreenWidth-2*SmallButtonWidth)/3,
					200, SmallButtonWidth, SmallButtonHeight, mButtonTextureRegion, 
					buttonSound, mSmallButtonFont, 
					getResources().getString(R.string.no), 
					mMenuXTextureRegion, getVertexBufferObjectManager()){

				@Override
				public boolean onAreaTouched(TouchEvent pIface,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pIface.getAction()==MotionEvent.ACTION_DOWN){
						Press(IfSound);
					}else if (pIface.getAction()==MotionEvent.ACTION_UP){
						if(backgroundMusic!=null &&
								!backgroundMusic.isPlaying()&& IfSound)
							backgroundMusic.resume();
						UnPress();

						SceneExchange.Exchange(mEngine, mEngine.getScene(), 
								mMenuScene, 
								ScreenWidth, ScreenHeight, camera);
					}

					return true;
				}};

				yes.setCurrentTileIndex(0);

				yes.setIgnoreUpdate(true);

				mCloseScene.registerTouchArea(yes);
				closeBackground.attachChild(yes);

				no.setCurrentTileIndex(0);

				no.setIgnoreUpdate(true);

				mCloseScene.registerTouchArea(no);
				closeBackground.attachChild(no);
				mCloseScene.attachChild(closeBackground);
		}
		mEngine.setScene(mCloseScene);
	}

	
	/**
	 * Builds on first call a scene of five side-by-side pages inside allBack, page j shifted right
	 * by j screen widths, with a row of five page dots. Later calls only scroll back to page 0 and
	 * reset the dots. A swipe drags allBack, and release snaps to the next or previous page;
	 * swiping past either end returns to the menu.
	 */
	public Scene CreateInstructionsScene() {
		nCurrentIndex = 0;
		if(instructionsScene != null) {
			
			allBack.setPosition(0, 0);
			for (int k=0;k<InstractionPages.length;k++){
				InstractionPages[k].setCurrentTileIndex(1);
			}
			InstractionPages[0].setCurrentTileIndex(0);
			
			
			return instructionsScene; 
		}
		instructionsScene = new Scene() {
			@Override
			public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
			    if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
			    	// lastX is where the drag began, and currX holds the previous and latest move
			    	// positions, used on release to tell the swipe's direction.
			    	lastX = pSceneTouchEvent.getX();
			    	currX[1] = pSceneTouchEvent.getX();

			    }
			    if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE) {
			    	currX[0] = currX[1];
			    	currX[1] = pSceneTouchEvent.getX();
			    	// While dragging, the strip follows the finger from the current page's offset:
			    	// x = touchX − lastX − page·ScreenWidth.
			    	allBack.setPosition(pSceneTouchEvent.getX() - nCurrentIndex * ScreenWidth - lastX, instructionsScene.getY());
			    }
			    if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
			    	InstractionPages[nCurrentIndex].setCurrentTileIndex(1);
			    	boolean ifMove = true;
			    	// A release left of the last move sample counts as a leftward swipe and goes
			    	// to the next page; anything else goes to the previous page.
			    	if (pSceneTouchEvent.getX() < currX[0]) {
				    	if (nCurrentIndex < 4)nCurrentIndex++;
				    	else {
				    		ifMove = false;
				    		CreateMenuScene();
							if ((backgroundMusic!=null) && (!backgroundMusic.isPlaying()) && (IfSound)){
								backgroundMusic.resume();
							}
				    		SceneExchange.Exchange(GallaTiaActivity.this.mEngine, GallaTiaActivity.this.mEngine.getScene(), GallaTiaActivity.this.mMenuScene, ScreenWidth, ScreenHeight, camera);
				    	}
			    	}
			    	else {
				    	if (nCurrentIndex > 0)nCurrentIndex--;
				    	else {
				    		ifMove = false;
				    		CreateMenuScene();
							if ((backgroundMusic!=null) && (!backgroundMusic.isPlaying()) && (IfSound)){
								backgroundMusic.resume();
							}
				    		SceneExchange.Exchange(GallaTiaActivity.this.mEngine, GallaTiaActivity.this.mEngine.getScene(), GallaTiaActivity.this.mMenuScene, ScreenWidth, ScreenHeight, camera);
				    	}
			    	}
			    	if (ifMove) {
				    	InstractionPages[nCurrentIndex].setCurrentTileIndex(0);
				    	// Snaps the strip to −page·ScreenWidth over 0.2 s, so page 2 sits at
				    	// −2·ScreenWidth.
				    	allBack.registerEntityModifier(new MoveModifier(0.2f, allBack.getX(), -nCurrentIndex * ScreenWidth, allBack.getY(), allBack.getY()));
			    	}
			    }
				return true;
			}
			
		};

		instructionsScene.setBackgroundEnabled(true);
		instructionsScene.setBackground(mGameBackground);
		{
			Text t;
			// The title is drawn twice, with the second copy one pixel right and down in another
			// font, to give a shadow.
			t = new Text(0,0, mFont4, getResources().getString(R.string.instructions),
					getVertexBufferObjectManager());
			t.setPosition((ScreenWidth - FontUtils
					.measureText(mFont4, getResources().getString(
							R.string.instructions))) / 2, 20);
			instructionsScene.attachChild(t);
			
			t = new Text(0,0, mFont3, getResources().getString(R.string.instructions),
					getVertexBufferObjectManager());
			t.setPosition(1 + (ScreenWidth - FontUtils
					.measureText(mFont3, getResources().getString(
							R.string.instructions))) / 2, 20+1);
			instructionsScene.attachChild(t);
		}
		
		//инструкция
{
			allBack = new Entity(0, 0);

			BackGrounds = new Sprite[5];
			InstractionPages = new AnimatedSprite[5];

			Text t;
			float y;

			for (int j=0;j<BackGrounds.length;j++){

				y = 100;
				// Each page's backing sprite is as wide as its first line and as tall as its line
				// count times the line height; each line is then centred inside it.
				BackGrounds[j] = new Sprite(ScreenWidth * j + (ScreenWidth - FontUtils.measureText(mFont, strInstructions[j][0])) / 2, y, FontUtils.measureText(mFont, strInstructions[j][0]), mFont.getLineHeight()*strInstructions[j].length, mGameBackgroundRegion, getVertexBufferObjectManager());
				allBack.attachChild(BackGrounds[j]);
				for (int i=0;i<strInstructions[j].length;i++){
					
					t = new ChangeableAlignText( (BackGrounds[j].getWidth() - FontUtils.measureText(mFont, strInstructions[j][i])) / 2, i*mFont.getLineHeight(), mFont, strInstructions[j][i], HorizontalAlign.LEFT, 150, getVertexBufferObjectManager());
					BackGrounds[j].attachChild(t);
				}
				if (j==0){
					
					// Page 0 has a demo: a finger sprite loops over a six-point path in 5 s. At
					// the end of each pass, a bubble flies up from the cannon while the loop is
					// paused, and the loop starts again when the bubble disappears.
					final AnimatedSprite finger = new AnimatedSprite(Width * 3, ScreenHeight - Width * 10, Width * 5, Width * 7, mFingerRegion, getVertexBufferObjectManager());
					BackGrounds[j].attachChild(finger);
					
					
					PathModifier.Path p = new PathModifier.Path(6);
					p.to(Width * 4, ScreenHeight - Width * 15);
					p.to(Width * 4, ScreenHeight - Width * 14);
					p.to(Width * 2, ScreenHeight - Width * 15);
					p.to(Width * 3, ScreenHeight - Width * 14);
					p.to(Width * 4, ScreenHeight - Width * 16);
					p.to(Width * 4, ScreenHeight - Width * 15);

					ball = new Ball((ScreenWidth - Width - 4) / 2 - Width / 2, ScreenHeight - Width * 5, Width-4, Width-4, mBubbleTextureRegion, 1, getVertexBufferObjectManager(), null, null);
					ball.ballColor.setCurrentTileIndex(ResolveStartAnimation(1));
					ball.setVisible(false);
					BackGrounds[j].attachChild(ball.ballColor);
					
					fingerPath = new PathModifier(5f, p, new PathModifier.IPathModifierListener() {
						
						@Override
						public void onPathWaypointStarted(PathModifier arg0, IEntity arg1, int arg2) {
							
						}
						
						@Override
						public void onPathWaypointFinished(PathModifier arg0, IEntity arg1, int arg2) {
							
						}
						
						@Override
						public void onPathStarted(PathModifier arg0, IEntity arg1) {
							
						}
						
						@Override
						public void onPathFinished(PathModifier arg0, IEntity arg1) {
							// Plays the finger's frames at 50 ms each as a tap, while the bubble
							// launches.
							finger.animate(50, 0);
							
							ball.setVisible(true);
							ball.ballColor.registerEntityModifier(
								new MoveModifier(1, (ScreenWidth - Width - 4) / 2 - Width / 2,  (float) (Width * 5.5), ScreenHeight - Width * 5, ScreenHeight - Width * 15, new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
										finger.unregisterEntityModifier(fingerLoop);
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
										ball.setVisible(false);
										finger.setCurrentTileIndex(0);
										finger.registerEntityModifier(fingerLoop);
									}
								})
							);
						}
					});
					// fingerLoop must be assigned before any listener runs, since both the start and
					// finish callbacks of the ball modifier refer to it.
					fingerLoop = new LoopEntityModifier(fingerPath);
					// Starts the finger's loop; the bubble's listeners remove and add back this
					// same modifier.
					finger.registerEntityModifier(fingerLoop);
				}
			}
			
			// The dots are half a cell wide and centred as a group: x = (W − 5·Width/2) / 2 +
			// k·Width/2. With W 480 and Width 36 they start at 195 and are 18 apart.
			for (int k=0;k<InstractionPages.length;k++){
				InstractionPages[k] = new AnimatedSprite((ScreenWidth - InstractionPages.length * Width / 2) / 2 + Width * k / 2, ScreenHeight - Width, Width/2, Width/2, mFullLiveTextureRegion.deepCopy(),
						getVertexBufferObjectManager());
				InstractionPages[k].setCurrentTileIndex(1);
				instructionsScene.attachChild(InstractionPages[k]);
			}
			InstractionPages[0].setCurrentTileIndex(0);
			
			instructionsScene.attachChild(allBack);
		}
		//конец инструкции
	
		return instructionsScene;
	}

	
	/**
	 * Built on first use and reused afterwards. Review stores a row in ReviewData, so GameEnd does
	 * not offer this scene again, then opens the store page with request code 100, which
	 * onActivityResult turns into the cleared result scene. Skip goes straight to the cleared
	 * result scene.
	 */
	public Scene CreateReviewScene() {
		if(mReviewScene == null) {
			mReviewScene = new Scene();
			mReviewScene.setBackground(mGameBackground);
			mReviewScene.setBackgroundEnabled(true);

			final Sprite Background = new Sprite(0, 0, ScreenWidth, ScreenHeight, mGameBackgroundRegion, getVertexBufferObjectManager()) ;

				
			Text t;
			float y = ScreenHeight / 2 - ScreenHeight / 4;

			t = new Text(0,0, mFont, String.valueOf(getResources().getString(R.string.review_ask1)), getVertexBufferObjectManager());
			t.setPosition((ScreenWidth - FontUtils
					.measureText(mFont, String.valueOf(getResources().getString(R.string.review_ask1)))) / 2, y);
			y += mFont.getLineHeight();
			Background.attachChild(t);
			t = new Text(0,0, mFont, String.valueOf(getResources().getString(R.string.review_ask2)), getVertexBufferObjectManager());
			t.setPosition((ScreenWidth - FontUtils
					.measureText(mFont, String.valueOf(getResources().getString(R.string.review_ask2)))) / 2, y);
			y += mFont.getLineHeight();
			Background.attachChild(t);
			
			SpriteButton review = new SpriteButton((ScreenWidth - 2 * SmallButtonWidth) / 3, y, SmallButtonWidth, SmallButtonHeight, mButtonTextureRegion, buttonSound, mSmallButtonFont, getResources().getString(R.string.review), getVertexBufferObjectManager()) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
						Press(GallaTiaActivity.this.IfSound);
					}
					else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						UnPress();
						
						MyDataBase db = new MyDataBase(GallaTiaActivity.getInstance());
						db.getWritableDatabase().beginTransaction();
						ContentValues values = new ContentValues();
						values.put(MyDataBase.REVIEW_COLUMN_NAME[0], 1);
						db.getWritableDatabase().insert("ReviewData", null, values);
						db.getWritableDatabase().setTransactionSuccessful();
						db.getWritableDatabase().endTransaction();
						db.close();

						Intent i = new Intent(Intent.ACTION_VIEW);
				        i.setData(Uri.parse("market://details?id=APP_PACKAGE_PLACEHOLDER"));
				        startActivityForResult(i,100);				        
					}
					return true;
				}
			};
			
			
			SpriteButton skip = new SpriteButton((ScreenWidth - 2 * SmallButtonWidth) / 3 * 2 + SmallButtonWidth, y, SmallButtonWidth, SmallButtonHeight, mButtonTextureRegion, buttonSound, mSmallButtonFont, getResources().getString(R.string.skip), getVertexBufferObjectManager()) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
						Press(GallaTiaActivity.this.IfSound);
					}
					else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						UnPress();
						SceneExchange.Exchange(GallaTiaActivity.this.mEngine, GallaTiaActivity.this.mEngine.getScene(), CreateFinalScene(true), ScreenWidth, ScreenHeight, camera);
					}
					return true;
				}
			};
			
			
			y += SmallButtonHeight + 10;
			
			// The stars image keeps its aspect ratio, its height being about 20.06% of the screen
			// width.
			Sprite stars = new Sprite(0, y, ScreenWidth, (float) (ScreenWidth / 100.0f * 20.063694267515923566878980891719), mFiveStarsTextureRegion, getVertexBufferObjectManager());
			Background.attachChild(stars);
			
			review.setCurrentTileIndex(0);
			review.setIgnoreUpdate(true);
			mReviewScene.registerTouchArea(review);
			Background.attachChild(review);
			
			skip.setCurrentTileIndex(0);
			skip.setIgnoreUpdate(true);
			mReviewScene.registerTouchArea(skip);
			Background.attachChild(skip);
			
			
			mReviewScene.attachChild(Background);
			
		}
		return mReviewScene;	
	}






	/**
	 * Built on first use and reused afterwards. Both of its buttons start a new game through
	 * CreateNewMainScene.
	 */
	public Scene CreateLoginScene() {
		if(mLoginScene == null) {
			mLoginScene = new Scene();
			mLoginScene.setBackground(mGameBackground);
			mLoginScene.setBackgroundEnabled(true);

			final Sprite Background = new Sprite(0, 0, ScreenWidth, ScreenHeight, mGameBackgroundRegion, getVertexBufferObjectManager()) ;

				
			Text t;
			float y = ScreenHeight / 2 - ScreenHeight / 4;

			t = new Text(0,0, mFont, String.valueOf("Please login to Facebook (or skip)"), getVertexBufferObjectManager());
			t.setPosition((ScreenWidth - FontUtils
					.measureText(mFont, String.valueOf("Please login to Facebook (or skip)"))) / 2, y);
			y += mFont.getLineHeight();
			Background.attachChild(t);
			
			SpriteButton review = new SpriteButton((ScreenWidth - 2 * SmallButtonWidth) / 3, y, SmallButtonWidth, SmallButtonHeight, mButtonTextureRegion, buttonSound, mSmallButtonFont, "Login", getVertexBufferObjectManager()) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
						Press(GallaTiaActivity.this.IfSound);
					}
					else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						UnPress();
						SceneExchange.Exchange(GallaTiaActivity.this.mEngine, GallaTiaActivity.this.mEngine.getScene(), GallaTiaActivity.this.CreateNewMainScene(), ScreenWidth, ScreenHeight, camera);
					}
					return true;
				}
			};
			
			
			SpriteButton skip = new SpriteButton((ScreenWidth - 2 * SmallButtonWidth) / 3 * 2 + SmallButtonWidth, y, SmallButtonWidth, SmallButtonHeight, mButtonTextureRegion, buttonSound, mSmallButtonFont, "Skip", getVertexBufferObjectManager()) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
						Press(GallaTiaActivity.this.IfSound);
					}
					else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						UnPress();
						SceneExchange.Exchange(GallaTiaActivity.this.mEngine, GallaTiaActivity.this.mEngine.getScene(), GallaTiaActivity.this.CreateNewMainScene(), ScreenWidth, ScreenHeight, camera);
					}
					return true;
				}
			};
			
			
			review.setCurrentTileIndex(0);
			review.setIgnoreUpdate(true);
			mLoginScene.registerTouchArea(review);
			Background.attachChild(review);
			
			skip.setCurrentTileIndex(0);
			skip.setIgnoreUpdate(true);
			mLoginScene.registerTouchArea(skip);
			Background.attachChild(skip);
			
			
			mLoginScene.attachChild(Background);
			
		}
		return mLoginScene;	
	}

		
	
	
	/**
	 * When IfOnKey is false every key is swallowed. Back goes from the menu to the quit prompt,
	 * from the quit prompt ends the activity, and from any other scene returns to the menu. Menu
	 * returns to the menu from any other scene. Home pauses the music and runs onPause, which
	 * saves the game. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (IfOnKey){
	        
			if (pKeyCode == KeyEvent.KEYCODE_BACK) {
	        	if (mEngine.getScene() == mMenuScene)CreateCloseScene();
	        	else if (mEngine.getScene() == mCloseScene)GallaTiaActivity.this.finish();
	        	else {
					if ((backgroundMusic!=null) && (!backgroundMusic.isPlaying()) && (IfSound)){
						backgroundMusic.resume();
					}
	        		SceneExchange.Exchange(mEngine, mEngine.getScene(), CreateMenuScene(), ScreenWidth, ScreenHeight, camera);
	        	}
	        }
	        else if (pKeyCode == KeyEvent.KEYCODE_MENU || pKeyCode == KeyEvent.KEYCODE_BACK) {
	        	if (mEngine.getScene() == mMenuScene)return true;
				if ((backgroundMusic!=null) && (!backgroundMusic.isPlaying()) && (IfSound)){
					backgroundMusic.resume();
				}
	        	SceneExchange.Exchange(mEngine, mEngine.getScene(), CreateMenuScene(), ScreenWidth, ScreenHeight, camera);
	        }
	        else if (pKeyCode == KeyEvent.KEYCODE_HOME) {
	            if ((backgroundMusic!=null) && (backgroundMusic.isPlaying())){
	            	backgroundMusic.pause();
	            }
	            onPause();
	        }
	        else
	        return super.onKeyDown(pKeyCode, pEvent);
		}
		
		return true;
	}

	
	/** End of the the Variables of the class. */
	//----------------------------------------------------------------------------------------------------------------------
	
	
///////////////////////////////////////////////////////=======================================================
//-------------------------------------------------------------------------------------------------------
// Method for resolving the final scene, for the different screens for win or lose the game.
///////////////////////////////////////////////////////=======================================================
	
	public void GameEnd(boolean won)
	{
		// Deletes the saved game, board and colour tables, so nothing is left to continue; onPause
		// then writes a "no game" row because MainScene is cleared at the end of this method.
		bGameResult = won;
		
		MyDataBase DB = new MyDataBase(this);
		DB.getWritableDatabase().delete("GameDataTable", null, null);
		DB.getWritableDatabase().delete("BubblesTable", null, null);
		DB.getWritableDatabase().delete("ColorsData", null, null);
		DB.close();		
	
		if(bGameResult)
		{
			MyDataBase DataBase = new MyDataBase(this);
	    	Cursor mCursor = null;			
			// If querying ReviewData fails, the table is created. The finally block then queries
			// again, so the count below always comes from a fresh cursor.
			try{
				mCursor = DataBase.getReadableDatabase().query("ReviewData", MyDataBase.REVIEW_COLUMN_NAME, null, null, null, null, null);
			}
			catch(Exception e)
			{
			    DataBase.getWritableDatabase().execSQL(MyDataBase.REVIEW_TABLE_CREATE);
			}
			
			finally{
				if(mCursor != null)
					mCursor.close();
				mCursor = DataBase.getReadableDatabase().query("ReviewData", MyDataBase.REVIEW_COLUMN_NAME, null, null, null, null, null);
			}
			boolean IfExists = false;
			if(mCursor.getCount()>0)
			{
				IfExists = true;
			}
			mCursor.close();
			DataBase.close();
			

			// A win with no stored review answer and a doubled score of at least 4000 (Score ≥
			// 2000) goes to the review prompt; a Score of 2100 gives 4200, for example. All other
			// cases go to the result scene.
			if(IfExists==false && Score*2>=4000)
			{
			 	SceneExchange.Exchange(this.mEngine, this.mEngine.getScene(), CreateReviewScene(), ScreenWidth, ScreenHeight ,camera);
			}
			else
			{
				SceneExchange.Exchange(this.mEngine, this.mEngine.getScene(), CreateFinalScene(bGameResult), ScreenWidth, ScreenHeight ,camera);			
			}
		}
		else
		{
			SceneExchange.Exchange(this.mEngine, this.mEngine.getScene(), CreateFinalScene(bGameResult), ScreenWidth, ScreenHeight ,camera);			
		}
		
		// Clearing MainScene makes the next Continue rebuild from the database and makes onPause
		// save only the "no game" row.
		this.MainScene = null;
	}

	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Pausing the game. Saves the data for the current status.
	///////////////////////////////////////////////////////=======================================================
		@Override
		protected void onPause() {
			// With a game in progress, the board, the waiting and cannon colours, the game row and
			// the colour counters are written in three separate transactions. Each one first
			// deletes its table's old rows, so every table holds only the latest state. Without a
			// game, only a zeroed game row with the continue flag false is written.
			super.onPause();
				
			if(backgroundMusic!=null && backgroundMusic.isPlaying())
			{
				backgroundMusic.pause();
			}
			
			if(this.MainScene!=null)
			{
				final MyDataBase DB = new MyDataBase(this);
				ContentValues values;

				DB.getWritableDatabase().beginTransaction();
				DB.getWritableDatabase().delete("BubblesTable", null, null);
				// Only the X−1 playable columns are saved; CreateContinueMainScene rebuilds the
				// last column empty.
				for(int l=0; l<Y ; l++)
				{
					for(int m=0; m<X-1 ; m++)
					{
						values = new ContentValues();
						values.put(MyDataBase.BUBBLES_COLUMN_NAME[0], l);
						values.put(MyDataBase.BUBBLES_COLUMN_NAME[1], m);
						values.put(MyDataBase.BUBBLES_COLUMN_NAME[2], bubbles[l][m].Color);
						DB.getWritableDatabase().insert("BubblesTable", null, values);
					}
				}
				
				// The two bubble rows are written last, the cannon's after the waiting bubble's,
				// because the loader reads the table from the end and expects the cannon first.
				values = new ContentValues();
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[0], -2);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[1], -2);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[2], MyNextBall.Color);
				DB.getWritableDatabase().insert("BubblesTable", null, values);
					
				values = new ContentValues();
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[0], -1);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[1], -1);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[2], MyBall.Color);
				DB.getWritableDatabase().insert("BubblesTable", null, values);
				
				DB.getWritableDatabase().setTransactionSuccessful();
				DB.getWritableDatabase().endTransaction();
	
				DB.getWritableDatabase().beginTransaction();
				DB.getWritableDatabase().delete("GameDataTable", null, null);
				
				values = new ContentValues();
				values.put(MyDataBase.GAME_COLUMN_NAME[0], Score);
				values.put(MyDataBase.GAME_COLUMN_NAME[1], MaxLevel);
				values.put(MyDataBase.GAME_COLUMN_NAME[2], CurrentLevel);
				values.put(MyDataBase.GAME_COLUMN_NAME[3], InitRows);
				// Sound and the continue flag are stored as the strings "true" and "false";
				// CreateMenuScene parses them with Boolean.valueOf.
				values.put(MyDataBase.GAME_COLUMN_NAME[5], String.valueOf(IfSound));
				values.put(MyDataBase.GAME_COLUMN_NAME[6], String.valueOf(true));
				DB.getWritableDatabase().insert("GameDataTable", null, values);

				DB.getWritableDatabase().setTransactionSuccessful();
				DB.getWritableDatabase().endTransaction();
				
				DB.getWritableDatabase().beginTransaction();
				DB.getWritableDatabase().delete("ColorsData", null, null);
				values = new ContentValues();
				values.put(MyDataBase.COLORS_COLUMN_NAME[0], Colors[0]);
				values.put(MyDataBase.COLORS_COLUMN_NAME[1], Colors[1]);
				values.put(MyDataBase.COLORS_COLUMN_NAME[2], Colors[2]);
				values.put(MyDataBase.COLORS_COLUMN_NAME[3], Colors[3]);
				values.put(MyDataBase.COLORS_COLUMN_NAME[4], Colors[4]);
				values.put(MyDataBase.COLORS_COLUMN_NAME[5], Colors[5]);
				DB.getWritableDatabase().insert("ColorsData", null, values);
				
				DB.getWritableDatabase().setTransactionSuccessful();
				DB.getWritableDatabase().endTransaction();

				DB.close();
			}
			else
			{
				final MyDataBase DB = new MyDataBase(this);
				ContentValues values;

				DB.getWritableDatabase().beginTransaction();
				DB.getWritableDatabase().delete("GameDataTable", null, null);
				
				values = new ContentValues();
				values.put(MyDataBase.GAME_COLUMN_NAME[0], 0);
				values.put(MyDataBase.GAME_COLUMN_NAME[1], 0);
				values.put(MyDataBase.GAME_COLUMN_NAME[2], 0);
				values.put(MyDataBase.GAME_COLUMN_NAME[3], 0);
				values.put(MyDataBase.GAME_COLUMN_NAME[5], String.valueOf(IfSound));
				values.put(MyDataBase.GAME_COLUMN_NAME[6], String.valueOf(false));
				DB.getWritableDatabase().insert("GameDataTable", null, values);
	
				DB.getWritableDatabase().setTransactionSuccessful();
				DB.getWritableDatabase().endTransaction();

				DB.close();
			}
			
			// When IfClose is set, the activity ends after the save.
			if(IfClose)
			{
				finish();
			}
		}

	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Moves the cannon's bubble along its path until it hits a wall or another bubble.
	///////////////////////////////////////////////////////=======================================================			
		public double[] CalculateMove()
		{
			// Steps the shot by (dx, dy) until it hits a side wall or its landing cell is found.
			// At a wall it returns the contact point, sets IfInverse and flips IfBigger and M, and
			// the caller traces the next segment. Each step maps the shot to row = (int)(0.5 +
			// (ShotY − TopHeight)/Width) and to a column with a half-cell shift on odd rows. With
			// Width 36, TopHeight 90 and StartWidth 33, the point (130, 200) maps to row 3 and
			// column 2.
			double[] ret = new double[2];

			
			int row,col,prevCol=LastFreeCol;

			// Neighbour contact is tested on squared distances against (0.75·Width)²; with Width
			// 36 that is 27² = 729, which avoids a square root.
			double Threshold = Width*0.75 * Width*0.75;
			double yCoord,xCoord;
			boolean Collision = false;
			
			tracing:
			while(true)
			{
				ShotY = (float) (ShotY + dy);
				ShotX = (float) (ShotX + dx);
				// The right wall is reached when the bubble's right edge passes ScreenWidth −
				// EndWidth. WallWidth then holds the x at which the bubble touches that wall.
				if(ShotX + Width>=ScreenWidth-EndWidth)
				{
					WallWidth =(int) (ScreenWidth-EndWidth - Width);
					ret[0] = ShotX;
					ret[1] = ShotY;
					Collision = true;
					IfInverse = true;
					IfBigger = !IfBigger;
					M = -1*M;
					return ret;
				}
				if(ShotX<=this.StartWidth)
				{
					WallWidth = StartWidth;
					ret[0] = ShotX;
					ret[1] = ShotY;
					Collision = true;			
					IfInverse = true;
					IfBigger = !IfBigger;
					M = -1*M;
					return ret;
				}

				row =(int)(0.5 +  ((ShotY-this.TopHeight)/this.Width));

				// Odd rows are shifted by half a bubble
				if(row%2==0)
				{
					// Adding 0.5 before truncating rounds to the nearest cell. Odd rows subtract
					// an extra half cell because their cells are shifted right.
					col = (int) (0.5 +  (ShotX-this.StartWidth)/ this.Width);
				}
				else
				{
					col = (int) (0.5  + (ShotX-this.StartWidth -this.Width/2) / this.Width);
				}
				
				// The column is clamped to 0..X−2, so the side check at col+1 reaches at most the
				// always-empty column X−1.
				if(col<=0)
				{
					col = 0;
				}
				
				if(row<=0)
				{
					row=0;
				}
				if(col>X-2)
				{
					col=X-2;
				}	
				
				Collision = false;		
				
				
				// A shot that rises to within one cell of the top of the screen stops there.
				if(Width>=ShotY)
				{
					Collision = true;
				}
				
				if(Collision==false)
				{
					// When the ball overlaps a filled cell, it is placed in the last empty cell it
					// passed through (LastFreeRow, prevCol) instead. Those values are only updated when a
					// step ends with no collision.
					Collision = bubbles[row][col].Color > 0;
					if(Collision)
					{
						row=LastFreeRow;
						col=prevCol;
					}
				}
				// A filled cell directly above counts as a hit only when its corner is within 0.75
				// cell of the shot's corner.
				if(Collision==false && row-1>=0 && col>=0)
				{
					Collision = bubbles[row-1][col].Color >0;
					if(Collision)
					{
						yCoord = (ShotY-bubbles[row-1][col].getY());
						xCoord = ShotX-bubbles[row-1][col].getX();
						Collision = (yCoord*yCoord+xCoord*xCoord)<Threshold;
					}
				}
				
				if(Collision==false)
				{
					if(row%2==0)
					{
						if(row-1>=0)
						{
							// Even rows also test the cell above and to the right, and odd rows
							// the cell above and to the left, using the same distance limit.
							Collision = bubbles[row - 1][col + 1].Color >0;
							if(Collision)
							{
								yCoord = ShotY - bubbles[row - 1][col + 1].getY();
								xCoord = ShotX - bubbles[row - 1][col + 1].getX();
								Collision = (yCoord*yCoord + xCoord*xCoord) < Threshold;
							}
						}
					}
					else
					{
						if(col - 1>=0 && row-1>=0)
						{
							Collision = bubbles[row-1][col-1].Color >0;
							if(Collision)
							{
								yCoord = ShotY - bubbles[row - 1][col - 1].getY();
								xCoord = ShotX - bubbles[row - 1][col - 1].getX();
								Collision = (yCoord*yCoord + xCoord*xCoord) < Threshold;
							}
						}
					}
				}

				if(Collision==false)
				{
					if(col-1>=0 && row>=0)
					{
						// Side neighbours count as a hit when they are within 0.75 cell
						// horizontally; vertical distance is not checked because they share the
						// row.
						Collision = bubbles[row][col - 1].Color>0;
						if(Collision)
						{
							xCoord =(ShotX - bubbles[row][col - 1].getX());
							Collision = xCoord<Width*0.75;
						}
					}
				}
				
				if(Collision==false)
				{
					if(col>=0 && col<=X-1 && row>=0)
					{
						Collision = bubbles[row][col + 1].Color>0;
						if(Collision)
						{
							xCoord = (bubbles[row][col + 1].getX() -ShotX);
							Collision = xCoord<Width*0.75;
						}
					}
				}
				if(Collision)
				{
					break tracing;
				}
				else
				{
					// Only a step with no contact updates the last free cell, so an overlap with a
					// filled cell falls back to the last empty one the shot passed.
					LastFreeRow=row;
					LastFreeCol=col;					
					prevCol=col;					
				}
			}

			ret[0] = ShotX;
			// The returned point is one cell below the shot, while the landing cell's exact
			// position goes into LastCoordinates for the final path point.
			ret[1] = ShotY + Width;
			
			LastCoordinates[0] = bubbles[row][col].getX();
			LastCoordinates[1] = bubbles[row][col].getY();
			LastIntCoordinates[0] = row;
			LastIntCoordinates[1] = col;
			// Clearing IfInverse ends the caller's bounce loop.
			IfInverse = false;
			return ret;
		}

	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Calculates the pathway, based on the angle of the cannon to the top area.
	///////////////////////////////////////////////////////=======================================================
		
		public void CreateDeltas(double angleD)
		{
			// Turns the cannon rotation (0 is straight up, positive is to the right) into a
			// 6-pixel step along the main axis. At 30° tan is 0.577, so dY = −6 and dX = 3.46. At
			// 60° tan is 1.732, so dX = 6 and dY = −3.46. At −30° the result is dY = −6, dX =
			// −3.46. 3.141592 stands for π.
			double dX, dY, tan;
			
			tan =  Math.tan(3.141592*angleD/180);
			
			if(angleD>0)
			{
				if(angleD>=45)
				{
					dX = 6;
					dY = -6/ tan;		
				}
				else
				{
					dY = -6;
					dX = tan * 6;
				}
			}
			else
			{
				if(angleD<=-45)
				{
					dX = -6;
					// For angles of -45 or less, tan is negative, so 6/tan is also negative, and the
					// ball still moves upward.
					dY = 6/ tan;		
				}
				else
				{
					dY = -6;
					dX = tan * 6;
				}
			}
			
			this.dx = dX;
			this.dy = dY;
			// Each trace starts at the cannon bubble's corner, the same reference point the grid
			// cells use.
			this.ShotY=this.MyBall.getY();
			this.ShotX=this.MyBall.getX();
		}

	
	
	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Shows the matching scene when a started activity returns.
	///////////////////////////////////////////////////////=======================================================		
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Maps each request code to the scene to show on return: 100 (the review store page)
			// shows the cleared result scene, 200 (the update link) shows the menu, 300 shows the
			// quit prompt, and 400 shows the last result scene.
			super.onActivityResult(requestCode, resultCode, data);
			
			if(requestCode==100){
				mEngine.setScene(CreateFinalScene(true));
			}
			if(requestCode==200){
				mEngine.setScene(CreateMenuScene());
			}
			if(requestCode==300){
				CreateCloseScene();
				mEngine.setScene(mCloseScene);
			}
			if(requestCode==400){
				mEngine.setScene(FinalScene);
			}
		}

	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Enables backgroud's music to start playing again while the menu scene is shown. 
	///////////////////////////////////////////////////////=======================================================	
		@Override
		protected void onResume() {
			// Music resumes only while the menu is on screen and sound is enabled; game scenes
			// keep it paused.
			super.onResume();
			if(backgroundMusic!=null && !backgroundMusic.isPlaying() && IfSound==true && this.mEngine.getScene()==this.mMenuScene)
			{
				backgroundMusic.resume();
			}
		}

	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Calculates how many colors are on the screen to determine the win-lose of the current level.
	///////////////////////////////////////////////////////=======================================================		
		
		public  int RemainingColors()
		{
			// Counts the colours whose counter is positive, giving 0 to 6. onSceneTouchEvent uses
			// 7 minus this count as the number of rows to push in.
			int x=0;
			
			for(int a=0;a<Colors.length;a++)
			{
				if(Colors[a]>0)
				{
					x++;
				}
			}
			return x;
		}

	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Sets up the layout with the render surface, or closes the game on unsupported devices.
	///////////////////////////////////////////////////////=======================================================		
	
		@Override
		protected void onSetContentView() {
				
				// On devices that AndEngine reports as unsupported, the game shows a message,
				// finishes, and kills its own process 3.5 s later from a background thread; an
				// empty layout is still set so the activity has a content view. Otherwise the
				// render surface is added to a full-screen frame layout.
				this.frameLayout = new FrameLayout(this);
				final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
						
				if(!AndEngine.isDeviceSupported()) {
					final Thread MyThread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(3500);
							android.os.Process.killProcess(android.os.Process.myPid());
	                    } catch (InterruptedException e) {}
					}
					};
									
					toastOnUIThread("This game is not supported by your device, so it will not work. Sorry.");
					
					finish();

					MyThread.start();				
						
					this.setContentView(this.frameLayout, frameLayoutLayoutParams);
																
				} else {
						this.mRenderSurfaceView = new RenderSurfaceView(this);
						this.mRenderSurfaceView.setRenderer(mEngine, this);
								
						final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) BaseGameActivity.createSurfaceViewLayoutParams());
														
						this.frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
						this.setContentView(this.frameLayout, frameLayoutLayoutParams);
						
					}	
	
		}

		//==============================================================================================
		// Methods to check the network connectivity of the device.
		//==============================================================================================	
		public boolean isNetworkAvailable() {
		    // Returns true whenever there is an active network, whether or not it is connected.
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    return activeNetworkInfo != null;
		}

	

		/**
		 * Returns true only when a network of type WIFI or MOBILE is both connected and available.
		 */
		public boolean isConnected(){
		    ConnectivityManager cm = 
		        (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		    if (cm!=null) {
		        NetworkInfo netInfo[] = cm.getAllNetworkInfo();
		        
		        for (NetworkInfo ni : netInfo) {
		            if (    (ni.getTypeName().equalsIgnoreCase("WIFI")  || 
		                    ni.getTypeName().equalsIgnoreCase("MOBILE") )
		                    && ni.isConnected() && ni.isAvailable() )
		                return true;
		        }
		    }
		    return false;
		}

		//==============================================================================================
		// Method to calculate the remaining colors of each color on the field.
		//==============================================================================================
		
		public void CalculateColors()
		{
			// Rebuilds the six counters from the whole grid and resets the sprites of empty cells
			// to blank. It also counts the cannon and waiting colours, so NewColor keeps offering
			// them even when they are no longer on the board. Both of those colours must be 1 or
			// more, or the index would be −1.
			for(int m=0;m<ColorsNum;m++)
			{
				Colors[m]=0;
			}
			
			for(int m=0;m<Y;m++)
			{
				for(int l=0;l<X;l++)
				{
					if(bubbles[m][l].Color>0)
					{
						Colors[bubbles[m][l].Color-1]=Colors[bubbles[m][l].Color-1]+1;
					}
					if(bubbles[m][l].Color==0)
					{
						bubbles[m][l].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
						bubbles[m][l].ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(0));
					}
				}
			}

			Colors[MyBall.Color-1]= Colors[MyBall.Color-1]+1;
			Colors[MyNextBall.Color-1] = Colors[MyNextBall.Color-1]+1;

		}

		////////////////////////////////////////////////////////////////////////////////////////////////////$
		//END OF THE FUNCTIONALITY-----------------------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////////////////////////$

		@Override
		public EngineOptions onCreateEngineOptions() {

		// Runs before resource loading, and sets the screen and grid sizes that onCreateResources,
		// loadResources and every scene depend on.
		BubbleActivity = this;
			
		this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
	    this.ScreenHeight = this.displayMetrics.heightPixels;
	    this.ScreenWidth = this.displayMetrics.widthPixels;
		
		camera = new Camera(0, 0, ScreenWidth, ScreenHeight);
		
		//////////////////////////////////////////////////////////////
		this.Width = (int)(this.ScreenWidth/13);
		
		// Width is ScreenWidth / 13, truncated. On a 480x800 screen Width = 36, X = (int)((480 −
		// 72)/36 + 1) = 12 columns (11 playable plus an empty one) and Y = 800/36 = 22 rows.
		this.X = (int) ((this.ScreenWidth-this.Width*2)/this.Width + 1); //In the level's X dimension (columns).
		
		this.Y = (int) (this.ScreenHeight / Width); //In the level's Y dimension (Lines).
		
		// The side margins split the width left over after the playable columns and the half-cell
		// row shift. On 480 pixels that is 480 − 396 − 18 = 66, so StartWidth = 33 and EndWidth
		// takes the remaining 33.
		this.StartWidth = (int) ( ( (this.ScreenWidth-Width*(X-1)-Width/2)/2) ) ;
		
		this.EndWidth = (int) ( (ScreenWidth-Width*(X-1)-Width/2) - StartWidth );
		
		this.TopHeight = (float) (Width*2.5);
		
		this.Lifes = new AnimatedSprite[5];
		
		this.Colors = new int[ColorsNum];
		
    	this.bubbles = new Ball[Y][X];
    	
    	this.PlacesInPath = new ArrayList<double[]>();
    			
    	this.model = Build.MODEL;

    	
    	this.v = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);//setup vibrate method
			
		this.FillInstructions();
		
		// Buttons scale with screen width: regular buttons are 55.25% wide with a height of 31% of
		// that width, and small ones are 46.875% wide with a height of 26.67% of that width. On
		// 480 pixels that gives 265x82 and 225x60.
		this.ButtonWidth = (float) (this.ScreenWidth/100 *55.25);
		this.ButtonHeight = this.ButtonWidth/100 *31;
		this.SmallButtonWidth = (float) (this.ScreenWidth/100 *46.875);
		this.SmallButtonHeight = (float) (this.SmallButtonWidth/100 *26.666666666666666666666666666667);

		// On screens up to 320x480 all button sizes are cut to two thirds.
		if(this.ScreenWidth<=320 && this.ScreenHeight<=480)
		{
			this.ButtonWidth = 2*this.ButtonWidth/3;
			this.ButtonHeight = 2*this.ButtonHeight/3;
			this.SmallButtonWidth = 2*this.SmallButtonWidth/3;
			this.SmallButtonHeight = 2*this.SmallButtonHeight/3;
		}
		
		// Fullscreen, fixed portrait, and a camera and resolution policy at the device's exact
		// pixel size, so one scene unit is one screen pixel.
		final EngineOptions opt = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED , new FixedResolutionPolicy((int) ScreenWidth, (int) ScreenHeight) , camera);
		
		opt.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return opt;
		}

 //-------------------------------------------------------

		@Override
		protected void onStart() {
		  super.onStart();
		  // Starts analytics tracking for this activity; onStop ends it.
		  EasyTracker.getInstance().activityStart(this);
		}

	
		@Override
		public void onStop() {
		  super.onStop();
		  EasyTracker.getInstance().activityStop(this);
		}

}
