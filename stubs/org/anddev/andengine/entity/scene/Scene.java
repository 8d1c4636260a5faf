// Stand-in for AndEngine GLES1's Scene: runs its update handlers in order, then its children,
// keeps its background and child scene, and hands touch events to its touch listener.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private IBackground mBackground = new ColorBackground(0, 0, 0);
	private Scene mChildScene;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// A handler registered during this pass, such as a timer re-arming itself, runs next pass.
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		super.onUpdate(pSecondsElapsed);
	}

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		return this.mOnSceneTouchListener != null
				&& this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}
}
