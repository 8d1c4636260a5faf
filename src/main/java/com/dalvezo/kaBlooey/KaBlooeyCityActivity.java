/*
 * Runs a city game mode on top of KaBlooeyPlusActivity: a row of static buildings sits under three
 * linked buckets, and bombs, powerups and buildings flagged by KaBlooeyContactListener are removed
 * and scored by removeObjectsSetForDestruction. onLoadResources must run before makeBuckets,
 * because it builds the static BUILDING_FIXTURE_DEF that makeBuildings passes to every building
 * body. buildingCount is shared by makeBuildings, the deletion pass, the toast handler and
 * setResults. Once curScore reaches 100 that count stops falling, and it is the number reported in
 * the toast and in the result Intent.
 */
package com.dalvezo.kaBlooey;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;

import java.util.Calendar;
import java.util.Iterator;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;

public class KaBlooeyCityActivity extends KaBlooeyPlusActivity {	
	public static final short CATEGORYBIT_BUILDING = 16;
	public static short MASKBITS_BUILDING = 2;
	/**
	 * Static, so every instance shares it and each onLoadResources call replaces it; makeBuildings
	 * gets a null def if it runs before onLoadResources has set it.
	 */
	public static FixtureDef BUILDING_FIXTURE_DEF; //careful, static
	
	/**
	 * Posting a message gets the toast shown on the thread that built this Handler, whatever
	 * thread sends it. what 0 means no building was saved and 1 reports the count; other values
	 * are ignored. buildingCount is read when the message is handled, not when it is sent.
	 */
	private Handler toastMaker = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				makeToast("You didn't save a single building!");
				break;
			case 1:
				makeToast("You saved " + buildingCount + " buildings!");
				break;
			}
		}
	};

	/**
	 * super runs first, so the masks set here replace whatever it set. The fixture defs are then
	 * rebuilt, since a FixtureDef keeps the short mask it was created with and would not see the
	 * new statics.
	 */
	public void onLoadResources() {
	    super.onLoadResources();
	    // The masks are bit sets: walls 31 (1+2+4+8+16) and bombs 21 (16+4+1) include the building
	    // bit 16, while buckets 11 (8+2+1) and powerups 5 (4+1) lack it, so buckets and powerups
	    // never collide with buildings.
	    MASKBITS_WALL = 31;
		MASKBITS_BOMB = 21;
		MASKBITS_BUCKET = 11;
		MASKBITS_BUILDING = 2;
		MASKBITS_POWERUP = 5;
		bombFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false, CATEGORYBIT_BOMB, MASKBITS_BOMB, (short)0);     
		powerupFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false, CATEGORYBIT_POWERUP, MASKBITS_POWERUP, (short)0);
		BUILDING_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f, false, CATEGORYBIT_BUILDING, MASKBITS_BUILDING, (short)0);
		// check for the christmas month
		// Only the background asset changes by month. Both branches pack a 718x478 image into a
		// 1024x1024 atlas.
		if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER) {
			mBuildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		     
			SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			mBackgroundTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(mBuildableBitmapTextureAtlas, this, "xmascitybg.svg", 718, 478);
		} else {
			mBuildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		     
			SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			mBackgroundTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(mBuildableBitmapTextureAtlas, this, "citybg.svg", 718, 478);
		}
		try {
		    // Regions are packed with 1 px spacing; if packing fails the error is only logged and
		    // the atlas is still loaded below.
		    mBuildableBitmapTextureAtlas.build(new BlackPawnTextureBuilder<>(1));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
		    Debug.e(e);
		}
		mEngine.getTextureManager().loadTexture(mBuildableBitmapTextureAtlas);
	}
	
	// method to destroy all bodies queued for deletion
	public void removeObjectsSetForDestruction() {
		Iterator<Body> i = mPhysicsWorld.getBodies();
		Body body;
		while(i.hasNext()) {
			body = i.next();
			// make sure this body has user data AND 
			// make sure this body is scheduled for deletion
			if(body.getUserData() != null && ((UserDataHolder) body.getUserData()).getDelete()) {
				switch(((UserDataHolder) body.getUserData()).getType()) {
				// bomb
				case CATEGORYBIT_BOMB:
					// Per the listener, 1 means the bomb hit a bucket and 2 means it hit the
					// ground; 0 (a building hit) matches neither case, so the bomb is just removed
					// with no score or life change.
					switch(((UserDataHolder) body.getUserData()).getOtherInfo()) {
					case 1:
						adjustScore(1); // caught
						if (isSoundOn) mBombCaughtSound.play(); // don't play sound if off
						bombDropSpeed = bombDropSpeed - 0.01f; // BOMB DROP SPEED INCREASE 1!
						//SAVE BUILDING LOGIC
						if (curScore == 100) {
							if (buildingCount > 0) {
								// here, we've saved atleast one building
								toastMaker.sendEmptyMessage(1);
							} else {
								// here, there was no possible way to save a single building
								toastMaker.sendEmptyMessage(0);
							}
						}
						break;
					case 2:
						// explode
						makeExplosion(body.getPosition());
						
						// destroy bucket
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
						
						// adjust lives
						adjustLives(-1);
						break;
					}
					removeBomb((AnimatedSprite) ((UserDataHolder) body.getUserData()).getData());	
					break;
				// powerup
				case 3:
					// Only a bucket contact sets the powerup active; a bomb-area contact removes
					// it with no effect.
					if( ((UserDataHolder) body.getUserData()).isPowerupActive() ) {
						if (isSoundOn) mPowerupSound.play();
						activatePowerup( ((UserDataHolder) body.getUserData()).getOtherInfo()); 
					}
					removeAnimatedSprite((AnimatedSprite) ((UserDataHolder) body.getUserData()).getData());
					break;
				// building
				case 4: 
					Log.d(TAG, "Removing Building");
					removeShape((Rectangle)((UserDataHolder) body.getUserData()).getData());
					// The count only falls while curScore is below 100, which freezes the number
					// of saved buildings once the threshold is reached.
					if (curScore < 100)
						buildingCount--;
					
					break;
				}
			}
		}
	}
	
	/**
	 * Buckets are 64 wide at x=328, so each is centred on x=360 at y 380, 305 and 230. A
	 * horizontal prismatic joint to groundBody lets each bucket slide only sideways.
	 */
	public void makeBuckets() { 
		makeBuildings(); // put these here to get them to update in the correct z-axis. klucgy to be sure
		// BUCKET 1
		bucket1 = new Rectangle(328, 380, 64, 15);
		FixtureDef bucketFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0);
		bucket1Body = PhysicsFactory.createBoxBody(mPhysicsWorld, bucket1, BodyDef.BodyType.DynamicBody, bucketFixtureDef);
		// connect the bucket with a prismatic joint
		PrismaticJointDef bucket1PJointDef = new PrismaticJointDef();
		bucket1PJointDef.collideConnected = true;
	    bucket1PJointDef.initialize(bucket1Body, groundBody, new Vector2(360, 240), new Vector2(1, 0));
	    mPhysicsWorld.createJoint(bucket1PJointDef);
	    
	    mScene.attachChild(bucket1);

		// Type 1 is what the listener treats as a bucket: it counts as a catch for bombs and
		// activates powerups.
		bucket1Body.setUserData(
			new UserDataHolder(bucket1, (short) 1)
		);
		// set as bullet for continuous collision detection
		bucket1Body.setBullet(true);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bucket1, bucket1Body, true, true));
		
		// BUCKET 2
		bucket2 = new Rectangle(328, 305, 64, 15);
		bucket2Body = PhysicsFactory.createBoxBody(mPhysicsWorld, bucket2, BodyDef.BodyType.DynamicBody, bucketFixtureDef);
		// connect the bucket with a prismatic joint
		PrismaticJointDef bucket2PJointDef = new PrismaticJointDef();
		bucket2PJointDef.collideConnected = true;
	    bucket2PJointDef.initialize(bucket2Body, groundBody, new Vector2(360, 240), new Vector2(1, 0));
	    mPhysicsWorld.createJoint(bucket2PJointDef);

	    mScene.attachChild(bucket2);

		bucket2Body.setUserData(
			new UserDataHolder(bucket2, (short) 1)
		);
		// set as bullet for continuous collision detection
		bucket2Body.setBullet(true);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bucket2, bucket2Body, true, true));
		
		// BUCKET 3
		bucket3 = new Rectangle(328, 230, 64, 15);
		bucket3Body = PhysicsFactory.createBoxBody(mPhysicsWorld, bucket3, BodyDef.BodyType.DynamicBody, bucketFixtureDef);
		// connect the bucket with a prismatic joint
		PrismaticJointDef bucket3PJointDef = new PrismaticJointDef();
		bucket3PJointDef.collideConnected = true;
	    bucket3PJointDef.initialize(bucket3Body, groundBody, new Vector2(360, 240), new Vector2(1, 0));
	    mPhysicsWorld.createJoint(bucket3PJointDef);

	    mScene.attachChild(bucket3);

		bucket3Body.setUserData(
			new UserDataHolder(bucket3, (short) 1)
		);
		// set as bullet for continuous collision detection
		bucket3Body.setBullet(true);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bucket3, bucket3Body, true, true));
		
		// joining lasers (all buckets must move at once)
		DistanceJointDef bucketDJointDef = new DistanceJointDef();
		bucketDJointDef.collideConnected = true;
		bucketDJointDef.initialize(bucket3Body, bucket2Body, bucket3Body.getWorldCenter().sub(3, 0), bucket2Body.getWorldCenter().add(3, 0));
		mPhysicsWorld.createJoint(bucketDJointDef);
		
		DistanceJointDef bucketDJointDef1 = new DistanceJointDef();
		bucketDJointDef1.collideConnected = true;
		bucketDJointDef1.initialize(bucket3Body, bucket2Body, bucket3Body.getWorldCenter().add(3, 0), bucket2Body.getWorldCenter().sub(3, 0));
		mPhysicsWorld.createJoint(bucketDJointDef1);
		
		DistanceJointDef bucketDJointDef2 = new DistanceJointDef();
		bucketDJointDef2.collideConnected = true;
		bucketDJointDef2.initialize(bucket2Body, bucket1Body, bucket2Body.getWorldCenter().sub(3, 0), bucket1Body.getWorldCenter().add(3, 0));
		mPhysicsWorld.createJoint(bucketDJointDef2);
		
		DistanceJointDef bucketDJointDef3 = new DistanceJointDef();
		bucketDJointDef3.collideConnected = true;
		bucketDJointDef3.initialize(bucket2Body, bucket1Body, bucket2Body.getWorldCenter().add(3, 0), bucket1Body.getWorldCenter().sub(3, 0));
		mPhysicsWorld.createJoint(bucketDJointDef3);
	}
	
	public void makeBuildings() {
		int buildingWidth = 100;
		// these are the displacements down from the original axis, really a y-coord
		int[] buildingYs = {245, 320, 395};
		// these are the heights of the building
		int[] buildingHeights= {249, 174, 99};
		//give height randomly to buildings
		Rectangle r;
		Body body;
		// Columns step 101 px (100 wide plus a 1 px gap) from x=0 while x < CAMERA_WIDTH. Each
		// column picks index 0–2 at random.
		for (int curPosition = 0; curPosition < CAMERA_WIDTH; curPosition += (buildingWidth+1)) {
			int buildingIndex =  MathUtils.random(0,2);
			// Each y plus its height gives 494 (245+249, 320+174, 395+99), so all buildings share
			// a bottom edge at 494.
			r = new Rectangle(curPosition, buildingYs[buildingIndex], buildingWidth, buildingHeights[buildingIndex]);
			r.setColor(0.1f, 0.1f, 0.1f);	
			body = PhysicsFactory.createBoxBody(mPhysicsWorld, r, BodyDef.BodyType.StaticBody, BUILDING_FIXTURE_DEF);
			// Type 4 is the listener's building case: a bomb contact flags both the bomb and this
			// building for deletion.
			body.setUserData(new UserDataHolder(r, (short) 4));
			mScene.attachChild(r);
			mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(r, body, true, true));
		}
		// This is a constant, not the number of rectangles the loop made; the two agree only for
		// CAMERA_WIDTH from 708 to 808 (eight columns, at x=0 to 707).
		buildingCount = 8;
	}
	
	public void setResults() { // should really use bundle, but this works
		Log.d(TAG, "Setting Results");
		Intent results = new Intent();
		results.putExtra("Score", curScore);
		results.putExtra("Loss", isLoss);
		// The Buildings extra is present only at curScore >= 100, so the receiver must handle its
		// absence.
		if (curScore >= 100)
			results.putExtra("Buildings", buildingCount);
		// On a loss the elapsed time was already added when the last bucket was removed, so it is
		// added here only for a non-loss.
		if (!isLoss){
			Log.d(TAG, "Not Loss - Stopping Timer");
			endTime = Calendar.getInstance().getTimeInMillis();
			timeTaken += (endTime - startTime);
			Log.d(TAG, "Not Loss - Final Time Taken: " + timeTaken);
		}
		results.putExtra("Time", timeTaken);
		Log.d(TAG, "Sent Time Taken: " + timeTaken);
		setResult(Activity.RESULT_OK, results);
		Log.d(TAG, "Done Setting Results");
	}
	
	public void makeToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	

}
