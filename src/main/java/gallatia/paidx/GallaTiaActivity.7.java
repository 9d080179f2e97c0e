package gallatia.paidx;

import android.database.Cursor;
import java.util.ArrayList;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener{

	// the bubble that we are shooting atm
	public Ball MyBall;
	//first bubble which lies on the buttom of the game
	public Ball MyNextBall;
	//array of colors for quick access
	public int[] Colors;
	//array for lifes of the game
	public AnimatedSprite[] Lifes;
	//size of one bubble
	public int Width;
	
	//X & Y is the matrix size, not screen size
	public int X,Y;
	public float ScreenWidth;
	public float ScreenHeight;
	public int StartWidth;
	public int EndWidth;
	public Font mFont;
	public Font mFont8;
	public SpriteGroup spriteGroup;
	//In this group all the fall animations are living
	public SpriteGroup spriteAnimGroup;
	
	private TextureRegion mUpPanelTextureRegion;
	private TextureRegion mLifePanelTextureRegion;
	private TextureRegion mUpperPanelDecorationTextureRegion;
	private TextureRegion mButtomPanelTextureRegion;
	private TextureRegion mScorePanelTextureRegion;
	private TextureRegion mNextBubbleTextureRegion;
	private TextureRegion mSidePanelTextureRegion;
	private TextureRegion mSnowStarTextureRegion;
	
	private ArrayList<AnimatedSprite> m_arrBallsToFall;
	
	//scores
	public int Score;
	//game preferences
	public int CurrentLevel;
	public int InitRows;
	public int MaxLevel;

	public BitmapTextureAtlas mBubbleTexture;
	public TextureRegion mEyeSightTextureRegion;
	public TiledTextureRegion mFullLiveTextureRegion;
	public TextureRegion mGameBackgroundRegion;
	public TextureRegion mArrowTextureRegion;
	public SpriteBackground mGameBackground;
	public Sprite target;
	public Sprite arrow;
	
	//two of the three panels which are drawn on the right and left side of the screen
	private Sprite m_sLeftSidePanel;
	private Sprite m_sRightSidePanel;
	//the second decorate colored panel
	private Sprite m_sUpPanel;
	//the first panel drawn on all the game
	private Sprite m_sUpPanelDecoration;
	//the panel at the bottom of the play area
	private Sprite m_sButtomPanel;
	//heart for lifes
	private Sprite m_sLifePanel;
	//the bulb for the scores
	private Sprite m_sScorePanel;
	//this bubble holds the next bubble's image
	private Sprite m_sNextBubble;
	//the snow star drawn in the upper background
	private Sprite m_snowStar;
	
	protected TiledTextureRegion mBubbleTextureRegion;

	//where the scores text draws
	public ChangeableAlignText ScoresText;
	//when a lot of bubbles get killed in one shot this will let the user know the bonus
	public ChangeableAlignText comboText;
	
	//the topPlay area, for main menu score and text draws
	public float TopHeight;

	public Ball[][] bubbles;
	public boolean ifRowMoves;
	
	//if user ended touching
	public static Boolean IfTouched = false;
	//if bubbles are changed in size or drop or rise in an event
	public static Boolean IfBubblesChange = false;
	//variable to hold last touch position
	public double[] LastCoordinates;
	//the row and col of last touch
	public int[] LastIntCoordinates;

	public int i;
	public Scene MainScene;
	
	/*******************************Scene Creating*****************************************************/

	
	
	protected Scene CreateContinueMainScene(){
		
		IfTouched = false;
		IfBubblesChange = false;
		
		ifRowMoves = false;
		
		// The top area is two and a half bubbles tall; the grid, panels and snow star are all
		// placed relative to it.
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

		// The play background starts half of StartWidth in and spans the width between the side
		// panels.
		Sprite localSprite1 = new Sprite((float)(0.5*StartWidth), TopHeight,
				ScreenWidth - StartWidth/2-EndWidth/2 - Width/4, ScreenHeight- Width*4,
				mGameBackgroundRegion, this.getVertexBufferObjectManager());
		
		MainScene.attachChild(localSprite1);
		
		//left side panel
		m_sLeftSidePanel = new Sprite(0, 0, StartWidth + Width/2, ScreenHeight, mSidePanelTextureRegion, getVertexBufferObjectManager());
		MainScene.attachChild(m_sLeftSidePanel);
		
		//right side panel
		m_sRightSidePanel = new Sprite(ScreenWidth - EndWidth - Width/2, 0, StartWidth + Width/2, ScreenHeight, mSidePanelTextureRegion, getVertexBufferObjectManager());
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

		// Room for every grid cell plus the shot ball and the next ball, hence X*Y+2.
		spriteGroup = new SpriteGroup(mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());


		// The bubbles table is read backwards from its last row: the last row is the ball being
		// shot, the one before it the next ball, and all earlier rows are grid cells.
		cBubblesBase.moveToLast();
		int Outs = 0;


		spriteAnimGroup = new SpriteGroup(mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());

		// The shot ball sits centered at the bottom; with TopHeight = Width*2.5 its y is
		// ScreenHeight-Width*3, the same as without the top area.
		MyBall = new Ball(ScreenWidth/2-Width, TopHeight-(float)(Width*2.5) + ScreenHeight-Width*3, Width, Width , mBubbleTextureRegion,cBubblesBase.getInt(2), getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
		// Each ball starts with a tile picked from its color and grows from 0.1 to full size over
		// 0.75 seconds.
		MyBall.ballColor.setCurrentTileIndex(this.ResolveStartAnimation(cBubblesBase.getInt(2)));
		MyBall.ballColor.registerEntityModifier(new ScaleModifier(0.75f,0.1f,1.0f,EaseExponentialOut.getInstance()));
		

		cBubblesBase.moveToPrevious();

		MyNextBall = new Ball(ScreenWidth/2-Width*0.85f, (float) (TopHeight-(float)(Width*2.5) + ScreenHeight-Width*1.65) + Width*0.3f, Width*0.7f, Width*0.7f , this.mBubbleTextureRegion, cBubblesBase.getInt(2), this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
		MyNextBall.ballColor.setCurrentTileIndex(this.ResolveStartAnimation(cBubblesBase.getInt(2)));
		MyNextBall.ballColor.registerEntityModifier(new ScaleModifier(0.75f,0.1f,1.0f,EaseExponentialOut.getInstance()));

		cBubblesBase.moveToPrevious();

		// Stops when the cursor moves before the first row or after Y*(X-1) cells, so the rebuilt
		// grid never holds more than all rows minus their last column.
		while(cBubblesBase.getPosition() > -1 && Outs < Y*(X-1)){
			// Odd rows are shifted right by half a bubble, giving the staggered layout; column 0
			// of row 1 starts at StartWidth+Width/2, row 0 at StartWidth.
			if(cBubblesBase.getInt(0)%2 != 0)
				bubbles[cBubblesBase.getInt(0)][cBubblesBase.getInt(1)] = new Ball((cBubblesBase.getInt(1)*Width+Width/2+StartWidth) ,TopHeight+cBubblesBase.getInt(0)*Width ,Width ,Width , mBubbleTextureRegion , cBubblesBase.getInt(2), this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			else
				bubbles[cBubblesBase.getInt(0)][cBubblesBase.getInt(1)] = new Ball(cBubblesBase.getInt(1)*Width+StartWidth ,TopHeight+cBubblesBase.getInt(0)*Width ,Width ,Width , mBubbleTextureRegion , cBubblesBase.getInt(2), this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			bubbles[cBubblesBase.getInt(0)][cBubblesBase.getInt(1)].ballColor.setCurrentTileIndex(this.ResolveStartAnimation(cBubblesBase.getInt(2)));
			cBubblesBase.moveToPrevious();
			Outs = Outs+1;
		}					


		// The last column of every row is always rebuilt as an empty ball of color 0, overwriting
		// whatever the table held there; these are drawn one pixel inset and one pixel narrower on
		// each side (Width-2).
		for(int nRow = 0 ; nRow < Y ; nRow++){

			//building empty balls
			if(nRow%2 != 0)
				bubbles[nRow][X-1] = new Ball((int) ((X-1)*Width+Width/2+StartWidth+1) ,Width*(nRow) ,Width-2 ,Width-2 , mBubbleTextureRegion, 0 , this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			else
				bubbles[nRow][X-1] = new Ball((X-1)*Width+StartWidth+1 ,Width*(nRow) ,Width-2 ,Width-2, mBubbleTextureRegion , 0, this.getVertexBufferObjectManager(),spriteGroup,spriteAnimGroup);
			bubbles[nRow][X-1].ballColor.setCurrentTileIndex(this.ResolveStartAnimation(0));
		}


		// Only the last row of the game data and colors tables is used; earlier rows are ignored.
		cGameBase.moveToLast();
		Score = cGameBase.getInt(0);
		MaxLevel = cGameBase.getInt(1);
		CurrentLevel = cGameBase.getInt(2);
		InitRows = cGameBase.getInt(3);

		cColorsBase.moveToLast();
		// Colors must already hold at least six entries, since indexes 0 to 5 are written here
		// without allocating the array.
		Colors[0] = cColorsBase.getInt(0);
		Colors[1] = cColorsBase.getInt(1);
		Colors[2] = cColorsBase.getInt(2);
		Colors[3] = cColorsBase.getInt(3);
		Colors[4] = cColorsBase.getInt(4);
		Colors[5] = cColorsBase.getInt(5);

		
		// All cursors and the database are closed once every value is read; no cursor is used
		// after this.
		cBubblesBase.close();
		cColorsBase.close();
		cGameBase.close();
		
		dataBase.close();
		
		
		
		// The aiming arrow is placed from the shot ball's position, so MyBall must exist before it
		// is built.
		arrow = new Sprite((int) MyBall.getX()-Width/4, (int) MyBall.getY()-Width,
				(int) (MyBall.getWidth()*1.5), (int) MyBall.getHeight()*3, mArrowTextureRegion, this.getVertexBufferObjectManager());
		
		
		MainScene.attachChild(arrow);
		// The bubble groups are attached after the arrow so bubbles draw over it.
		MainScene.attachChild(spriteGroup);
		MainScene.attachChild(spriteAnimGroup);

		for(int i = 0 ; i < Lifes.length ; i++){
			// Each life gets its own copy of the tiled region so its tile can change without
			// affecting the other lives.
			Lifes[i] = new AnimatedSprite(Width/3+Width*i, TopHeight-(float)(Width*2.5) + (int) ScreenHeight -Width*2, Width/3*2, Width/3*2,mFullLiveTextureRegion.deepCopy(), this.getVertexBufferObjectManager());
			MainScene.attachChild(Lifes[i]);
		}

		target = new Sprite(0, 0, Width*4, Width*4, mEyeSightTextureRegion, this.getVertexBufferObjectManager());
		target.setVisible(false);

		MainScene.attachChild(target);
		
		// DrawLifes runs after all Lifes entries exist and DrawScore after ScoresText is attached,
		// since both draw into these objects.
		DrawLifes();
		// Scores are right aligned just inside the right panel and allow up to 10 characters.
		ScoresText = new ChangeableAlignText(ScreenWidth-EndWidth-5, TopHeight-(float)(Width*2.5) + ScreenHeight -Width*2, mFont, "0",HorizontalAlign.RIGHT , 10 ,this.getVertexBufferObjectManager());
		MainScene.attachChild(ScoresText);
		DrawScore();

		// The combo text stays hidden until a multi bubble shot shows it; its capacity is 20
		// characters.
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
		
		// Touch areas stay bound to the sprite pressed on down and on move.
		MainScene.setTouchAreaBindingOnActionDownEnabled(true);
		MainScene.setTouchAreaBindingOnActionMoveEnabled(true);
		return MainScene;

	}

}
