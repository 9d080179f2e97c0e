package gallatia.paidx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Game activity that creates the resources, keeps the board state and handles touches on the
 * scene.
 */
public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener
{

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
    public float MyBallHeight;
    public float MyBallWidth;
    public float TopHeight;
    public boolean IfAllowPress = true;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * These flags are static, so they are shared by all instances and keep their values for as
     * long as the process lives, across activity restarts.
     */
    public static Boolean IfFirstTime=true;
    public static Boolean IfTouched =false;//Identifies if the user touched
    public static Boolean IfDobleTouched=false;//Identifies if the user doble touched
    public static Boolean IfOnKey=false;
    public static Boolean IfBubblesChange=false;
    /**
     * Returns whatever is stored in BubbleActivity, which is null until it is assigned.
     */
    public static GallaTiaActivity getInstance()
    {
        return BubbleActivity;
    }
    public int mIndex;
    public Sound bangSound;
    public Sound clapsSound;
    public Sound connectSound;
    public Sound shootingSound;
    public Sound buttonSound;
    public Sound comboSound;
    public Vibrator v;
    public AnimatedSprite btnSoundButton, logout;
    public AnimatedSprite[] Lifes;
    public SpriteButton instructionButton,  btnContinueButton,continueButton;
    public Scene instructionsScene;
    /**
     * There are five instruction pages. The inner arrays stay null until FillInstructions runs.
     */
    public String[][] strInstructions = new String[5][];
    /**
     * Fills pages of 3, 6, 5, 8 and 5 lines from string resources. It calls getResources, so it
     * must run once the activity has a context. Calling it again replaces each page with a new
     * array.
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
	 * Builds the loading, background, button, logo and font resources, then the button sound.
	 * Screen sizes and displayMetrics must already be set.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback onCreateScenesCallback) throws Exception {
		
		// font atlases are doubled in size on larger screens
		int yLoop = 1;
		// Font atlases double on each side when the screen is at least 480 wide or at least 800
		// tall, so 256x256 becomes 512x512. This needs ScreenWidth and ScreenHeight to be set
		// first. If they are still 0, yLoop stays 1.
		if(ScreenWidth >= 480 || ScreenHeight >= 800){
			yLoop =2;
		}

		// The atlas matches the loading image size of 200x48, so the region starts at 0,0 and
		// fills it.
		mLoadingTexture = new BitmapTextureAtlas(getTextureManager(), 200, 48, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLoadingTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingTexture, this, "loading.png", 0, 0);
		
		
		// The small background is used only when both sides fit within 720x1200. A 720x1280 screen
		// fails the height test and gets the 800x1396 HD atlas. Each atlas must be at least as
		// large as its image.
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
		// The button image is split into 1 column and 2 rows, giving two tiles stacked in the
		// 300x186 atlas.
		mButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mButtonTextureAtlas, this, "empty_button_2.png", 0, 0, 1, 2);

		mMenuLogoTexture = new BitmapTextureAtlas(getTextureManager(), 474, 297, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mMenuLogoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuLogoTexture, this, "logo.png", 0, 0);

		// Regions are created against their atlases first. The atlases are then uploaded in one
		// pass. A region whose atlas is never loaded has no texture to draw.
		mSnowTexture.load();
		mLoadingTexture.load();
		mGameTexture.load();
		mGameBackgroundTexture.load();
		mButtonTextureAtlas.load();
		mMenuLogoTexture.load();


        mFontTexture1 = new BitmapTextureAtlas(getTextureManager(),256*yLoop,256*yLoop,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The text size scales with the user's font density: 20 * 1.5 gives 30.
        mFont = FontFactory.createFromAsset(getFontManager(), mFontTexture1, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",20 * displayMetrics.scaledDensity, true, android.graphics.Color.WHITE);
        
		mFontTexture9 = new BitmapTextureAtlas(getTextureManager(),64*yLoop,64*yLoop,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The 64x64 atlas (128x128 when doubled) is sized for this small 10 * scaledDensity font.
		// Larger text may not fit its glyphs.
		mFont9 = FontFactory.createFromAsset(getFontManager(), mFontTexture9, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",10 * displayMetrics.scaledDensity, true, android.graphics.Color.rgb(43, 41, 41));
		
		
		mSmallButtonFontTexture = new BitmapTextureAtlas(getTextureManager(),128*yLoop,128*yLoop,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The small button label size follows the button height: 50 gives 50 / 2.5 = 20.
		// SmallButtonHeight must be set before this runs, or the font size is 0.
		mSmallButtonFont = FontFactory.createFromAsset(getFontManager(), mSmallButtonFontTexture, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",(float) (SmallButtonHeight/ 2.5) , true, android.graphics.Color.rgb(43, 41, 41));
		
		mButtonFontTexture = new BitmapTextureAtlas(getTextureManager(),128*yLoop,128*yLoop,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Same rule for normal buttons: a ButtonHeight of 80 gives a font size of 32.
		mButtonFont = FontFactory.createFromAsset(getFontManager(), mButtonFontTexture, this.getAssets(), "ufonts.com_mentadisplayssk.ttf",(float) (ButtonHeight/ 2.5) , true, android.graphics.Color.rgb(43, 41, 41));
		
		mFontTexture1.load();
		mFontTexture9.load();
		mButtonFontTexture.load();
		mSmallButtonFontTexture.load();

		
		// Each font is loaded only after its backing atlas has been loaded above. The order of the
		// two steps matters.
		mEngine.getFontManager().loadFonts(mFont,mFont9,mSmallButtonFont,mButtonFont);
		
		
		// The finally block always reports the resources as finished, even if the sound fails to
		// load. In that case buttonSound stays null and every user must allow for that. Any
		// exception thrown before this try leaves the method without calling the callback.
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
    public LoopEntityModifier lm2;
    public PathModifier pm2;
    public PathModifier.Path path;
    public int StartWidth;
    public int Width;
    public int EndWidth;
    public int X,Y;
    public int[] Colors;
    /**
     * Bubble colours are counted from 0 up to this limit of 6. Arrays indexed by colour need at
     * least this many slots.
     */
    public final int ColorsNum=6;//Max number of all possible bubbles colors
    public int Score;
    public ChangeableAlignText ScoresText, comboText;
    public int i;
    public int index;
    public int myJ;
    public double dx,dy;
    public double radians;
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
    /**
     * Capacity 25 is only a starting size. The list grows past it when more balls fall.
     */
    private ArrayList<AnimatedSprite> m_arrBallsToFall = new ArrayList<>(25);
    /**
     * Holds two x positions, indices 0 and 1.
     */
    private float[] currX = new float[2];
    private int nAdCount = 1;
    
     	
    //Images sprites
	private Sprite m_sUpPanel, m_sScorePanel, m_sLeftSidePanel,m_sRightSidePanel, m_snowStar,m_sLifePanel,m_sButtomPanel,m_sNextBubble, m_sUpPanelDecoration;
 
	
}
