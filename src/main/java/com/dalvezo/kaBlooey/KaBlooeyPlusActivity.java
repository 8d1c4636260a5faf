/*
 * Runs the "Plus" variant of the bomb-catching game on top of BaseKaBlooeyActivity, and most of
 * its lifecycle, scoring and removal overrides just call the superclass. onLoadResources resets
 * the collision masks, rebuilds the bomb and powerup fixture definitions, and picks background,
 * bomb and powerup art by the current month and day. addBomb spawns either a bomb or one of five
 * tinted powerups, tagging each body with a UserDataHolder whose type and code drive
 * removeObjectsSetForDestruction. That sweep scores caught bombs, costs lives on exploded ones,
 * and hands collected powerups to activatePowerup. activatePowerup changes the shared
 * bombDropVelocity and bombDropDirection and pushes them to every falling body through
 * updateDrops.
 */
package com.dalvezo.kaBlooey;

import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

public class KaBlooeyPlusActivity extends BaseKaBlooeyActivity {
	// ===========================================================
	// Constants
	// ===========================================================
	public final static short CATEGORYBIT_POWERUP = 8;
	/**
	 * In Box2D filtering two fixtures touch only when each one's category bit is in the other's
	 * mask; a mask of 5 lacks bit 8, so powerups never collide with each other.
	 */
	public static short MASKBITS_POWERUP = 5;
	/**
	 * Assigned only in onLoadResources, so it stays null and addBomb cannot build a powerup body
	 * before resources are loaded.
	 */
	public static FixtureDef powerupFixtureDef;
	public static int buildingCount = 0;

	// ===========================================================
	// Fields
	// ===========================================================
	public TextureRegion mBackgroundTextureRegion;
	/**
	 * All five powerup kinds share this region; addBomb tells them apart only by tint and by the
	 * code stored in their UserDataHolder.
	 */
	public TiledTextureRegion mPowerupSlowTextureRegion;
	public BuildableBitmapTextureAtlas mBuildableBitmapTextureAtlas;
	public BuildableBitmapTextureAtlas mBuildableBitmapTextureAtlas2;
	public Sound mPowerupSound;
	public TiledTextureRegion mXmasTextureRegion;
	public float bgR = 0.0f;
	public float bgG = 0.0f;
	public float bgB = 0.5f;
	/**
	 * At most one santa flies at a time: activatePowerup builds it only while this is null, and
	 * the path's finish listener sets it back to null.
	 */
	private AnimatedSprite santa;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public Engine onLoadEngine() {

		return super.onLoadEngine();
	}

	@Override
	public void onLoadResources() {
		super.onLoadResources();
		//Collision Bitmasks for powerups
		MASKBITS_WALL = 15;
		MASKBITS_BOMB = 5;
		MASKBITS_BUCKET = 11;
		MASKBITS_POWERUP = 5;
		//Re-create Fixture Defs:
		bombFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false, CATEGORYBIT_BOMB, MASKBITS_BOMB, (short) 0);
		// Powerups share the bombs' density 1, friction 0.5 and restitution 0.5. Because both
		// masks are 5 and neither contains bit 8, bombs and powerups pass through each other.
		powerupFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false, CATEGORYBIT_POWERUP, MASKBITS_POWERUP, (short) 0);

		// One Calendar read serves every month check in this method, so the background and the
		// sprite set come from the same moment.
		Calendar c = Calendar.getInstance();
		// December through February all get the winter background.
		if (c.get(Calendar.MONTH) == Calendar.DECEMBER || c.get(Calendar.MONTH) == Calendar.JANUARY || c.get(Calendar.MONTH) == Calendar.FEBRUARY) {
			this.mBuildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			this.mBackgroundTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuildableBitmapTextureAtlas, this, "plusbgxmas.svg", 718, 478);
		} else {
			//Setup all the textures:
			this.mBuildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			this.mBackgroundTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBuildableBitmapTextureAtlas, this, "backgroundtest3.svg", 718, 478);
		}
		try {
			// Packing must finish before the atlas is loaded, and the builder's argument is the
			// spacing in pixels between packed sources. A packing failure is only logged, and the
			// atlas is still loaded.
			this.mBuildableBitmapTextureAtlas.build(new BlackPawnTextureBuilder<>(1));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Debug.e(e);//TODO: Display better message.
		}
		this.mEngine.getTextureManager().loadTexture(this.mBuildableBitmapTextureAtlas);

		//Setup all the textures:
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Unlike the packed atlas above, this atlas uses fixed positions: bomb art at 0,0, powerup
		// art at 0,65 and, in December, santa at 65,65.
		BitmapTextureAtlasTextureRegionFactory.createFromSource(this.mBitmapTextureAtlas, new TransparentBitmapTextureAtlasSource(512, 512), 0, 0);

		// Only December loads mXmasTextureRegion. addBomb gates the type 14 powerup on the same
		// month check, so the region exists whenever a santa can be created.
		if (c.get(Calendar.MONTH) == Calendar.DECEMBER) {
			this.mBombTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "ornament.svg", 64, 64, 0, 0, 2, 1);
			this.mPowerupSlowTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "powerupxmas.svg", 64, 64, 0, 65, 2, 1);
			// Santa's strip is 1 column by 3 rows, and activatePowerup's animate(500) cycles
			// through those frames.
			this.mXmasTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "santa.png", 65, 65, 1, 3);
		} else if (c.get(Calendar.MONTH) == Calendar.FEBRUARY && c.get(Calendar.DATE) <= 14) {
			// This branch covers February only while DATE is at most 14. The rest of February falls
			// through to the default sprites.
			this.mBombTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "heart.svg", 64, 64, 0, 0, 2, 1);
			this.mPowerupSlowTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "whiteheart.svg", 64, 64, 0, 65,
					2, 1);
		} else {
			// Reached in every month except December and the first 14 days of February.
			this.mBombTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "bomb2.svg", 64, 64, 0, 0, 2, 1);
			this.mPowerupSlowTextureRegion = SVGBitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "powerupslow.svg", 64, 64, 0,
					65, 2, 1);
		}
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		//Setup the sounds
		if (isSoundOn) {
			SoundFactory.setAssetBasePath("sound/");
			try {
				// The sound exists only when sound was on at load; the removal sweep checks
				// isSoundOn again before playing it.
				this.mPowerupSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "powerup.wav");
			} catch (final IOException e) {
				Log.d(TAG, "Sound Problem!: " + e);
			}
		}
	}

	@Override
	public Scene onLoadScene() {
		super.onLoadScene();
		//Re-Set Background
		this.mScene.setBackground(new SpriteBackground(new Sprite(0, 0, this.mBackgroundTextureRegion) {
			@Override
			protected void onInitDraw(final GL10 pGL) {
				super.onInitDraw(pGL);
				// Texturing and the texture-coordinate array are switched on before the sprite
				// draws, and dithering softens color banding in the large background.
				GLHelper.enableTextures(pGL);
				GLHelper.enableTexCoordArray(pGL);
				GLHelper.enableDither(pGL);
			}
		}));

		return this.mScene;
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
	public void addBomb(final float pX, final float pY) {
		// One draw in [0,100) picks the object: 80 up to 95 gives a powerup (15%) and the rest
		// gives a bomb, so 87.3 yields a powerup and 42.0 a bomb.
		float rand = MathUtils.random(0.0f, 100.0f);
		final AnimatedSprite bomb;
		Body body;
		//Powerup Power function
		if (80 <= rand && rand < 95) { //Use a powerup.  15% Chance
			//Set random Color
			rand = MathUtils.random(0.0f, 100.0f);
			//If it is during the christmas season, then you have a 5% chance of getting santa
			if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER && 95 <= rand && rand < 100) {
				// Type 3 marks a powerup, and the last argument is the code activatePowerup
				// switches on. In December the 95 to 100 band goes to santa, so the red direction
				// powerup drops from 25% to 20% of powerups.
				bomb = new AnimatedSprite(pX, pY, 32, 32, this.mPowerupSlowTextureRegion);
				bomb.setColor(1, 1, 1);
				body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, bomb, BodyDef.BodyType.DynamicBody, powerupFixtureDef);
				// Code 14 starts the santa flyover in activatePowerup, and the white tint leaves
				// the seasonal art unchanged.
				body.setUserData(new UserDataHolder(bomb, (short) 3, (short) 14));
			} else if (0 <= rand && rand < 25) {
				// Outside December the 95 to 100 band falls to the red branch, so red covers 75 to
				// 100. A second draw of 10.0 gives code 10 (velocity × 0.75), 30.0 code 11 (×
				// 1.25), 60.0 code 12 (clear bombs) and 80.0 code 13 (new direction).
				bomb = new AnimatedSprite(pX, pY, 32, 32, this.mPowerupSlowTextureRegion);
				bomb.setColor(0, 0, 0.75f);
				body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, bomb, BodyDef.BodyType.DynamicBody, powerupFixtureDef);
				body.setUserData(new UserDataHolder(bomb, (short) 3, (short) 10));
			} else if (25 <= rand && rand < 50) {
				bomb = new AnimatedSprite(pX, pY, 32, 32, this.mPowerupSlowTextureRegion);
				bomb.setColor(0.1f, 0.1f, 0.1f);
				body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, bomb, BodyDef.BodyType.DynamicBody, powerupFixtureDef);
				body.setUserData(new UserDataHolder(bomb, (short) 3, (short) 11));
			} else if (50 <= rand && rand < 75) {
				bomb = new AnimatedSprite(pX, pY, 32, 32, this.mPowerupSlowTextureRegion);
				bomb.setColor(0.0f, 0.75f, 0.0f);
				body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, bomb, BodyDef.BodyType.DynamicBody, powerupFixtureDef);
				body.setUserData(new UserDataHolder(bomb, (short) 3, (short) 12));
			} else {
				bomb = new AnimatedSprite(pX, pY, 32, 32, this.mPowerupSlowTextureRegion);
				bomb.setColor(0.75f, 0.0f, 0.0f);
				body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, bomb, BodyDef.BodyType.DynamicBody, powerupFixtureDef);
				body.setUserData(new UserDataHolder(bomb, (short) 3, (short) 13));

			}
		} else {
			//Bomb Time:
			bomb = new AnimatedSprite(pX, pY, 32, 32, this.mBombTextureRegion);
			body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, bomb, BodyDef.BodyType.DynamicBody, bombFixtureDef);
			// Bombs get the two-argument holder, and their code is read later by
			// removeObjectsSetForDestruction; activatePowerup's code 12 sets it to 1.
			body.setUserData(new UserDataHolder(bomb, CATEGORYBIT_BOMB));
		}
		// Frames change every 200 ms. Each new object starts at the current drop direction and
		// velocity, so spawns made while a powerup is active already move at the changed speed.
		bomb.animate(200);
		body.setLinearVelocity(new Vector2(this.bombDropDirection, this.bombDropVelocity));
		// The two true flags make the sprite follow both the body's position and its rotation
		// every physics step.
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bomb, body, true, true));
		this.mScene.attachChild(bomb);
	}

	@Override
	public void removeBomb(AnimatedSprite bomb) {
		super.removeBomb(bomb);
	}

	@Override
	public void removeBucket(Shape bucket) {
		super.removeBucket(bucket);
	}

	@Override
	public void removeObjectsSetForDestruction() {
		// Walks all bodies and acts only on those whose holder is flagged for deletion; bodies
		// without user data are skipped.
		final Iterator<Body> i = this.mPhysicsWorld.getBodies();
		Body body;
		while (i.hasNext()) {
			body = i.next();
			if (body.getUserData() != null && ((UserDataHolder) body.getUserData()).getDelete()) {
				switch (((UserDataHolder) body.getUserData()).getType()) {
				case CATEGORYBIT_BOMB:
					switch (((UserDataHolder) body.getUserData()).getOtherInfo()) {
					// Code 1 is a caught bomb: one point, the catch sound if enabled, and
					// bombDropSpeed lowered by 0.01.
					case 1: {
						//Adjust score:
						this.adjustScore(1);
						if (isSoundOn) {
							this.mBombCaughtSound.play();
						}
						//Update globals
						this.bombDropSpeed -= 0.01f;
					}
						break;
					// Code 2 is an exploded bomb. The bucket removed depends on the lives left
					// before the decrement, so with 3 lives bucket3 goes and curLives falls to 2.
					// At 1 life bucket1 goes, the game is marked lost and the play time is closed.
					case 2: {

						this.makeExplosion(body.getPosition());
						switch (this.curLives) {
						case 1: {
							//You Lose!
							this.removeBucket(this.bucket1);
							this.isLoss = true;
							Log.d(TAG, "Stopping Timer");
							this.endTime = Calendar.getInstance().getTimeInMillis();
							// timeTaken is added to, not replaced, so any time already stored in
							// it is kept.
							this.timeTaken += this.endTime - this.startTime;
							Log.d(TAG, "Final Time Taken: " + this.timeTaken);
							break;
						}
						case 2:
							this.removeBucket(this.bucket2);
							break;
						case 3:
							this.removeBucket(this.bucket3);
							break;
						default:
							Log.w(TAG, "Game is over... why are you still here?");

						}
						this.adjustLives(-1);
						break;
					}
					default: {
						//Nothing to do for any other value
					}
					}
					// Bombs with any other code are still removed, only without a score or a life
					// change.
					this.removeBomb((AnimatedSprite) ((UserDataHolder) body.getUserData()).getData());
					break;
				case 3:
					// Only a powerup whose holder reports it active triggers its sound and effect;
					// otherwise it is just removed.
					if (((UserDataHolder) body.getUserData()).isPowerupActive()) {
						if (isSoundOn) {
							this.mPowerupSound.play();
						}
						this.activatePowerup(((UserDataHolder) body.getUserData()).getOtherInfo());
					}
					this.removeAnimatedSprite((AnimatedSprite) ((UserDataHolder) body.getUserData()).getData());
					break;
				default:

				}
			}
		}
	}

	@Override
	public void makeExplosion(Vector2 pt) {
		super.makeExplosion(pt);
	}

	@Override
	public void setResults() {
		super.setResults();
	}

	@Override
	public void adjustScore(int toAdd) {
		super.adjustScore(toAdd);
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

	// ===========================================================
	// Methods
	// ===========================================================

	public void activatePowerup(short type) {
		// Applies the effect for the code set in addBomb. Codes 10, 11 and 13 undo themselves
		// after 10 seconds, 12 acts once, 14 starts a one-off animation, and any other code does
		// nothing.
		switch (type) {
		case 10:
			// Scaling and undoing both multiply, so overlapping speed powerups still return to the
			// start: 4 becomes 4 × 0.75 × 1.25 = 3.75, and the two undos divide it back to 4, up
			// to float rounding.
			this.bombDropVelocity *= 0.75f;
			// updateDrops pushes the new value to bodies already falling; without it only later
			// spawns would change speed.
			this.updateDrops();
			ITimerCallback slowCallback = new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					KaBlooeyPlusActivity.this.mScene.unregisterUpdateHandler(pTimerHandler);
					KaBlooeyPlusActivity.this.bombDropVelocity /= 0.75f;
					KaBlooeyPlusActivity.this.updateDrops();
				}
			};
			// The timer fires once, after 10 seconds, undoes the slowdown and unregisters itself.
			TimerHandler slowDeactivationTimerHandler = new TimerHandler(10, slowCallback);
			this.mScene.registerUpdateHandler(slowDeactivationTimerHandler);
			break;
		case 11:
			this.bombDropVelocity *= 1.25f;
			this.updateDrops();
			ITimerCallback fastCallback = new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					KaBlooeyPlusActivity.this.mScene.unregisterUpdateHandler(pTimerHandler);
					KaBlooeyPlusActivity.this.bombDropVelocity /= 1.25f;
					KaBlooeyPlusActivity.this.updateDrops();
				}
			};
			TimerHandler fastDeactivationTimerHandler = new TimerHandler(10, fastCallback);
			this.mScene.registerUpdateHandler(fastDeactivationTimerHandler);
			break;
		case 12:
			//This powerup clears bombs: they count as caught
			//Iterate through the bodies and delete up to 10 bombs
			short count = 0;
			Iterator<Body> i = this.mPhysicsWorld.getBodies();
			Body body;
			// Code 1 routes each flagged bomb through the caught case of the removal sweep, a
			// point each, so this earns at most 10 points. Bombs past the tenth in the world's
			// iteration order keep falling.
			while (i.hasNext() && count < 10) {
				body = i.next();
				if (body.getUserData() != null && ((UserDataHolder) body.getUserData()).getType() == CATEGORYBIT_BOMB) {
					((UserDataHolder) body.getUserData()).setDelete();
					((UserDataHolder) body.getUserData()).setOtherInfo((short) 1);
					count++;
				}
			}
			break;
		case 13:
			// The sideways speed is drawn from -1.55 to 1.55 and replaces any earlier direction;
			// the timer sets it back to 0, not to the value it had before.
			this.bombDropDirection = MathUtils.random(-1.55f, 1.55f);
			this.updateDrops();
			ITimerCallback directionCallback = new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {
					KaBlooeyPlusActivity.this.mScene.unregisterUpdateHandler(pTimerHandler);
					KaBlooeyPlusActivity.this.bombDropDirection = 0.0f;
					KaBlooeyPlusActivity.this.updateDrops();
				}
			};
			TimerHandler directionDeactivationTimerHandler = new TimerHandler(10, directionCallback);
			this.mScene.registerUpdateHandler(directionDeactivationTimerHandler);
			break;
		case 14:
			if (this.santa == null) {
				// Starts off screen at x -200 and follows a 7-point path to x 800 over 10 seconds
				// with sine easing, changing frames every 500 ms.
				this.santa = new AnimatedSprite(-200, 50, 297, 100, this.mXmasTextureRegion);
				this.santa.animate(500);
				PathModifier.Path path = new PathModifier.Path(7).to(-200, 100).to(100, 75).to(200, 65).to(300, 50).to(400, 65).to(500, 75).to(800, 100);
				this.santa.registerEntityModifier(new PathModifier(10, path, null, new PathModifier.IPathModifierListener() {

					@Override
					public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
					}

					@Override
					public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
					}

					@Override
					public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
					}

					@Override
					public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
						// On finish the sprite goes through removeAnimatedSprite, its detach from
						// the scene is posted through rh, and the field is cleared so a later code
						// 14 can launch a new santa.
						KaBlooeyPlusActivity.this.removeAnimatedSprite(KaBlooeyPlusActivity.this.santa);
						KaBlooeyPlusActivity.this.rh.postRunnable(new Runnable() {
							@Override
							public void run() {
								KaBlooeyPlusActivity.this.mScene.detachChild(KaBlooeyPlusActivity.this.santa);
							}
						});

						KaBlooeyPlusActivity.this.santa = null;
					}

				}, EaseSineInOut.getInstance()));
				this.mScene.attachChild(this.santa);
			}
		}
	}

	/**
	 * Overwrites the whole linear velocity of every bomb and type 3 powerup, so sideways drift and
	 * any speed gained from collisions are replaced. The santa sprite has no body and is not
	 * touched.
	 */
	public void updateDrops() {
		//Iterate through the bodies and apply the current drop velocity to bombs and powerups
		Iterator<Body> i = this.mPhysicsWorld.getBodies();
		Body body;
		while (i.hasNext()) {
			body = i.next();
			if (body.getUserData() != null && (((UserDataHolder) body.getUserData()).getType() == CATEGORYBIT_BOMB || ((UserDataHolder) body.getUserData()).getType() == (short) 3)) {
				body.setLinearVelocity(new Vector2(this.bombDropDirection, this.bombDropVelocity));
			}
		}
	}

}
