package gallatia.paidx;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.analytics.tracking.android.EasyTracker;
import java.util.ArrayList;
import java.util.List;

import org.andengine.AndEngine;
import org.andengine.audio.music.Music;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener {

	
	static GallaTiaActivity BubbleActivity;
	
	//----------------------------------------------------------------------------------------------------------------------
	/** The top offset of the bubble field. */
	public float TopHeight;

	/** The sceen height of the device. */
	public float ScreenHeight;
	
	/** The screen width of the device. */
	public float ScreenWidth;
	
	/** The width and the height of each bubble. */
	public int Width;

	/** The left margin of the bubble field. */
	public int StartWidth;
	
	/** The right margin of the bubble field. */
	public int EndWidth;
	
	/** The property for check , which level currently shows. */
	public int CurrentLevel;
	
	/** The maximum possible level to show. */
	public int MaxLevel;

	/** The number of the initial rows in a level. */
	public int InitRows;
	
	/** The current Score. */
	public int Score;
	
	/** The last column the moving bubble passed through. */
	public int myJ;
	
	/** The last row the moving bubble passed through. */
	public int i;
	
	/** The horizontal position where the moving bubble bounced off a wall. */
	public int WallWidth;
	
	/** The current X position of the moving bubble. */
	public float MyBallWidth;
	
	/** The current Y position of the moving bubble. */
	public float MyBallHeight;

	/** The number of bubble columns of the field. */
	public int X;

	/** The number of bubble rows of the field. */
	public int Y;

	/** The row and column where the moving bubble stopped. */
	public int[] LastIntCoordinates;
	
	/** The screen coordinates of the cell where the moving bubble stopped. */
	public double[] LastCoordinates;

	/** Some Variables to calculate the movement of the cannon's bubble. */
	public double dx,dy,M;
	
	/** Property for check if the cannon's bubble has inverse direction. */
	public boolean IfInverse;
	
	/** Property for check if the cannon's bubble has a possitive or negative direction and use it to resolve, if the cannon's bubble has inverse direction. */
	public boolean IfBigger;

	/** Variable to initialize the bubble's pathway. */
	public List<double[]> PlacesInPath;
	
	/** The number of bubbles of each color in play. */
	public int[] Colors;
	
	/** Array to fill with the existing bubbles on the field. */
	public Ball[][] bubbles;
	
	/** The life indicator sprites. */
	public AnimatedSprite[] Lifes;
	
	/** The bubble currently loaded in the cannon. */
	public Ball MyBall;
	
	/** The next bubble to shoot. */
	public Ball MyNextBall;
	
	/** Variable to check which model is the device. */
	public String model;
	
	/** Some other variables to resolve some properties. */
	public boolean IfSound,IfClose;
	
	private boolean bGameResult;
	
    public DisplayMetrics displayMetrics;

    /** The root layout of the activity. */
    public FrameLayout frameLayout;
	
	/** The button's width for the prefabric buttons. */
	public float ButtonWidth;

	/** The button's height for the prefabric buttons. */
	public float ButtonHeight;

	/** The button's width for the prefabric small buttons. */
	public float SmallButtonWidth;

	/** The button's height for the prefabric small buttons. */
	public float SmallButtonHeight;
	
	/** Initialize the Final Scene, for the win or lose screen, always depends from the bGameResult property. */
	public Scene FinalScene;
	
	/** Our main starting scene for the game, which begins every time that a level begins. 
	 * All the objects of the scene are the shooter, the field, the bubbles etc. */
	public Scene MainScene;
	
	/** The scene shown when closing the game. */
	public Scene mCloseScene;

	/** The menu scene of the game. */
	Scene mMenuScene;
	
	/** The camera object to initialize the size of the screen and the game. */
	public Camera camera;
	
	/** An object to resolve the backgound's music of the game. */
	private Music backgroundMusic;

	/** Standard vibrate method. */
	public Vibrator v;
	
	/** End of the the Variables of the class. */
	//----------------------------------------------------------------------------------------------------------------------
	
	
///////////////////////////////////////////////////////=======================================================
//-------------------------------------------------------------------------------------------------------
// Method for resolving the final scene, for the different screens for win or lose the game.
///////////////////////////////////////////////////////=======================================================
	
	public void GameEnd(boolean won)
	{
		// All saved game state is cleared first, so a finished game is never offered for resume.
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
			try{
				// If the query throws, the ReviewData table is created. The finally block then
				// queries again, so the cursor is always valid afterwards.
				mCursor = DataBase.getReadableDatabase().query("ReviewData", MyDataBase.REVIEW_COLUMN_NAME, null, null, null, null, null);
			}
			catch(Exception e)
			{
			    DataBase.getWritableDatabase().execSQL(MyDataBase.REVIEW_TABLE_CREATE);
			}
			
			finally{
				mCursor = DataBase.getReadableDatabase().query("ReviewData", MyDataBase.REVIEW_COLUMN_NAME, null, null, null, null, null);
			}
			boolean IfExists = false;
			if(mCursor.getCount()>0)
			{
				IfExists = true;
			}
			mCursor.close();
			DataBase.close();
			

			// The review scene is shown only once: on a win, when no review row exists yet, and
			// when the doubled score is at least 4000.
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
		
		// Setting MainScene to null makes onPause store an empty game instead of the board.
		this.MainScene = null;
	}
	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Pausing the game. Saves the data for the current status.
	///////////////////////////////////////////////////////=======================================================
		@Override
		protected void onPause() {
			super.onPause();
				
			// Music is paused here. onResume restarts it only while the menu scene is showing and
			// sound is on.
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
				// Only columns 0 to X-2 are stored, matching the range the movement code uses.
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
				
				values = new ContentValues();
				// The loaded ball is saved with row and column -1, and the next ball with -2, so
				// they don't collide with real cells.
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[0], -1);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[1], -1);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[2], MyBall.Color);
				DB.getWritableDatabase().insert("BubblesTable", null, values);
					
				values = new ContentValues();
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[0], -2);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[1], -2);
				values.put(MyDataBase.BUBBLES_COLUMN_NAME[2], MyNextBall.Color);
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
				values.put(MyDataBase.GAME_COLUMN_NAME[5], String.valueOf(IfSound));
				// The final flag marks whether a game can be resumed. It is true here and false in
				// the branch below.
				values.put(MyDataBase.GAME_COLUMN_NAME[6], String.valueOf(true));
				DB.getWritableDatabase().insert("GameDataTable", null, values);

				DB.getWritableDatabase().setTransactionSuccessful();
				DB.getWritableDatabase().endTransaction();
				
				DB.getWritableDatabase().beginTransaction();
				DB.getWritableDatabase().delete("ColorsData", null, null);
				values = new ContentValues();
				// Colors always has 6 entries, one per bubble color 1 to 6.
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
				// With no active game, zeroed values are stored but the sound setting is kept.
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

			}
			
			// IfClose turns a pause into a full exit after the state is saved.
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
			// This steps the ball by (dx, dy) until it hits a wall or touches a bubble. The
			// stopping cell is written to LastIntCoordinates and LastCoordinates.
			double[] ret = new double[2];

			
			int row,col,prevCol=myJ;

			// The squared distance 0.75*Width is compared to squared distances, so no square root
			// is needed. With Width 40 the threshold is 30*30 = 900.
			double Threshold = Width*0.75 * Width*0.75;
			double yCoord,xCoord;
			boolean Collision = false;
			
			Label:
			while(true)
			{
				MyBallHeight = (float) (MyBallHeight + dy);
				MyBallWidth = (float) (MyBallWidth + dx);
				// At either wall the method returns early with the bounce point. The slope M is
				// negated and IfBigger is flipped so the caller can continue on the mirrored path.
				// LastCoordinates is not updated on this path.
				if(MyBallWidth + Width>=ScreenWidth-EndWidth)
				{
					WallWidth =(int) (ScreenWidth-EndWidth - Width);
					ret[0] = MyBallWidth;
					ret[1] = MyBallHeight;
					Collision = true;
					IfInverse = true;
					IfBigger = !IfBigger;
					M = -1*M;
					return ret;
				}
				if(MyBallWidth<=this.StartWidth)
				{
					WallWidth = StartWidth;
					ret[0] = MyBallWidth;
					ret[1] = MyBallHeight;
					Collision = true;			
					IfInverse = true;
					IfBigger = !IfBigger;
					M = -1*M;
					return ret;
				}

				// Row index is rounded to the nearest row: the Y offset below TopHeight divided by
				// the bubble size, plus 0.5, then truncated toward zero. With Width 40, TopHeight
				// 100 and a ball Y of 175, the result is (int)(0.5 + 1.875) = row 2.
				row =(int)(0.5 +  ((MyBallHeight-this.TopHeight)/this.Width));

				// Odd rows are shifted by half a bubble
				if(row%2==0)
				{
					col = (int) (0.5 +  (MyBallWidth-this.StartWidth)/ this.Width);
				}
				else
				{
					// Odd rows sit half a bubble further right, so Width/2 is taken off before the
					// column is rounded. With Width 40, StartWidth 20 and a ball X of 100, an even
					// row gives column 2 and an odd row gives (int)(0.5 + 1.5) = column 2 as well.
					col = (int) (0.5  + (MyBallWidth-this.StartWidth -this.Width/2) / this.Width);
				}
				
				if(col<=0)
				{
					col = 0;
				}
				
				if(row<=0)
				{
					row=0;
				}
				// Column is capped at X-2 because the save loop in onPause and the odd-row offset
				// only use columns 0 to X-2. This also keeps the col+1 lookups below inside the
				// array.
				if(col>X-2)
				{
					col=X-2;
				}	
				
				Collision = false;		
				
				
				// Reaching the top strip, with a Y of at most one bubble size, counts as a hit, so
				// the ball sticks to the ceiling even when no bubble is there.
				if(Width>=MyBallHeight)
				{
					Collision = true;
				}
				
				if(Collision==false)
				{
					// When the ball overlaps a filled cell, it is placed in the last empty cell it
					// passed through (i, prevCol) instead. Those values are only updated when a
					// step ends with no collision.
					Collision = bubbles[row][col].Color > 0;
					if(Collision)
					{
						row=i;
						col=prevCol;
					}
				}
				if(Collision==false && row-1>=0 && col>=0)
				{
					Collision = bubbles[row-1][col].Color >0;
					if(Collision)
					{
						yCoord = (MyBallHeight-bubbles[row-1][col].getY());
						xCoord = MyBallWidth-bubbles[row-1][col].getX();
						Collision = (yCoord*yCoord+xCoord*xCoord)<Threshold;
					}
				}
				
				if(Collision==false)
				{
					// Which upper neighbour is diagonal depends on row parity. Even rows check
					// up-right (col+1) and odd rows check up-left (col-1), matching the
					// half-bubble shift.
					if(row%2==0)
					{
						if(row-1>=0)
						{
							Collision = bubbles[row - 1][col + 1].Color >0;
							if(Collision)
							{
								yCoord = MyBallHeight - bubbles[row - 1][col + 1].getY();
								xCoord = MyBallWidth - bubbles[row - 1][col + 1].getX();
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
								yCoord = MyBallHeight - bubbles[row - 1][col - 1].getY();
								xCoord = MyBallWidth - bubbles[row - 1][col - 1].getX();
								Collision = (yCoord*yCoord + xCoord*xCoord) < Threshold;
							}
						}
					}
				}

				if(Collision==false)
				{
					if(col-1>=0 && row>=0)
					{
						Collision = bubbles[row][col - 1].Color>0;
						if(Collision)
						{
							xCoord =(MyBallWidth - bubbles[row][col - 1].getX());
							// Side neighbours only compare the horizontal gap, because they sit on
							// the same row.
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
							xCoord = (bubbles[row][col + 1].getX() -MyBallWidth);
							Collision = xCoord<Width*0.75;
						}
					}
				}
				if(Collision)
				{
					break Label;
				}
				else
				{
					i=row;
					myJ=col;					
					prevCol=col;					
				}
			}

			ret[0] = MyBallWidth;
			// The returned Y is one bubble lower than the ball's final position. The target cell's
			// own coordinates are in LastCoordinates.
			ret[1] = MyBallHeight + Width;
			
			LastCoordinates[0] = bubbles[row][col].getX();
			LastCoordinates[1] = bubbles[row][col].getY();
			LastIntCoordinates[0] = row;
			LastIntCoordinates[1] = col;
			IfInverse = false;
			return ret;
		}
	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Calculates the pathway, based on the angle of the cannon to the top area.
	///////////////////////////////////////////////////////=======================================================
		
		public void CreateDeltas(double angleD)
		{
			double dX, dY, X;
			
			// The angle is in degrees from vertical. Whichever axis moves more is fixed at a step
			// of 6 pixels, and the other axis is scaled by tan. At 30 degrees, dY = -6 and dX is
			// about 3.46. At 60 degrees, dX = 6 and dY is about -3.46.
			X =  Math.tan(3.141592*angleD/180);
			
			if(angleD>0)
			{
				if(angleD>=45)
				{
					dX = 6;
					dY = -6/ X;		
				}
				else
				{
					dY = -6;
					dX = X * 6;
				}
			}
			else
			{
				if(angleD<=-45)
				{
					dX = -6;
					// For angles of -45 or less, tan is negative, so 6/X is also negative, and the
					// ball still moves upward.
					dY = 6/ X;		
				}
				else
				{
					dY = -6;
					dX = X * 6;
				}
			}
			
			final float MyBallHeight1 = this.MyBall.getY();
			final float MyBallWidth1 = this.MyBall.getX();
			
			this.dx = dX;
			this.dy = dY;
			this.MyBallHeight=MyBallHeight1;
			this.MyBallWidth=MyBallWidth1;
		}
	
	
	///////////////////////////////////////////////////////=======================================================
	//-------------------------------------------------------------------------------------------------------
	// Shows the matching scene when a started activity returns.
	///////////////////////////////////////////////////////=======================================================		
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Request codes pick which scene to show on return. 300 rebuilds the close scene
			// first, and 400 reuses the existing FinalScene.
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
			// This returns the number of colors with at least one bubble. Zero means the field and
			// cannon are empty of colors.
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
				
				this.frameLayout = new FrameLayout(this);
				final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
						
				// On unsupported devices the message is shown, the activity finishes, and the
				// process is killed after 3.5 seconds. The sleep gives the toast time to appear
				// first.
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
		    ConnectivityManager connectivityManager 
		          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		    // This only checks that an active network exists, not that it is connected.
		    // isConnected() does that check.
		    return activeNetworkInfo != null;
		}	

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
			for(int m=0;m<6;m++)
			{
				Colors[m]=0;
			}
			
			for(int m=0;m<Y;m++)
			{
				// This loop covers all X columns, including the last one that the save and
				// movement code skip.
				for(int l=0;l<X;l++)
				{
					if(bubbles[m][l].Color>0)
					{
						// Colors are numbered from 1, and index color-1 counts them. Empty cells
						// (color 0) are reset to the empty tile.
						Colors[bubbles[m][l].Color-1]=Colors[bubbles[m][l].Color-1]+1;
					}
					if(bubbles[m][l].Color==0)
					{
						bubbles[m][l].ballColor.setCurrentTileIndex(ResolveStartAnimation(0));
						bubbles[m][l].ballAnimColor.setCurrentTileIndex(ResolveStartAnimation(0));
					}
				}
			}

			// The cannon and next balls count too, so a color still in play is not seen as
			// cleared.
			Colors[MyBall.Color-1]= Colors[MyBall.Color-1]+1;
			Colors[MyNextBall.Color-1] = Colors[MyNextBall.Color-1]+1;

		}
		////////////////////////////////////////////////////////////////////////////////////////////////////$
		//END OF THE FUNCTIONALITY-----------------------------------------------------------------------
		///////////////////////////////////////////////////////////////////////////////////////////////////$

		@Override
		public EngineOptions onCreateEngineOptions() {

		// The static reference is set here, because this is the first engine callback in which the
		// activity is ready.
		BubbleActivity = this;
			
		this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
	    this.ScreenHeight = this.displayMetrics.heightPixels;
	    this.ScreenWidth = this.displayMetrics.widthPixels;
		
		camera = new Camera(0, 0, ScreenWidth, ScreenHeight);
		
		//////////////////////////////////////////////////////////////
		this.Width = (int)(this.ScreenWidth/13);
		
		this.X = (int) ((this.ScreenWidth-this.Width*2)/this.Width + 1); //In the level's X dimension (columns).
		
		this.Y = (int) (this.ScreenHeight / Width); //In the level's Y dimension (Lines).
		
		// The field uses X-1 bubbles plus half a bubble for the odd-row shift. The remaining space
		// is split between the left margin and EndWidth, and EndWidth takes the extra pixel when
		// the space is odd.
		this.StartWidth = (int) ( ( (this.ScreenWidth-Width*(X-1)-Width/2)/2) ) ;
		
		this.EndWidth = (int) ( (ScreenWidth-Width*(X-1)-Width/2) - StartWidth );
		
		this.TopHeight = (float) (Width*2.5);
		
		this.Lifes = new AnimatedSprite[5];
		
		this.Colors = new int[6];
		
    	this.bubbles = new Ball[Y][X];
    	
    	this.PlacesInPath = new ArrayList<double[]>();
    			
    	this.model = Build.MODEL;

    	
    	this.v = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);//setup vibrate method
			
		this.FillInstructions();
		
		this.ButtonWidth = (float) (this.ScreenWidth/100 *55.25);
		this.ButtonHeight = this.ButtonWidth/100 *31;
		this.SmallButtonWidth = (float) (this.ScreenWidth/100 *46.875);
		this.SmallButtonHeight = (float) (this.SmallButtonWidth/100 *26.666666666666666666666666666667);

		// Small screens of 320x480 or less get buttons at two thirds of the normal size.
		if(this.ScreenWidth<=320 && this.ScreenHeight<=480)
		{
			this.ButtonWidth = 2*this.ButtonWidth/3;
			this.ButtonHeight = 2*this.ButtonHeight/3;
			this.SmallButtonWidth = 2*this.SmallButtonWidth/3;
			this.SmallButtonHeight = 2*this.SmallButtonHeight/3;
		}
		
		final EngineOptions opt = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED , new FixedResolutionPolicy((int) ScreenWidth, (int) ScreenHeight) , camera);
		
		opt.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		return opt;
		} //-------------------------------------------------------

		@Override
		protected void onStart() {
		  super.onStart();
		  EasyTracker.getInstance().activityStart(this);
		}
	
		@Override
		public void onStop() {
		  super.onStop();
		  EasyTracker.getInstance().activityStop(this);
		}

}
