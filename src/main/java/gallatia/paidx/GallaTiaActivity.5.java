package gallatia.paidx;

import android.database.Cursor;
import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener {

    public static Boolean IfOnKey = false;

    public float ScreenWidth;

    public float ScreenHeight;
    public int Width;

    public float ButtonHeight;
    public float ButtonWidth;

    public Camera camera;

    public Scene MainScene;

    public static Boolean IfTouched = false;

    // Sounds
    public Sound buttonSound;

    public String VersionToShow = "Ver. 1.03";

    // Game share data
    public boolean IfSound;
    public boolean ifRowMoves;
    public boolean IfAllowPress;

    // Fonts
    public Font mFont9;

    // Fonts
    private Font mButtonFont;

    public SpriteBackground mGameBackground;

    public TextureRegion mMenuLogoTextureRegion;
    private TextureRegion mSnowTextureRegion;
    public TiledTextureRegion mButtonTextureRegion;

    // Menu pictures
    public TextureRegion mMenuPlayTextureRegion;
    public TextureRegion mMenuHeartTextureRegion;
    public TextureRegion mMenuQmTextureRegion;
    public TiledTextureRegion mMenuSoundTextureRegion;
    public TextureRegion mMenuBackTextureRegion;
    private Sprite mSnowAnimSprite1;
    private Sprite mSnowAnimSprite2;
    private float newHeight;
    private float newWidth;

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

    Scene mMenuScene;

    private Music backgroundMusic;

    public SpriteButton continueButton;
    public SpriteButton newGameButton;
    public SpriteButton instructionButton;
    public SpriteButton quitButton;
    public SpriteButton soundButton;

    protected Scene CreateMenuScene() {


        IfOnKey = true;
        ifRowMoves = false;
        if (mMenuScene == null) {

            // Erstelle Menüitems
            int nPosition;

            mMenuScene = new Scene();

            Text text = new Text(ScreenWidth - FontUtils.measureText(mFont9, VersionToShow) - 5, ScreenHeight - Width, mFont9, VersionToShow,
                    getVertexBufferObjectManager());
            mMenuScene.attachChild(text);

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
            int logoHeight = (int) (logoWidth / 100 * 62.65);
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
                        IfSound = !IfSound;
                        if (IfSound)
                            animatedPic.setCurrentTileIndex(0);
                        else
                            animatedPic.setCurrentTileIndex(1);

                        if (IfSound && backgroundMusic != null) {
                            backgroundMusic.resume();
                        } else {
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

            Cursor temp = myDB.getReadableDatabase().query("GameDataTable", myDB.GAME_COLUMN_NAME, null, null, null, null, null);
            boolean ifContinue = temp.getCount() > 0;
            temp.close();
            myDB.close();
            if (!ifContinue && MainScene == null) {
                mMenuScene.unregisterTouchArea(continueButton);
                continueButton.setVisible(false);
            } else {
                mMenuScene.registerTouchArea(continueButton);
                continueButton.setVisible(true);
            }
            // music
            if (!backgroundMusic.isPlaying()) {
                if (IfSound) {
                    backgroundMusic.resume();
                }
            }
        }


        return mMenuScene;

    }

}
