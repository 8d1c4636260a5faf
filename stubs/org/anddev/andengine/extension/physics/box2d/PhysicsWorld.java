// Stand-in for AndEngine GLES1's Box2D extension PhysicsWorld, handing on to libGDX's World: as an
// update handler it steps the world, then moves each connected shape to its body.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	static {
		GdxNativesLoader.load();
		Box2D.init();
	}

	private static final int VELOCITY_ITERATIONS = 8;
	private static final int POSITION_ITERATIONS = 8;

	protected final World mWorld;
	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
		for (final PhysicsConnector physicsConnector : new ArrayList<PhysicsConnector>(this.mPhysicsConnectorManager)) {
			physicsConnector.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Does nothing here; AndEngine's PhysicsWorld resets its connector manager, which in turn
	 * resets each registered connector.
	 */
	@Override
	public void reset() {
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() {
		return this.mPhysicsConnectorManager;
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectorManager.remove(pPhysicsConnector);
	}

	public Body createBody(final BodyDef pDef) {
		return this.mWorld.createBody(pDef);
	}

	public Joint createJoint(final JointDef pJointDef) {
		return this.mWorld.createJoint(pJointDef);
	}

	public void destroyBody(final Body pBody) {
		this.mWorld.destroyBody(pBody);
	}

	public void setContactListener(final ContactListener pListener) {
		this.mWorld.setContactListener(pListener);
	}

	/**
	 * Iterates a snapshot, so bodies can be destroyed while iterating.
	 */
	public Iterator<Body> getBodies() {
		final Array<Body> bodies = new Array<Body>();
		this.mWorld.getBodies(bodies);
		return Arrays.asList(bodies.toArray(Body.class)).iterator();
	}
}
