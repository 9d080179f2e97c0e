package gallatia.paidx;
import java.util.ArrayList;
import java.util.List;
import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener {

    private Music backgroundMusic;
    public Sound shootingSound;
    public Sound connectSound;
    public Sound clapsSound;
    public double Degree;
    public  int X;
    public  int Y;
    public  int Width;
    public int WallWidth;
    public float ScreenHeight;
    public float ScreenWidth;
    public  int Col;
    public  int NumRow;
    public  int Row;
    public  double dx;
    public float MyX;
    public float MyY;
    public double M;
    public boolean IfInverse;
    public boolean IfBigger;
    public PathModifier.Path path;
    public int InitRows;
    public int CurrentLevel;
    public int[] Colors;
    public TextureRegion mGameTextureRegion;
    public SpriteBackground mGameBackground;
    public Font mFont9;
    public Sprite arrow;
    public Sprite target;
    public int VerNum = 1;
    /**
     * These flags are static, so they are shared by every instance of the activity.
     */
    public  static Boolean IfTouched=false;
    public  static Boolean IfBubblesChange=false;
    public TextureRegion mMenuLogoTextureRegion;
    public TextureRegion mLoadingTextureRegion;
    public Ball MyBall;
    public Ball MyNextBall;
    public double radians;
    public ArrayList<Ball> BallsToRemove;
    public List<double[]> PlacesInPath;
    public Ball[][] bubbles;
    public int[] LastIntCoordinates;
    public double[] LastCoordinates;
    public boolean IfSound =false;
    public boolean ifRowMoves;
    public int i;
    public int index;
    public int myJ;
    /**
     * The version text is built when the activity is created. With VerNum 1 it reads "Ver. 1.03".
     */
    public String VersionToShow = "Ver. " + Integer.toString(VerNum) + ".03";
    Scene mMenuScene;
    private float newWidth;
    private float newHeight;

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        final Scene splash = new Scene();
        if(ScreenHeight/ScreenWidth>1.745) {
            //This case for tall devices (height/width ratio higher than 1.745)
            newHeight=ScreenHeight;
            // The 0.5730659 factor is about 1/1.745, so the background keeps the 1.745
            // height-to-width ratio. For example, a height of 1920 gives a width of about 1100.
            newWidth = newHeight*0.5730659F;
        }else{
            //This case for small screens
            newWidth = ScreenWidth;
            newHeight = newWidth*1.745F;
        }
        this.mGameBackground = new SpriteBackground( new Sprite(0,0,newWidth, newHeight, mGameTextureRegion, this.getVertexBufferObjectManager()));
        splash.setBackgroundEnabled(true);
        splash.setBackground(mGameBackground);
        // The logo height is 62.65% of the screen width. For example, a width of 1080 gives a
        // height of 676.
        int nLogoHeight = (int) ((ScreenWidth / (float) 100) * 62.65);
        Sprite localSprite = new Sprite(0,
                Width * 2,
                ScreenWidth,
                nLogoHeight, mMenuLogoTextureRegion, this.getVertexBufferObjectManager());
        splash.attachChild(localSprite);
        // The loading sprite is a third of the screen width wide, and its height is 37.25% of that
        // width. For example, a width of 1080 gives 360 by 134.
        final Sprite loading = new Sprite(0, ScreenHeight - Width * 2,  ScreenWidth/(float)3, (float)((ScreenWidth/(float)3/(float)100)*(float)37.25), mLoadingTextureRegion,
                this.getVertexBufferObjectManager());
        splash.attachChild(loading);
        final Text ver = new Text(ScreenWidth - FontUtils.measureText(mFont9, VersionToShow) - 5, ScreenHeight - Width, mFont9, VersionToShow, this.getVertexBufferObjectManager());
        splash.attachChild(ver);
        pOnCreateSceneCallback.onCreateSceneFinished(splash);
    }

    @Override
    public void onPopulateScene(final Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        // Resource loading and the menu are put off by 0.08 s so the splash scene is shown first.
        // The handler unregisters itself, so this runs only once.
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

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (pSceneTouchEvent != null) {
            double MyX = pSceneTouchEvent.getX();
            // The touch Y is shifted up by two bubble widths, and then clamped to the band between
            // 2 and 4 widths from the top and bottom edges.
            double MyY = pSceneTouchEvent.getY() - Width * 2;
            // degrees per radian
            double radians = 57.29577951308232;
            if (MyY <= Width * 2) {
                MyY = Width * 2;
            }
            if (MyY >= ScreenHeight - Width * 4) {
                MyY = ScreenHeight - Width * 4 - 5.0F;
            }
            switch (pSceneTouchEvent.getAction()) {
                case TouchEvent.ACTION_DOWN:
                    // Degree is the aim angle from the centre of the current ball to the touch
                    // point. The arrow is rotated by Degree - 180.
                    Degree = Math.round(90.0
                            + Math.atan2(MyBall.getY() + Width / 2 - MyY, MyBall.getX() + Width / 2 - MyX) * radians);
                    // Aims that fall below horizontal are snapped to -90 or 90, so the arrow never
                    // points downward.
                    if (Degree - 180.0 > -270.0 && Degree - 180.0 < -180.0) {
                        Degree = -90.0;
                    }
                    if (Degree - 180.0 < -90.0 && Degree - 180.0 > -180.0) {
                        Degree = 90.0;
                    }
                    arrow.setRotation((float) (Degree - 180.0));
                    break;
                case TouchEvent.ACTION_UP:
                    // A shot is accepted only while no shot is in flight, no row is moving and no
                    // bubbles are changing. This flag stays set until the shot's path ends, or the
                    // shot is cancelled.
                    if (!IfTouched && !ifRowMoves && !IfBubblesChange) {
                        IfTouched = true;
                        // M is the slope of the aim line. If the touch X equals the ball's centre
                        // X, the double division gives an infinite value rather than throwing.
                        M = (MyY - MyBall.getY() - Width / 2) / (MyX - MyBall.getX() - Width / 2);
                        // IfBigger records which half of the screen the aim points into.
                        IfBigger = MyX > ScreenWidth / 2.0F;
                        PlacesInPath.clear();
                        PlacesInPath.add(new double[]{MyBall.getX(), MyBall.getY()});
                        i = 0;
                        myJ = 0;
                        // From this point PlacesInPath always starts with the shooter's position,
                        // and then gets one point per wall bounce.
                        CreateDeltas(Degree - 180.0);
                        // collect the bounce points of the shot path
                        do {
                            // CalculateMove decides whether another bounce follows through
                            // IfInverse. Each extra pass flips the horizontal step dx so the path
                            // mirrors off the wall.
                            if (IfInverse) {
                                dx = -dx;
                            }
                            // WallWidth is cleared before every pass. A non-zero value left by
                            // CalculateMove replaces the X of that point, pinning it to the wall.
                            WallWidth = 0;
                            double[] coordinates = CalculateMove();
                            if (WallWidth != 0) {
                                coordinates[0] = WallWidth;
                            }
                            PlacesInPath.add(coordinates);
                        } while (IfInverse);
                        // The final point is the resting cell. LastIntCoordinates holds its row
                        // and column in the grid.
                        PlacesInPath.add(LastCoordinates);
                        // The shot goes ahead only when the target cell is empty, meaning Color 0.
                        if (bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].Color == 0) {
                            if (IfSound) {
                                shootingSound.play();
                            }
                            MyNextBall.ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(0));
                            // The target cell takes the shooter's colour and is drawn from the
                            // shooter's position, so the path animation starts where the ball is.
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]]
                                    .setPosition(MyBall.getX(), MyBall.getY());
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].setIgnoreUpdate(false);
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].Color = MyBall.Color;
                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor
                                    .setCurrentTileIndex(ResolveStartAnimation(MyBall.Color));
                            // The removal list is reused between shots and cleared before
                            // RemoveCalc fills it.
                            if (BallsToRemove == null) {
                                BallsToRemove = new ArrayList<>();
                            } else {
                                BallsToRemove.clear();
                            }
                            // The path needs one slot per collected point, so its size comes from
                            // PlacesInPath.
                            this.path = new PathModifier.Path(PlacesInPath.size());
                            for (double[] currentPlace : PlacesInPath) {
                                this.path.to((float) currentPlace[0], (float) currentPlace[1]);
                            }
                            // RemoveCalc is called with MyBall.Color before SetNextCurrentBall
                            // runs.
                            RemoveCalc(LastIntCoordinates[0], LastIntCoordinates[1], MyBall.Color);
                            SetNextCurrentBall();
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
                                    // When the flight ends, the logical position of the cell is
                                    // synced to where the sprite landed.
                                    bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]]
                                            .setSoftPosition(bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor.getX(),
                                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor.getY());
                                    // A group of three or more matching balls is removed. Anything
                                    // smaller costs one from CurrentLevel.
                                    if (BallsToRemove.size() >= 3) {
                                        try {
                                            index = 0;
                                            RemoveBalls();
                                            RemoveAdditional(false);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        CurrentLevel--;
                                        DrawLifes();
                                        // InitRows grows when the ball settles at or below the
                                        // current row count. The end-of-game checks below depend
                                        // on that count.
                                        if (LastIntCoordinates[0] >= InitRows) {
                                            InitRows++;
                                        }
                                        // Once CurrentLevel drops below zero, new rows are pushed
                                        // in. The count is 7 minus the number of remaining
                                        // colours, so for example 4 colours left gives 3 rows.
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
                                            bubbles[LastIntCoordinates[0]][LastIntCoordinates[1]].ballColor
                                                    .registerEntityModifier(new ScaleModifier(0.5F, 0.5F, 1.0F,
                                                    EaseExponentialOut.getInstance()));
                                        }
                                        DrawScore();
                                        IfTouched = false;
                                        target.setVisible(false);
                                        CalculateColors();
                                        // No occupied rows means a win. Reaching Y - 4 rows means
                                        // a loss.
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
                        // The target marker is moved only while shooting is allowed, so it never
                        // follows the finger during a shot.
                        target.setPosition((int) MyX - Width * 2, (int) MyY - Width * 2);
                        target.setVisible(true);
                        Degree = Math.round(90.0
                                + Math.atan2(MyBall.getY() + Width / 2 - MyY, MyBall.getX() + Width / 2 - MyX) * radians);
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
     * This draws a random index from 0 to 5 and retries until that colour's count in Colors is
     * positive. It then bumps the count and returns the value as 1 to 6. If every count is 0 or
     * below, the loop never ends.
     */
    public int NewColor() {
        // pick a random colour that is still present on the field
        int CurrentColor = (int) (Math.random() * 6.0);
        while (Colors[CurrentColor] <= 0) {
            CurrentColor = (int) (Math.random() * 6.0);
        }
        Colors[CurrentColor]++;
        CurrentColor++;
        return CurrentColor;
    }

    /**
     * Colours 1 to 6 map to tiles 8 to 13. The value 0, or any other value, maps to tile 7, which
     * is used for an empty cell.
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
     * This shifts the grid down by rowNum rows and fills the top rows with new bubbles. ifRowMoves
     * blocks shooting while this runs.
     */
    public void MoveRowDown(int rowNum) throws InterruptedException {
        ifRowMoves = true;
        int nRow;
        // shift the existing bubbles down by rowNum rows
        for (nRow = Y - 1 - rowNum; nRow >= 0; nRow--) {
            for (int nCol = X - 1; nCol >= 0; nCol--) {
                bubbles[nRow + rowNum][nCol].setIgnoreUpdate(false);
                bubbles[nRow][nCol].setIgnoreUpdate(false);
                bubbles[nRow + rowNum][nCol].Color = bubbles[nRow][nCol].Color;
                // Row, NumRow and Col are shared fields that change on every iteration. Each
                // listener copies them into its own fields when it is created, so it keeps its own
                // cell.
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
                        // Because both loops count down, cell 0,0 is the last animation
                        // registered. When it finishes, colours are recounted and the lock is
                        // released.
                        if (mRow == 0 && mCol == 0) {
                            CalculateColors();
                            ifRowMoves = false;
                        } else {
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
            // Only the first X - 1 columns get a new bubble. The last column of each new row is
            // set empty just below.
            for (int nCol = 0; nCol < X - 1; nCol++) {
                bubbles[nRow][nCol].setIgnoreUpdate(false);
                int Color = NewColor();
                bubbles[nRow][nCol].Color = Color;
                bubbles[nRow][nCol].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
                // New bubbles start at 0.1 scale and grow to full size while sliding into place.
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
            // Each inserted row adds one to InitRows.
            InitRows++;
        }
        // release the row-move lock even if the last animation never reports back
        mEngine.registerUpdateHandler(new TimerHandler(1.2F, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                GallaTiaActivity.this.mEngine.unregisterUpdateHandler(pTimerHandler);
                if (ifRowMoves) {
                    ifRowMoves = false;
                }
            }
        }));
        try {
            // RemoveAdditional is passed true here, and RemoveAdditionalAnim follows it. Both run
            // right after the move animations are registered, not after they finish.
            RemoveAdditional(true);
            RemoveAdditionalAnim();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
