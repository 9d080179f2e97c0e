package gallatia.paidx;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener{

	public int Width;
	
	public Camera camera;
	
	public float ScreenWidth;
	public float ScreenHeight;
	
	public float SmallButtonHeight;
	public float SmallButtonWidth;

	public TiledTextureRegion mButtonTextureRegion;
	
	public Sound buttonSound;
	
	private Music backgroundMusic;
	
	public SpriteBackground mGameBackground;
	public TextureRegion mGameBackgroundRegion;
	
	public Font mFont;
	public Font mFont3;
	public Font mFont4;
	
	private Font mSmallButtonFont;
	
	

	protected TiledTextureRegion mBubbleTextureRegion;
	
	
	public Scene mCloseScene;

	private Scene mLoginScene;
	

	//Instructions:
		public TiledTextureRegion mFullLiveTextureRegion;

		public TiledTextureRegion mFingerRegion;
		public Scene instructionsScene;
		public Ball ball;
		public LoopEntityModifier lm2;
		public PathModifier pm2;
		private Entity allBack;
		private Sprite[] BackGrounds;
		private AnimatedSprite[] InstractionPages;
		private float[] currX;
		private float lastX;
	//End instructions
	
	//Review scene
		private Scene mReviewScene;
		private TextureRegion mFiveStarsTextureRegion;
	//end Rate Me
	
	
	public static Boolean IfOnKey = false;
	
	
	public int nCurrentIndex;
	
	public boolean IfSound;
	
	public String[][] strInstructions;
	
	public int i;
	
	/**
	 * Builds the five-page swipeable instructions scene once and reuses it; later calls only reset
	 * the strip to page one and mark the first page indicator as current (tile 0) and the rest as
	 * inactive (tile 1).
	 */
	public Scene CreateInstructionsScene() {
		nCurrentIndex = 0;
		if(instructionsScene != null) {
			
			// Resetting the strip to x = 0 and nCurrentIndex to 0 together keeps the drag math in
			// the touch handler consistent, since it assumes allBack sits at -nCurrentIndex *
			// ScreenWidth.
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
			    	lastX = pSceneTouchEvent.getX();
			    	currX[1] = pSceneTouchEvent.getX();

			    }
			    if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_MOVE) {
			    	currX[0] = currX[1];
			    	currX[1] = pSceneTouchEvent.getX();
			    	// Drags the strip relative to the current page's resting offset, so moving the
			    	// finger 30 px left on page 2 with ScreenWidth 480 puts allBack at -960 - 30.
			    	allBack.setPosition(pSceneTouchEvent.getX() - nCurrentIndex * ScreenWidth - lastX, instructionsScene.getY());
			    }
			    if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
			    	InstractionPages[nCurrentIndex].setCurrentTileIndex(1);
			    	boolean ifMove = true;
			    	// The swipe direction compares the release point with the previous move
			    	// sample, not the press point, so only the last motion decides the page; a tap
			    	// with no move compares against the initial 0 in currX[0].
			    	if (pSceneTouchEvent.getX() < currX[0]) {
				    	// Pages run 0..4; swiping past either end leaves the instructions and
				    	// returns to the menu instead of snapping.
				    	if (nCurrentIndex < 4)nCurrentIndex++;
				    	else {
				    		ifMove = false;
				    		CreateMenuScene();
							if ((backgroundMusic!=null) && (!backgroundMusic.isPlaying()) && (IfSound)){
								backgroundMusic.resume();
							}
				    		// The menu scene is rebuilt before the exchange so mMenuScene is set
				    		// when the transition starts.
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
				    	// Snaps the strip from wherever the drag left it to the chosen page over
				    	// 0.2 s.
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
			// allBack holds all five pages side by side, page j starting at x = ScreenWidth * j,
			// so moving it scrolls between pages.
			allBack = new Entity(0, 0);

			BackGrounds = new Sprite[5];
			InstractionPages = new AnimatedSprite[5];

			Text t;
			float y;

			for (int j=0;j<BackGrounds.length;j++){

				y = 100;
				// Each page panel is sized to the width of its first line and to one line height
				// per string, so the first line of each strInstructions row sets the panel width.
				BackGrounds[j] = new Sprite(ScreenWidth * j + (ScreenWidth - FontUtils.measureText(mFont, strInstructions[j][0])) / 2, y, FontUtils.measureText(mFont, strInstructions[j][0]), mFont.getLineHeight()*strInstructions[j].length, mGameBackgroundRegion, getVertexBufferObjectManager());
				allBack.attachChild(BackGrounds[j]);
				for (int i=0;i<strInstructions[j].length;i++){
					
					// Lines are centred within the panel by offsetting with half the width
					// difference.
					t = new ChangeableAlignText( (BackGrounds[j].getWidth() - FontUtils.measureText(mFont, strInstructions[j][i])) / 2, i*mFont.getLineHeight(), mFont, strInstructions[j][i], HorizontalAlign.LEFT, 150, getVertexBufferObjectManager());
					BackGrounds[j].attachChild(t);
				}
				if (j==0){
					
					// Finger and ball positions are expressed in multiples of Width so the demo
					// scales with the bubble size.
					final AnimatedSprite finger = new AnimatedSprite(Width * 3, ScreenHeight - Width * 10, Width * 5, Width * 7, mFingerRegion, getVertexBufferObjectManager());
					BackGrounds[j].attachChild(finger);
					
					
					// Six waypoints make the finger wander near the bottom before each simulated
					// shot.
					PathModifier.Path p = new PathModifier.Path(6);
					p.to(Width * 4, ScreenHeight - Width * 15);
					p.to(Width * 4, ScreenHeight - Width * 14);
					p.to(Width * 2, ScreenHeight - Width * 15);
					p.to(Width * 3, ScreenHeight - Width * 14);
					p.to(Width * 4, ScreenHeight - Width * 16);
					p.to(Width * 4, ScreenHeight - Width * 15);

					ball = new Ball((ScreenWidth - Width - 4) / 2 - Width / 2, ScreenHeight - Width * 5, Width-4, Width-4, mBubbleTextureRegion, 1, getVertexBufferObjectManager(), null, null);
					// The demo ball stays hidden until the finger finishes its path.
					ball.ballColor.setCurrentTileIndex(ResolveStartAnimation(1));
					ball.setVisible(false);
					BackGrounds[j].attachChild(ball.ballColor);
					
					pm2 = new PathModifier(5f, p, new PathModifier.IPathModifierListener() {
						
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
							// After the path, the finger plays its tap animation once and the ball
							// flies up; the finger loop is detached while the ball moves and
							// reattached when it lands, so the finger and ball never move at once.
							finger.animate(50, 0);
							
							ball.setVisible(true);
							ball.ballColor.registerEntityModifier(
								new MoveModifier(1, (ScreenWidth - Width - 4) / 2 - Width / 2,  (float) (Width * 5.5), ScreenHeight - Width * 5, ScreenHeight - Width * 15, new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
										finger.unregisterEntityModifier(lm2);
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
										ball.setVisible(false);
										finger.setCurrentTileIndex(0);
										finger.registerEntityModifier(lm2);
									}
								})
							);
						}
					});
					// lm2 must be assigned before any listener runs, since both the start and
					// finish callbacks of the ball modifier refer to it.
					lm2 = new LoopEntityModifier(pm2);
					finger.registerEntityModifier(lm2);
				}
			}
			
			for (int k=0;k<InstractionPages.length;k++){
				// Each indicator gets its own deep copy of the region so setting one tile index
				// does not change the others; the row of five half-Width dots is centred
				// horizontally.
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
	 * Builds the review prompt once and reuses it afterwards.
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
			
			// The two buttons split the free width into three equal gaps: left gap, button, middle
			// gap, button, right gap.
			SpriteButton review = new SpriteButton((ScreenWidth - 2 * SmallButtonWidth) / 3, y, SmallButtonWidth, SmallButtonHeight, mButtonTextureRegion, buttonSound, mSmallButtonFont, getResources().getString(R.string.review), getVertexBufferObjectManager()) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
						Press(GallaTiaActivity.this.IfSound);
					}
					else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						UnPress();
						
						// Records that the review button was pressed by inserting a row into
						// ReviewData before opening the store page.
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
						// Skipping goes on to the final scene.
						SceneExchange.Exchange(GallaTiaActivity.this.mEngine, GallaTiaActivity.this.mEngine.getScene(), CreateFinalScene(true), ScreenWidth, ScreenHeight, camera);
					}
					return true;
				}
			};
			
			
			y += SmallButtonHeight + 10;
			
			// The stars image keeps its aspect ratio: its height is about 20.06% of the screen
			// width, e.g. 480 px wide gives about 96 px tall.
			Sprite stars = new Sprite(0, y, ScreenWidth, (float) (ScreenWidth / 100.0f * 20.063694267515923566878980891719), mFiveStarsTextureRegion, getVertexBufferObjectManager());
			Background.attachChild(stars);
			
			review.setCurrentTileIndex(0);
			// Buttons ignore updates so their tile stays as set by Press and UnPress.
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
	 * Builds the login prompt once; both buttons currently lead to a new main scene.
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

	//Menu:
		Scene mMenuScene;
		
	
	
	/**
	 * Key handling applies only while IfOnKey is true; otherwise every key is consumed. Back from
	 * the menu opens the close dialog, back from the close dialog finishes the activity, and back
	 * from any other scene returns to the menu, resuming music if sound is enabled.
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
	        	// Menu on the menu scene does nothing, avoiding a transition to itself.
	        	if (mEngine.getScene() == mMenuScene)return true;
				if ((backgroundMusic!=null) && (!backgroundMusic.isPlaying()) && (IfSound)){
					backgroundMusic.resume();
				}
	        	SceneExchange.Exchange(mEngine, mEngine.getScene(), CreateMenuScene(), ScreenWidth, ScreenHeight, camera);
	        }
	        else if (pKeyCode == KeyEvent.KEYCODE_HOME) {
	            // Music is paused before onPause so it does not keep playing.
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
		
	

}
