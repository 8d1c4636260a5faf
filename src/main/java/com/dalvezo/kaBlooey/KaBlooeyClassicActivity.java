/*
 * Runs the classic mode: most overrides just call BaseKaBlooeyActivity. It adds two things of its
 * own. First, a coloured background whose shade changes as the score passes multiples of 10.
 * Second, a deletion pass that handles only bomb bodies flagged by the contact listener. bgR, bgG
 * and bgB hold the current colour; onLoadScene sets it and adjustScore changes it.
 */
package com.dalvezo.kaBlooey;

import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Calendar;
import java.util.Iterator;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;

public class KaBlooeyClassicActivity extends BaseKaBlooeyActivity {	
	private static final String TAG = "kaBlooey";
	
	/**
	 * Starting colour is dark blue (0, 0, 0.5). Each component is kept below 1 by the gate in
	 * adjustScore.
	 */
	public float bgR = 0.0f;
	public float bgG = 0.0f;
	public float bgB = 0.5f;

	@Override
	public Engine onLoadEngine() {
		return super.onLoadEngine();
	}

	@Override
	public void onLoadResources() {
		super.onLoadResources();

	}

	@Override
	public Scene onLoadScene() {
		// The return value of super is ignored; super is expected to have created mScene, which
		// gets the background and is returned.
		super.onLoadScene();
		
		mScene.setBackground(new ColorBackground(bgR, bgG, bgB));
		
		return mScene;
	}
	
	@Override
	public void onLoadComplete() {
		super.onLoadComplete();
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		super.onAccelerometerChanged(pAccelerometerData);
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	public void bombTimeHandling(float pSpawnDelay) {
		super.bombTimeHandling(pSpawnDelay);
	}

	@Override
	public void addBomb(float pX, float pY) {
		super.addBomb(pX, pY);
	}	

	@Override
	public void removeBomb(final AnimatedSprite bomb) {
		super.removeBomb(bomb);
	}

	@Override
	public void removeBucket(final Shape bucket) {
		super.removeBucket(bucket);
	}
		
	// method to destroy all bodies queued for deletion
	@Override
	public void removeObjectsSetForDestruction() {
		// Only bodies of type CATEGORYBIT_BOMB are handled; flagged bodies of other types stay in
		// the world after this pass. A bomb with otherInfo 0 (a building contact, per the
		// listener) skips both branches and is only removed.
		Iterator<Body> i = mPhysicsWorld.getBodies();
		Body body;
		while(i.hasNext()) {
			body = i.next();
			// make sure this body has user data AND 
			// make sure this body is scheduled for deletion
			if(body.getUserData() != null && ((UserDataHolder) body.getUserData()).getDelete()) {
				// if type is BOMB
				if(((UserDataHolder) body.getUserData()).getType() == CATEGORYBIT_BOMB) {
					// if the contactType is set to one, bomb was just caught by bucket
					if(((UserDataHolder) body.getUserData()).getOtherInfo() == 1) {
						// increase the total score by 1
						adjustScore(1);
						if (isSoundOn) mBombCaughtSound.play(); // don't play sound if off
						// lower the drop speed of the bombs
						bombDropSpeed = bombDropSpeed - 0.01f;
					} else if(((UserDataHolder) body.getUserData()).getOtherInfo() == 2) {
						// otherwise, bomb hit the ground
						// add an explosion to the scene
						makeExplosion(body.getPosition());

						// destroy the bucket approprately
						switch(curLives) {
						case 1:
							removeBucket(bucket1);
							isLoss = true;
							Log.d(TAG, "Stopping Timer");
							endTime = Calendar.getInstance().getTimeInMillis();
							timeTaken += (endTime - startTime);
							Log.d(TAG, "Final Time Taken: " + timeTaken);
							break;
						case 2:
							removeBucket(bucket2);
							break;
						case 3:
							removeBucket(bucket3);
							break;
						default:
							Log.w(TAG, "Game is over... why are you still here?");
							break;
						}
						// decrement the lives
						adjustLives(-1);
					}
					removeBomb((AnimatedSprite) ((UserDataHolder) body.getUserData()).getData());	
				}
			}
		}
	}
	
	@Override
	public void makeExplosion(Vector2 pt) {
		super.makeExplosion(pt);
	}
	
	@Override
	public void setResults() { // should really use bundle, but this works
		super.setResults();
	}
	
	/**
	 * The colour changes only when curScore is a multiple of 10 and every component is still below
	 * 1. Trace: score 10 gives (0.05, 0.05, 0.55) and score 40 gives (0.2, 0.2, 0.7). It keeps
	 * rising by 0.05 per step until a component reaches 1, after which nothing changes.
	 */
	@Override
	public void adjustScore(int toAdd) {
		super.adjustScore(toAdd);
		// brighten the background every 10 points
		if((bgR < 1) && (bgG < 1) && (bgB < 1) && (curScore%10 == 0))
		{
			// Scores 50, 100 and 150 first reset to a preset shade, then the step below adds 0.05.
			// For example, score 50 ends at (0.35, 0.05, 0.35).
			if(curScore == 50) { bgR = 0.3f; bgG=0.0f; bgB=0.3f; }
			else if(curScore == 100) { bgR = 0.5f; bgG=0.0f; bgB=0.0f; }
			else if(curScore == 150) { bgR = 0.0f; bgG=0.5f; bgB=0.0f; }
			bgR += 0.05f;
			bgG += 0.05f;
			bgB += 0.05f;
			mScene.setBackground(new ColorBackground(bgR, bgG, bgB));
		}
	}

	@Override
	public void adjustLives(int toAdd) {
		super.adjustLives(toAdd);
	}

	@Override
	protected int getLayoutID() {
		return super.getLayoutID();
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return super.getRenderSurfaceViewID();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
