/*
 * Switches the engine to a new scene with a slide: the scene is placed one screen width to the
 * right, made current, and then moved to x 0 over half a second.
 */
package gallatia.paidx;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.IModifier;

public class SceneExchange {
	
	public static void Exchange (Engine p_Engine, Scene p_FirstScene, Scene p_SecondScene
			, final float p_ScreenWidth, float p_ScreenHeight, Camera p_Camera){
		p_SecondScene.setPosition(p_ScreenWidth, 0);
		// Binding keeps move events going to the touch area that received the finger down, even
		// after the finger leaves it.
		p_SecondScene.setTouchAreaBindingOnActionDownEnabled(true);
		p_SecondScene.setTouchAreaBindingOnActionMoveEnabled(true);
		p_Engine.setScene(p_SecondScene);
		p_SecondScene.registerEntityModifier(new MoveModifier(0.5f, p_ScreenWidth, 0, 0f, 0f, new IEntityModifier.IEntityModifierListener(){
			@Override
			public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {}
			@Override
			public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {}
		}));
		
	}
	
	
}
