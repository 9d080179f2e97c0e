package gallatia.paidx;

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

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener
{
	public float ScreenHeight, ScreenWidth;	
	
	
	public int X, Y, i, InitRows, StartWidth;
	public static Boolean IfTouched = false, IfBubblesChange = false;
	
	public double[] LastCoordinates;
	public int[] LastIntCoordinates;
	public int Width, EndWidth;
	public Ball MyBall;
	public Ball MyNextBall;
	public int[] Colors;
	public int CurrentLevel;
	public int Score;
	public boolean ifRowMoves;
	public float TopHeight;
	// ===========================================================
	// Fields
	// ===========================================================

	public Scene MainScene;

	public BitmapTextureAtlas mBubbleTexture;
	protected TiledTextureRegion mBubbleTextureRegion;
	public TextureRegion mGameBackgroundRegion;
	public SpriteBackground mGameBackground;
	private TextureRegion mSnowStarTextureRegion;
	private TextureRegion mLifePanelTextureRegion;
	private TextureRegion mScorePanelTextureRegion;
	private TextureRegion mButtomPanelTextureRegion;
	private TextureRegion mUpperPanelDecorationTextureRegion;
	private TextureRegion mUpPanelTextureRegion;
	private TextureRegion mSidePanelTextureRegion;
	private TextureRegion mNextBubbleTextureRegion;
	public TextureRegion mArrowTextureRegion;
	public TextureRegion mEyeSightTextureRegion;
	public TiledTextureRegion mFullLiveTextureRegion;
	public ChangeableAlignText ScoresText;
	public ChangeableAlignText comboText;
	public Ball[][] bubbles;
	public AnimatedSprite[] Lifes;
	

	private Sprite m_sButtomPanel;
	private Sprite m_sScorePanel;
	private Sprite m_sNextBubble;
	public Sprite arrow;
	public Sprite target;
	private Sprite m_sLifePanel;
	private Sprite m_sUpPanel;
	private Sprite m_sLeftSidePanel;
	private Sprite m_sRightSidePanel;
	private Sprite m_sUpPanelDecoration;
	private Sprite m_snowStar;
	
	public SpriteGroup spriteAnimGroup;
	public SpriteGroup spriteGroup;
	private ArrayList <AnimatedSprite> m_arrBallsToFall;
	

	public int MaxLevel;
	private Sprite gameBackgroundFrame;
	
	public Font mFont;
	public Font mFont8;


	// Builds the game scene on first use; afterwards only resets the existing one for a new game
	protected Scene CreateNewMainScene()
	{
		IfTouched = false;
		IfBubblesChange = false;
		ifRowMoves = false;
		MaxLevel = 5;
		// Seeded rows are 40% of Y, rounded. For example, Y = 12 gives round(4.8) = 5 rows.
		InitRows = (int)Math.round(Y*0.4);
		CurrentLevel = 5;
		
		Score = 0;
		
	
		// The per-colour tallies are cleared before seeding, so they count only this game's
		// bubbles. Indices 0 to 5 match the six random colours drawn below.
		for (int i = 0; i < 6; i++){
			Colors[i] = 0;
		}
		
		// The scene and all sprites are built only on the first call. Later calls reuse those
		// objects and only reset colours, score and flags, so anything new added here must also be
		// reset in the else branch.
		if (MainScene == null)
		{

			 // The grid starts 2.5 bubble widths down. For example, Width = 40 gives TopHeight =
			 // 100, and the panels below are placed relative to it.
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
			
			m_sRightSidePanel = new Sprite(ScreenWidth-EndWidth-Width/2 , 0 , (Width/2 + StartWidth), ScreenHeight, mSidePanelTextureRegion,getVertexBufferObjectManager());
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
			

			// Capacity is X*Y+2: one slot per grid cell plus MyBall and MyNextBall, which are all
			// created with these same groups. Adding more balls to a group would need a bigger
			// capacity.
			this.spriteGroup = new SpriteGroup(this.mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());	
			this.spriteAnimGroup = new SpriteGroup(this.mBubbleTexture, X*Y+2, this.getVertexBufferObjectManager());	
		
			for (int i = 0; i < Y; i++) 
			{
				for (int j = 0; j < X; j++) 
				{
					// odd rows are shifted by half a bubble
					if (i%2 != 0) {
						bubbles [i][j] = new Ball (Width * j + (Width / 2) + StartWidth , TopHeight + Width*i, Width, Width, this.mBubbleTextureRegion, 0, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);
					}
					else  
					{
						bubbles [i][j] = new Ball (Width * j + StartWidth, TopHeight + Width*i, Width, Width, this.mBubbleTextureRegion, 0, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);
					}
					// Every cell first gets the tile for colour 0, the empty look, and only seeded
					// cells are overwritten below.
					bubbles[i][j].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
					
					// Only the first InitRows rows are filled, and the last column is always left
					// empty in them.
					if (i < InitRows && j < X-1) 
					{
						
						// Math.random() is below 1, so the index is 0 to 5. The stored Color is
						// shifted to 1 to 6, which keeps 0 free to mean an empty cell.
						int CurrentColor = (int) (Math.random() * 6.0);
						Colors[CurrentColor]++;
						bubbles[i][j].Color = CurrentColor+1;
						bubbles[i][j].ballColor.setCurrentTileIndex( ResolveStartAnimation(bubbles[i][j].Color));	
					}
					
					// Grid balls are excluded from per-frame updates.
					bubbles[i][j].setIgnoreUpdate(true);	
				}
			}

			int Color = NewColor();
			MyBall = new Ball (ScreenWidth / 2 - Width, TopHeight - (float) (Width*2.5) + ScreenHeight - Width*3,  Width, Width, this.mBubbleTextureRegion, Color, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);				
			MyBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(Color));		


			// The ball pops in, scaling from 0.1 to full size over 0.75 seconds with an
			// exponential ease-out.
			MyBall.ballColor.registerEntityModifier
				(new ScaleModifier(0.75f, 0.1f, 1f, EaseExponentialOut.getInstance()));

			Color = NewColor();			
			MyNextBall = new Ball (ScreenWidth / 2 - Width * 0.85f, (float) (TopHeight - (float) (Width*2.5) + ScreenHeight - Width *1.65)  + 0.3f*Width,  Width * 0.7f, Width * 0.7f, this.mBubbleTextureRegion, Color, this.getVertexBufferObjectManager(), spriteGroup, spriteAnimGroup);			
			MyNextBall.ballColor.setCurrentTileIndex(ResolveStartAnimation(Color));	

			MyNextBall.ballColor.registerEntityModifier
			(new ScaleModifier(0.75f, 0.1f, 1f, EaseExponentialOut.getInstance()));
			
			// The arrow is attached before the sprite groups, so the bubbles are drawn over it.
			// Later children are drawn on top.
			arrow = new Sprite((int)MyBall.getX()-Width/4, (int)MyBall.getY() - Width, (int) (MyBall.getWidth()*1.5), (int) MyBall.getHeight()*3, mArrowTextureRegion,getVertexBufferObjectManager());
			arrow.setIgnoreUpdate(true);
			MainScene.attachChild(arrow);
			MainScene.attachChild(this.spriteGroup);	
			MainScene.attachChild(this.spriteAnimGroup);	
			
			for (int j = 0; j < Lifes.length; j++){	
				// Each life icon gets its own copy of the tiled region, so one icon's tile index
				// can change without changing the others.
				Lifes[j] = new AnimatedSprite(Width/3 + Width*j, TopHeight - (float) (Width*2.5) + (int)ScreenHeight - Width*2, Width/3*2, Width/3*2, mFullLiveTextureRegion.deepCopy(), this.getVertexBufferObjectManager());	
				MainScene.attachChild(Lifes[j]);
			}

			// This runs only after all life sprites exist.
			DrawLifes();
			
			ScoresText = new ChangeableAlignText(ScreenWidth - EndWidth - 5, TopHeight-2.5f* Width + ScreenHeight - Width*2+2, mFont, "0", HorizontalAlign.RIGHT, 10, this.getVertexBufferObjectManager());
			MainScene.attachChild(ScoresText);
			
			target = new Sprite(0f, 0f, Width*4f, Width*4f, mEyeSightTextureRegion, this.getVertexBufferObjectManager());
			// The aim marker and the combo text start hidden, and the else branch hides them again
			// on every new game.
			target.setVisible(false);
			MainScene.attachChild(target);
			
			comboText = new ChangeableAlignText(50, 50, mFont8, "Combo x ", HorizontalAlign.CENTER, 20, this.getVertexBufferObjectManager());
			comboText.setVisible(false);
			MainScene.attachChild(comboText);
			
			


			
			// A fixed pool of 25 falling-ball sprites is created once and attached last, so they
			// draw above the grid. Each has its own copy of the region for an independent tile
			// index.
			m_arrBallsToFall = new ArrayList <AnimatedSprite> (25);
			for (int i = 0; i < 25; i++)
			{
				m_arrBallsToFall.add(new AnimatedSprite(0, 0, Width, Width, this.mBubbleTextureRegion.deepCopy(), this.getVertexBufferObjectManager()));			
				m_arrBallsToFall.get(i).setCurrentTileIndex(ResolveStartAnimation(0));	
				MainScene.attachChild(m_arrBallsToFall.get(i));	
			
			}
			
			
			
					
		

			// Fresh coordinate arrays are created each game, so no aim position carries over.
			LastCoordinates = new double[2];
			LastIntCoordinates = new int[2]; 

			IfTouched = false;
			this.MainScene.setTouchAreaBindingOnActionDownEnabled(true);
			this.MainScene.setTouchAreaBindingOnActionMoveEnabled(true);
		}
		else
		{
			for (int i = 0; i < Y; i++) 
			{
				for (int j = 0; j < X; j++) 
				{	
					bubbles [i][j].Color = 0;
					bubbles [i][j].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
					
					if (i < InitRows && j < X-1) 
					{
						// This seeding must stay the same as the first-build branch; colour 1 to 6
						// is stored and its count is added to the tallies.
						int CurrentColor = (int) (Math.random() * 6.0);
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
			// The score text is reset from the Score of 0 set above.
			ScoresText.setText(String.valueOf(Score));
			target.setVisible(false);
			comboText.setVisible(false);

			LastCoordinates = new double[2];
			LastIntCoordinates = new int[2]; 

			IfTouched = false;

		}
		

		return this.MainScene;
	}

	

}
