/*
 * Runs a tilt-controlled catch game on AndEngine with Box2D physics. Bombs spawn along the top on
 * a timer that re-arms itself, and a stack of three jointed buckets slides along the bottom as the
 * accelerometer reports tilt. The engine calls onLoadEngine, onLoadResources, onLoadScene and
 * onLoadComplete in turn, so collision masks, textures and sounds exist before the walls, buckets
 * and timers use them. On each update a handler sweeps the physics bodies for flagged bombs,
 * scoring catches or taking away a bucket and a life for each explosion; curLives also decides
 * which bucket bodies the tilt moves. Score, loss flag and play time go back to the caller as the
 * activity result when Back is pressed.
 */
package com.dalvezo.kaBlooey;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.MathUtils;

/**
 * Game state sits in public fields shared by the load callbacks, the scene update handlers and the
 * accelerometer callback.
 */
public abstract class BaseKaBlooeyActivity extends LayoutGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener {

	public static final String TAG = "kaBlooey";
	/**
	 * The walls, the bomb spawn range of 30 to 690 and the bucket positions are all laid out in
	 * these 720x480 camera pixels.
	 */
	public static final int CAMERA_WIDTH = 720;
	public static final int CAMERA_HEIGHT = 480;

	/**
	 * Each category has its own bit (1, 2, 4) so they can be OR-ed into collision masks; the same
	 * values tag bodies in UserDataHolder.
	 */
	public static final short CATEGORYBIT_WALL = 1;
	public static final short CATEGORYBIT_BOMB = 2;
	public static final short CATEGORYBIT_BUCKET = 4;

	// ===========================================================
	// Fields
	// ===========================================================

	public Camera camera;

	public BitmapTextureAtlas mBitmapTextureAtlas;
	public TextureRegion mPausedTextureRegion;
	public TiledTextureRegion mBombTextureRegion;
	public TextureRegion mParticleTextureRegion;

	public Scene mScene;
	public Font mFont;
	public BitmapTextureAtlas mFontTexture;
	public CameraScene mPauseScene;

	public Shape bucket1;
	public Body bucket1Body;
	public Shape bucket2;
	public Body bucket2Body;
	public Shape bucket3;
	public Body bucket3Body;

	public Body groundBody;

	/**
	 * curLives starts at 3, matching the three buckets, and it also picks the topmost bucket still
	 * in play.
	 */
	public int curScore = 0;
	public int curLives = 3;
	/**
	 * bombDropSpeed is the spawn delay in seconds, not a speed. bombDropVelocity and
	 * bombDropDirection are each new bomb's vertical and horizontal start velocity.
	 */
	public float bombDropSpeed = 2;
	public float bombDropVelocity = 2;
	public float bombDropDirection = 0;

	public PhysicsWorld mPhysicsWorld;

	public Sound mExplosionSound;
	public Sound mBombCaughtSound;
	/**
	 * The masks are static and stay 0 until onLoadResources fills them, so any fixture built
	 * before that would collide with nothing.
	 */
	public static FixtureDef bombFixtureDef;
	public static short MASKBITS_WALL;
	public static short MASKBITS_BOMB;
	public static short MASKBITS_BUCKET;

	public RunnableHandler rh;
	/**
	 * startTime marks the start of the current running stretch; timeTaken adds up those stretches
	 * in milliseconds across pauses.
	 */
	public long startTime;
	public long endTime;
	public boolean isLoss = false;
	public long timeTaken = 0;
	/**
	 * isPaid is decided in onLoadScene and controls whether an ad view is created and later
	 * destroyed.
	 */
	public boolean isPaid = false;
	public boolean isSoundOn;
	AdView adView;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public Engine onLoadEngine() {
		// The instructions toast shows before the engine exists.
		Toast.makeText(this,
				"Tilt the phone to move your buckets, and don't let the bombs get to the bottom!",
				Toast.LENGTH_LONG).show();

		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), camera)
				.setNeedsSound(true);
		// Touch events are delivered on the update thread, in step with the physics steps and the
		// scene changes.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);

		return new Engine(engineOptions);
	}

	public void onLoadResources() {

		// rh runs posted Runnables on the engine update thread; it must exist before the sensor,
		// removal and explosion code post to it.
		rh = new RunnableHandler();
		mEngine.registerUpdateHandler(rh);

		// Worked masks: wall 4|2|1 = 7 collides with everything; bomb 4|1 = 5 leaves out other
		// bombs; bucket 2|1 = 3 leaves out other buckets.
		MASKBITS_WALL = CATEGORYBIT_BUCKET | CATEGORYBIT_BOMB | CATEGORYBIT_WALL;
		MASKBITS_BOMB = CATEGORYBIT_BUCKET | CATEGORYBIT_WALL;
		MASKBITS_BUCKET = CATEGORYBIT_BOMB | CATEGORYBIT_WALL;

		// Bomb fixture with density 1, elasticity 0.5 and friction 0.5, not a sensor, in no
		// collision group.
		bombFixtureDef = PhysicsFactory.createFixtureDef(1, 0.5f, 0.5f, false,
				CATEGORYBIT_BOMB, MASKBITS_BOMB, (short) 0);

		// One 256x256 atlas holds both images: the particle at (0,0) and the two-frame bomb strip
		// at (0,32). It is first filled with a transparent source.
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlasTextureRegionFactory.createFromSource(
				this.mBitmapTextureAtlas, new TransparentBitmapTextureAtlasSource(
						256, 256), 0, 0);

		this.mBombTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(this.mBitmapTextureAtlas, this,
						"bomb_tiled.png", 0, 32, 2, 1);
		this.mParticleTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(this.mBitmapTextureAtlas, this,
						"particle.png", 0, 0);

		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		// Check to see if sound is on, and if so, load sound effects
		SharedPreferences settings = getSharedPreferences(TAG, 0);
		// Sound is read from preferences named after TAG and defaults to on; when it is off,
		// neither sound is loaded or played.
		isSoundOn = settings.getBoolean("Sound", true);
		if (isSoundOn) {
			SoundFactory.setAssetBasePath("sound/");
			try {
				this.mExplosionSound = SoundFactory.createSoundFromAsset(this
						.mEngine.getSoundManager(), this, "explosion.wav");
				this.mBombCaughtSound = SoundFactory.createSoundFromAsset(this
						.mEngine.getSoundManager(), this, "bucketSound.wav");
			} catch (IOException e) {
				// A failed sound load is only logged.
				android.util.Log.d(TAG, "Sound Problem!: " + e);
			}
		}

		this.mFontTexture = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromSource(mFontTexture,
				new TransparentBitmapTextureAtlasSource(256, 256), 0, 0);
		// Bold 42 px white font with a 2 px black stroke, rendered into its own 256x256 atlas.
		this.mFont = new StrokeFont(this.mFontTexture, Typeface.create(
				Typeface.DEFAULT, Typeface.BOLD), 42f, true, Color.WHITE, 2,
				Color.BLACK);

		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.getFontManager().loadFont(this.mFont);

	}

	public Scene onLoadScene() {

		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);

		// Zero gravity and no sleeping, so bombs keep their starting velocity until a contact
		// changes it.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);

		// Walls must come before buckets, because makeBuckets anchors its prismatic joints to
		// groundBody, which makeWalls creates.
		makeWalls();

		// Registering the world on the scene makes it step, and update its connectors, on every
		// scene update.
		mScene.registerUpdateHandler(mPhysicsWorld);

		makeBuckets();

		// The text holds "Score: XXXXX".length() = 12 characters, enough for "Score: " plus five
		// digits.
		final ChangeableText scoreText = new ChangeableText(10, 10,
				this.mFont, "Score:", "Score: XXXXX"
						.length());
		mScene.attachChild(scoreText);

		// Contacts go to KaBlooeyContactListener; the sweep below acts only on bodies whose
		// UserDataHolder reports getDelete().
		mPhysicsWorld.setContactListener(new KaBlooeyContactListener());

		// The first spawn fires after the initial bombDropSpeed of 2 seconds.
		bombTimeHandling(bombDropSpeed);
		
		mScene.registerUpdateHandler(new IUpdateHandler() {

			public void reset() {
			}

			public void onUpdate(final float pSecondsElapsed) {
				try {
					// Any Exception or Error is logged, so a failed removal does not end the
					// update loop, and the score text still refreshes this frame.
					removeObjectsSetForDestruction();
				} catch (Exception e) {
					e.printStackTrace();
					android.util.Log.d(TAG,
							"Exception removing objects during update: " + e);
				} catch (Error e) {
					e.printStackTrace();
					android.util.Log.d(TAG, "Error removing objects during update: " + e);
				}
				scoreText.setText("Score: " + curScore);
			}
		});

		// Check for Paid or Free version
		try {
			// The lookup throws NameNotFoundException when the companion package is not installed,
			// and only then are ads set up.
			getPackageManager().getResourcesForApplication(
					"com.dalvezo.kaBlooeyAdRemover");
			isPaid = true;
		} catch (PackageManager.NameNotFoundException e) {
			isPaid = false;
			setupAds();
		}

		return mScene;
	}

	public void onLoadComplete() {
		android.util.Log.d(TAG, "Loaded Starting Timer");
		// Play time starts counting only once loading is complete.
		startTime = Calendar.getInstance().getTimeInMillis();
	}

	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Action-down touches are consumed once the physics world exists; the touch has no other
		// effect.
		return (pSceneTouchEvent.isActionDown() && this.mPhysicsWorld != null);
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Menu toggles the engine between stopped and running; resuming also clears any child
		// scene from the main scene.
		if (pKeyCode == KeyEvent.KEYCODE_MENU
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.mEngine.isRunning()) {
				this.mEngine.stop();
			} else {
				this.mScene.clearChildScene();
				this.mEngine.start();
			}
			return true;
		} else if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// The result is set before the default Back handling runs, so the caller receives
			// score, loss and time.
			setResults();
			return super.onKeyDown(pKeyCode, pEvent);
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	public void onAccelerometerChanged(final AccelerometerData pAccelerometerData) {
		final float x = pAccelerometerData.getX();
		// The sensor thread only reads the tilt. The velocities are set on the update thread,
		// where buckets are removed, so curLives and the bodies are read in step.
		rh.postRunnable(new Runnable() {
			public void run() {
				// Horizontal velocity is twice the tilt; for example a reading of 3 gives 6 units
				// per second. The pooled vector is recycled once all bodies have read it.
				final Vector2 move = Vector2Pool.obtain(x * 2, 0);
				// The missing breaks are needed: with 3 lives all three buckets move, with 2 lives
				// buckets 2 and 1, and with 1 life only bucket 1. This matches the removal order,
				// top bucket first.
				switch (curLives) {
				case 3:
					bucket3Body.setLinearVelocity(move);
				case 2:
					bucket2Body.setLinearVelocity(move);
				case 1:
					bucket1Body.setLinearVelocity(move);
					break;
				default:
					break;
				}
				Vector2Pool.recycle(move);
			}
		});
	}

	// Start tracking time again
	@Override
	public void onResumeGame() {
		android.util.Log.d(TAG, "Resume Starting Timer");
		// Each resume opens a new timing stretch that onPauseGame or setResults closes.
		startTime = Calendar.getInstance().getTimeInMillis();
		super.onResumeGame();
		this.enableAccelerometerSensor(this);
	}

	// Stops time tracking if the game screen loses focus
	@Override
	public void onPauseGame() {
		android.util.Log.d(TAG, "Stopping Timer");
		endTime = Calendar.getInstance().getTimeInMillis();
		// Example: started at 10,000 ms and paused at 25,000 ms adds 15,000 ms to timeTaken.
		timeTaken += (endTime - startTime);
		android.util.Log.d(TAG, "Pause Time Taken: " + timeTaken);
		super.onPauseGame();
		this.disableAccelerometerSensor();
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void bombTimeHandling(float pSpawnDelay) {
		ITimerCallback spawnTimerCallback = new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// Bombs spawn anywhere between x = 30 and x = 690 at the top edge.
				float xPos = MathUtils.random(30f, 690f);
				addBomb(xPos, 0f);
				// Re-arms itself with the current bombDropSpeed, so each caught bomb shortens the
				// next delay. For example, after 50 catches the delay is 2 - 50 * 0.01 = 1.5 s. From
				// 190 catches on it stays at 0.1 s, so bombs never spawn every frame.
				mScene.unregisterUpdateHandler(pTimerHandler);
				bombTimeHandling(Math.max(bombDropSpeed, 0.1f));
			}
		};

		// A one-shot delay; the callback replaces this handler with a new one, not resetting it.
		final TimerHandler spawnTimerHandler = new TimerHandler(
				pSpawnDelay, spawnTimerCallback);
		mScene.registerUpdateHandler(spawnTimerHandler);
	}

	public void addBomb(float pX, float pY) {
		// Each bomb gets a dynamic circle body sized from the sprite and the shared
		// bombFixtureDef.
		final AnimatedSprite bomb = new AnimatedSprite(pX, pY,
				this.mBombTextureRegion);
		final Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, bomb,
				BodyDef.BodyType.DynamicBody, bombFixtureDef);

		// The bomb tag is what lets removeObjectsSetForDestruction recognise this body and find
		// its sprite again.
		body.setUserData(new UserDataHolder(bomb,
				BaseKaBlooeyActivity.CATEGORYBIT_BOMB));
		bomb.animate(200);
		// Example: (0, 2) sends the bomb straight down, and with zero gravity it keeps that speed
		// until it hits something.
		body.setLinearVelocity(new Vector2(bombDropDirection, bombDropVelocity));
		// The connector copies the body's position and rotation onto the sprite on each physics
		// step.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bomb, body,
				true, true));

		mScene.attachChild(bomb);
	}

	public void removeAnimatedSprite(final AnimatedSprite sprite) {
		removeBomb(sprite);
	}

	public void removeBomb(final AnimatedSprite bomb) {
		// The connector is unregistered first so the sprite stops following a body that is about
		// to be destroyed.
		final PhysicsConnector bombPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(bomb);

		mPhysicsWorld.unregisterPhysicsConnector(bombPhysicsConnector);

		// The detach is posted to rh rather than done inline, so the scene's children are not
		// changed during the current pass.
		rh.postRunnable(new Runnable() {
			public void run() {
				mScene.detachChild(bomb);
			}
		});
		try {
			// A failed body destroy is only logged, so the sweep moves on.
			mPhysicsWorld.destroyBody(bombPhysicsConnector.getBody());
		} catch (Exception e) {
			android.util.Log
					.d(TAG, "Exception in removeBomb: " + e.toString());
		}
		// Requests a garbage collection after each removal.
		System.gc();
	}

	public void removeShape(final Shape shape) {
		removeBucket(shape);
	}

	/**
	 * Same three steps as removeBomb: unregister the connector, post the detach, destroy the body.
	 */
	public void removeBucket(final Shape bucket) {
		final PhysicsConnector bucketPhysicsConnector = mPhysicsWorld
				.getPhysicsConnectorManager().findPhysicsConnectorByShape(
						bucket);

		mPhysicsWorld.unregisterPhysicsConnector(bucketPhysicsConnector);

		rh.postRunnable(new Runnable() {
			public void run() {
				mScene.detachChild(bucket);
			}
		});
		try {
			mPhysicsWorld.destroyBody(bucketPhysicsConnector.getBody());
		} catch (Exception e) {
			android.util.Log.d(TAG, "Problem removing Bucket or Building -- "
					+ e.toString());
		}

		System.gc();
	}

	/**
	 * Runs on every scene update. Only bodies tagged CATEGORYBIT_BOMB with the delete flag set are
	 * handled; walls, the ground and buckets are skipped.
	 */
	public void removeObjectsSetForDestruction() {
		Iterator<Body> i = mPhysicsWorld.getBodies();

		while (i.hasNext()) {
			Body body = i.next();
			if (body.getUserData() != null) {
				if (((UserDataHolder) body.getUserData()).getDelete()) {
					if (((UserDataHolder) body.getUserData()).getType() == BaseKaBlooeyActivity.CATEGORYBIT_BOMB) {
						// otherInfo 1 means caught: one point, the caught sound, and 0.01 s off
						// the spawn delay. otherInfo 2 means exploded; any other value only
						// removes the bomb.
						if (((UserDataHolder) body.getUserData()).getOtherInfo() == 1) {
							adjustScore(1);
							if (isSoundOn) {
								mBombCaughtSound.play();
							}
							bombDropSpeed -= .01f;
						} else {
							if (((UserDataHolder) body.getUserData())
									.getOtherInfo() == 2) {
								makeExplosion(body.getPosition());
								// The bucket removed follows the lives left: 3 removes bucket3,
								// the top one at y 380; 2 removes bucket2; 1 removes bucket1 and
								// ends the game.
								switch (this.curLives) {
								case 3:
									removeBucket(bucket3);
									break;
								case 2:
									removeBucket(bucket2);
									break;
								case 1:
									removeBucket(bucket1);
									// The loss closes the timing stretch here, so setResults does
									// not add it a second time.
									isLoss = true;
									android.util.Log.d(TAG, "Stopping Timer");
									endTime = Calendar.getInstance().getTimeInMillis();
									timeTaken += (endTime - startTime);
									android.util.Log.d(TAG, "Final Time Taken: "
											+ timeTaken);
									break;
								default:
									android.util.Log.w(TAG,
											"Game is over... why are you still here?");
									break;
								}
								// A life is taken only after the bucket has been chosen from the
								// old count, which keeps curLives equal to the number of buckets
								// left.
								adjustLives(-1);
							}
						}
						// Every flagged bomb is removed, whatever its outcome.
						removeBomb((AnimatedSprite) ((UserDataHolder) body
								.getUserData()).getData());
					}
				}
			}
		}
	}

	public void adjustScore(int toAdd) {
		curScore = curScore + toAdd;
	}

	public void adjustLives(int toAdd) {
		this.curLives = this.curLives + toAdd;
	}

	public void makeExplosion(Vector2 pt) {
		// Body positions are in metres; multiplying by the connector's ratio gives screen pixels
		// for the emitter. With a ratio of 32, (5, 14) becomes (160, 448).
		float x = pt.x * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		float y = pt.y * PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final PointParticleEmitter particleEmitter = new PointParticleEmitter(
				x, y);

		// Emits 6 to 10 particles per second, with at most 150 alive, using the particle texture.
		final ParticleSystem particleSystem = new ParticleSystem(
				particleEmitter, 6, 10, 150, mParticleTextureRegion);

		particleSystem.addParticleInitializer(new ColorInitializer(1, 0, 0));
		particleSystem.addParticleInitializer(new AlphaInitializer(0));
		// Source-alpha with GL_ONE blends additively, so overlapping particles brighten.
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		// x speed is -2 to 2 and y speed is -20 to -10, so particles spray upward and fan out a
		// little.
		particleSystem.addParticleInitializer(new VelocityInitializer(-2, 2,
				-20, -10));
		particleSystem.addParticleInitializer(new RotationInitializer(0, 360));
		// Modifier times are seconds of particle life: size grows from 1 to 2 over 0–5 s, green
		// rises to 0.5 over 0–3 s, alpha fades in over 0–1 s, and each particle expires after 2–3
		// s.
		particleSystem.addParticleModifier(new ScaleModifier(1, 2, 0, 5));
		particleSystem.addParticleModifier(new ColorModifier(1, 1, 0, 0.5f, 0,
				0, 0, 3));
		particleSystem.addParticleModifier(new ColorModifier(1, 1, 0.5f, 1, 0,
				1, 4, 6));
		particleSystem.addParticleModifier(new AlphaModifier(0, 1, 0, 1));
		particleSystem.addParticleModifier(new AlphaModifier(1, 0, 5, 6));
		particleSystem.addParticleModifier(new ExpireModifier(2, 3));

		if (isSoundOn) {
			mExplosionSound.play();
		}

		mScene.attachChild(particleSystem);

		// Spawning stops at 2 s, and at 4 s the system is detached on the update thread through
		// rh.
		mScene.registerUpdateHandler(new TimerHandler(2f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						particleSystem.setParticlesSpawnEnabled(false);
					}
				}));
		mScene.registerUpdateHandler(new TimerHandler(4f,
				new ITimerCallback() {

					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						rh.postRunnable(new Runnable() {
							public void run() {
								particleSystem.detachSelf();
							}
						});
					}
				}));
	}

	/**
	 * Packs Score, Loss and Time (milliseconds) into the result returned to the launching
	 * activity.
	 */
	public void setResults() {
		android.util.Log.d(TAG, "Setting Results");
		Intent results = new Intent();
		results.putExtra("Score", curScore);
		results.putExtra("Loss", isLoss);
		// If the game was lost, the last stretch is already counted; otherwise it is closed now.
		if (!isLoss) {
			android.util.Log.d(TAG, "Not Loss - Stopping Timer");
			endTime = Calendar.getInstance().getTimeInMillis();
			timeTaken += (endTime - startTime);
			android.util.Log.d(TAG, "Not Loss - Final Time Taken: "
					+ timeTaken);
		}
		results.putExtra("Time", timeTaken);
		android.util.Log.d(TAG, "Sent Time Taken: " + timeTaken);
		setResult(Activity.RESULT_OK, results);
		android.util.Log.d(TAG, "Done Setting Results");
	}

	@Override
	protected int getLayoutID() {
		return R.layout.game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	@Override
	public void onDestroy() {
		android.util.Log.d(TAG, "KaBlooeyActivity in onDestroy()");
		// adView exists only when setupAds ran, which happens when isPaid is false.
		if (!isPaid)
			adView.destroy();

		super.onDestroy();
	}

	public void makeBuckets() {
		// Bucket 1
		bucket1 = new Rectangle(328, 430, 64, 15);
		bucket1.setColor(0, 0, 0);

		Rectangle insideArea = new Rectangle(2, 2, 60, 11);

		bucket1.attachChild(insideArea);

		// Bucket fixtures have density, elasticity and friction all set to 0, and use the bucket
		// category and mask.
		final FixtureDef bucketFixtureDef = PhysicsFactory.createFixtureDef(0,
				0, 0, false, CATEGORYBIT_BUCKET, MASKBITS_BUCKET, (short) 0);
		bucket1Body = PhysicsFactory.createBoxBody(mPhysicsWorld, bucket1,
				BodyDef.BodyType.DynamicBody, bucketFixtureDef);
		// The prismatic joint to groundBody along (1, 0) lets the bucket slide only horizontally.
		PrismaticJointDef bucket1PJointDef = new PrismaticJointDef();
		bucket1PJointDef.collideConnected = true;
		bucket1PJointDef.initialize(bucket1Body, groundBody, new Vector2(360,
				240), new Vector2(1, 0));
		mPhysicsWorld.createJoint(bucket1PJointDef);
		mScene.attachChild(bucket1);
		// Buckets are tagged with the wall category, so the destruction sweep never removes them;
		// only removeBucket does.
		bucket1Body.setUserData(new UserDataHolder(bucket1,
				BaseKaBlooeyActivity.CATEGORYBIT_WALL));
		// As bullets, buckets get continuous collision checks, so a fast tilt is less likely to
		// let them pass through a bomb.
		bucket1Body.setBullet(true);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bucket1,
				bucket1Body, true, true));

		// Bucket 2
		bucket2 = new Rectangle(328, 405, 64, 15);
		bucket2.setColor(0, 0, 0);

		insideArea = new Rectangle(2, 2, 60, 11);

		bucket2.attachChild(insideArea);

		bucket2Body = PhysicsFactory.createBoxBody(mPhysicsWorld, bucket2,
				BodyDef.BodyType.DynamicBody, bucketFixtureDef);
		PrismaticJointDef bucket2PJointDef = new PrismaticJointDef();
		bucket2PJointDef.collideConnected = true;
		bucket2PJointDef.initialize(bucket2Body, groundBody, new Vector2(360,
				240), new Vector2(1, 0));
		mPhysicsWorld.createJoint(bucket2PJointDef);
		mScene.attachChild(bucket2);
		bucket2Body.setUserData(new UserDataHolder(bucket2,
				BaseKaBlooeyActivity.CATEGORYBIT_WALL));
		bucket2Body.setBullet(true);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bucket2,
				bucket2Body, true, true));

		// Bucket 3
		bucket3 = new Rectangle(328, 380, 64, 15);
		bucket3.setColor(0, 0, 0);

		insideArea = new Rectangle(2, 2, 60, 11);

		bucket3.attachChild(insideArea);

		bucket3Body = PhysicsFactory.createBoxBody(mPhysicsWorld, bucket3,
				BodyDef.BodyType.DynamicBody, bucketFixtureDef);
		PrismaticJointDef bucket3PJointDef = new PrismaticJointDef();
		bucket3PJointDef.collideConnected = true;
		bucket3PJointDef.initialize(bucket3Body, groundBody, new Vector2(360,
				240), new Vector2(1, 0));
		mPhysicsWorld.createJoint(bucket3PJointDef);
		mScene.attachChild(bucket3);
		bucket3Body.setUserData(new UserDataHolder(bucket3,
				BaseKaBlooeyActivity.CATEGORYBIT_WALL));
		bucket3Body.setBullet(true);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bucket3,
				bucket3Body, true, true));

		// Bucket distance joints
		DistanceJointDef bucketDJointDef = new DistanceJointDef();
		bucketDJointDef.collideConnected = true;
		bucketDJointDef.initialize(bucket3Body, bucket2Body, bucket3Body
				.getWorldCenter().sub(3, 0), bucket2Body.getWorldCenter().add(
				3, 0));
		mPhysicsWorld.createJoint(bucketDJointDef);

		DistanceJointDef bucketDJointDef1 = new DistanceJointDef();
		bucketDJointDef1.collideConnected = true;
		bucketDJointDef1.initialize(bucket3Body, bucket2Body, bucket3Body
				.getWorldCenter().add(3, 0), bucket2Body.getWorldCenter().sub(
				3, 0));
		mPhysicsWorld.createJoint(bucketDJointDef1);

		DistanceJointDef bucketDJointDef2 = new DistanceJointDef();
		bucketDJointDef2.collideConnected = true;
		bucketDJointDef2.initialize(bucket2Body, bucket1Body, bucket2Body
				.getWorldCenter().sub(3, 0), bucket1Body.getWorldCenter().add(
				3, 0));
		mPhysicsWorld.createJoint(bucketDJointDef2);

		DistanceJointDef bucketDJointDef3 = new DistanceJointDef();
		bucketDJointDef3.collideConnected = true;
		bucketDJointDef3.initialize(bucket2Body, bucket1Body, bucket2Body
				.getWorldCenter().add(3, 0), bucket1Body.getWorldCenter().sub(3,
				0));
		mPhysicsWorld.createJoint(bucketDJointDef3);
	}

	public void makeWalls() {
		// Four 2 px static strips line the screen edges, so bombs and buckets cannot leave the
		// 720x480 area.
		final Shape ground = new Rectangle(0, CAMERA_HEIGHT - 2,
				CAMERA_WIDTH, 2);
		final Shape roof = new Rectangle(0, 0, CAMERA_WIDTH, 2);
		final Shape left = new Rectangle(0, 0, 2, CAMERA_HEIGHT);
		final Shape right = new Rectangle(CAMERA_WIDTH - 2, 0, 2, CAMERA_HEIGHT);

		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0,
				0.5f, 0.5f, false, CATEGORYBIT_WALL, MASKBITS_WALL, (short) 0);
		groundBody = PhysicsFactory.createBoxBody(mPhysicsWorld, ground,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, roof,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, left,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(mPhysicsWorld, right,
				BodyDef.BodyType.StaticBody, wallFixtureDef);
		// groundBody carries type 0, which the sweep treats as not a bomb. Its main role is to
		// anchor the bucket joints.
		groundBody.setUserData(new UserDataHolder(ground,
				(short) 0));
		mScene.attachChild(ground);
		mScene.attachChild(roof);
		mScene.attachChild(left);
		mScene.attachChild(right);
	}

	public void setupAds() {
		// Creates a banner in the adFrame layout and loads one ad request.
		if (!isPaid) {
			// Create the adView
			adView = new AdView(this, AdSize.BANNER,
					// ad unit id
					"YOUR_AD_UNIT_ID");

			// Look up the frame that holds the ad
			FrameLayout layout = findViewById(R.id.adFrame);

			// Add the adView to it
			layout.addView(adView);

			// Initiate a generic request to load it with an ad
			android.util.Log.d(TAG, "Loading new ad!");
			// The emulator and two fixed device ids are registered as test devices, and the
			// request carries generic keywords.
			AdRequest ad = new AdRequest();
			ad.addTestDevice(AdRequest.TEST_EMULATOR);
			ad.addTestDevice("829DB8903C4A021709C65EFE6CCCA2A0");
			ad.addTestDevice("5F9F66C677AD27CC17958AAE6ED9FA8B");

			android.util.Log.d(TAG, "Test Device? " + ad.isTestDevice(this));

			ad.addKeyword("android");
			ad.addKeyword("mobile");
			ad.addKeyword("game");
			ad.addKeyword("phone");
			ad.addKeyword("app");

			adView.loadAd(ad);
		}
	}
}
