package gallatia.paidx;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.MotionEvent;
import java.util.ArrayList;
import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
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

public class GallaTiaActivity extends BaseGameActivity implements IOnSceneTouchListener {

	public Camera camera;
	public Scene FinalScene;
	private Music backgroundMusic;
	public boolean IfSound;

	public static Boolean IfTouched=false;

	public float ScreenWidth, ScreenHeight;
	public float ButtonWidth, ButtonHeight;
	public float SmallButtonWidth, SmallButtonHeight;
	public boolean ifRowMoves;

	public Sprite closeBackground;


	public Sound buttonSound;
	public Sound clapsSound;

	public SpriteButton yes;
	public SpriteButton no;


	public TextureRegion mGameBackgroundRegion;
	public SpriteBackground mGameBackground;
	public TextureRegion mGameOverTextureRegion;
	public TextureRegion mScreenClearedTextureRegion;
	public TiledTextureRegion mButtonTextureRegion;
	public TextureRegion mMenuXTextureRegion;
	public TextureRegion mMenuVTextureRegion;

	public Font mFont, mFont2;
	public Font mFont6, mFont7;

	public Font mFont5;
	private Font mFont51, mFont52;

	public int i;

	protected Intent MarketIntent;

	public int Score;

	public Scene mCloseScene;
	public Scene mVersionScene;
	Scene mMenuScene;

	private String mLink;

	private Font mButtonFont;
	private Font mSmallButtonFont;

	/**
	 * Builds the end-of-round scene: header image, score, the stored best score and a New Game
	 * button, stacked top to bottom. DivideHeight is the running y of the next item, so each block
	 * must add its own height before the next is placed.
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
			// The header image keeps an aspect of 15.75 height per 100 width. For ScreenWidth 480
			// that is 75.6 pixels, and the next item starts there.
			DivideHeight += ScreenWidth/100*15.75;
		} else {
			final Sprite GameOverSprite = new Sprite(ScreenWidth*0.1f,
					DivideHeight, ScreenWidth*0.8f, 
					(float) (ScreenWidth*0.8/100*31.25),
					mGameOverTextureRegion, getVertexBufferObjectManager());
			FinalScene.attachChild(GameOverSprite);
			// The sprite is drawn at 80% width, but the advance uses the full width, leaving a gap
			// below it. For ScreenWidth 480 the sprite is 120 high but DivideHeight moves by 150.
			DivideHeight += ScreenWidth/100*31.25;
		}
		// Each label is drawn twice with two fonts. The second copy is placed at 99% of x and 101%
		// of y of the first, so the offset grows with the position on screen instead of being a
		// fixed number of pixels.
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

			// The non-cleared branch advances by 1.3 times the height of the score label, not by a
			// font line height as in the cleared branch.
			DivideHeight += ScoreTextShadow.getHeight() * 1.3f;
		}
		// Doubling happens only after the score lines are built, so the text shows the undoubled
		// value next to "x 2 =". The doubled value is what gets compared with and saved as the
		// best score. Calling this method twice on a cleared screen would double Score again.
		if (IfScreenCleared) {

			Score *= 2;
		}

		int BestScore = 0;

		MyDataBase MyDB = new MyDataBase(this);
		// Rows are ordered by the score column ascending, so the last row holds the highest. With
		// an empty table BestScore stays 0, and any positive score becomes the new best.
		Cursor TopScore = MyDB.getReadableDatabase().query("ScoresTable",
				MyDataBase.SCORE_COLUMN_NAME, null, null, null, null,
				MyDataBase.SCORE_COLUMN_NAME[1]);

		if (TopScore.getCount() > 0) {
			TopScore.moveToLast();
			BestScore = TopScore.getInt(1);
		}

		TopScore.close();
		MyDB.close();

		// Only a strictly higher score replaces the stored one, so equal scores leave the table
		// untouched. The displayed best below uses the updated value.
		if (Score > BestScore) {

			BestScore = Score;

			// The table only ever holds the best score
			MyDataBase MyDB2 = new MyDataBase(this);
			ContentValues Values = new ContentValues();

			// The first column is stored as an empty string; only the score column is read back.
			Values.put(MyDataBase.SCORE_COLUMN_NAME[0], "");
			Values.put(MyDataBase.SCORE_COLUMN_NAME[1], String.valueOf(Score));

			// The delete runs before and outside the transaction; the insert is then wrapped on
			// its own. Both go through the same helper, which is what keeps the table to one row.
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
						// IfTouched is static, so its value survives across instances of this
						// activity.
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

			// This increment does not affect the returned scene. The button is the last item
			// placed.
			DivideHeight += ButtonHeight + 10 * (0 + 1);

			return FinalScene;
	}
	
	/**
	 * Shows the lines in data centred from a quarter of the screen height down, then an update
	 * button and a skip button on the row below them. This replaces the current scene directly,
	 * without SceneExchange.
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
		
		// Two buttons split the free width into three equal gaps. For ScreenWidth 480 and
		// SmallButtonWidth 120 each gap is 80, so the buttons start at x 80 and x 280.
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
					
					// Reads mLink at touch time, not the link argument, so a later call to this
					// method changes where an earlier button points.
					MarketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLink));
					// An android resource id is passed as the intent flags value.
					MarketIntent.setFlags(android.R.id.background);
					startActivityForResult(MarketIntent, 200);
				}

				return true;
			}
		};
		 // The yes and no fields are shared with the close scene; whichever scene was built last
		 // owns them.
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
	 * Builds the quit dialog once and reuses it on later calls. The text and buttons sit at fixed
	 * pixel heights 160 and 200 rather than values scaled to the screen.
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
						// Finishes the activity returned by getInstance and then this one.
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
						// Background music is resumed only when sound is on and the track exists
						// and is not already playing. The yes path does not touch it.
						if(backgroundMusic!=null &&
								!backgroundMusic.isPlaying()&& IfSound)
							backgroundMusic.resume();
						UnPress();

						// Returns to mMenuScene as stored, unlike the version scene's skip button,
						// which builds a fresh one with CreateMenuScene.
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
}
