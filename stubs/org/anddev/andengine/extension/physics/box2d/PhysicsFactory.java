// Stand-in for AndEngine GLES1's PhysicsFactory: fixture defs, and box and circle bodies placed at
// the shape's centre in metres (pixels / 32).
package org.anddev.andengine.extension.physics.box2d;

import static org.anddev.andengine.extension.physics.box2d.PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction,
			final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = createFixtureDef(pDensity, pElasticity, pFriction);
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Shape pShape,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape boxPoly = new PolygonShape();
		// The box uses the shape's unscaled width and height; AndEngine's factory uses the scaled
		// size.
		boxPoly.setAsBox(pShape.getWidth() / 2 / PIXEL_TO_METER_RATIO_DEFAULT,
				pShape.getHeight() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, boxPoly);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Shape pShape,
			final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final CircleShape circlePoly = new CircleShape();
		circlePoly.setRadius(pShape.getWidth() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, circlePoly);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final Shape pShape, final BodyType pBodyType,
			final FixtureDef pFixtureDef, final com.badlogic.gdx.physics.box2d.Shape pBox2DShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// The centre is computed from the shape's local x and y plus half its size; AndEngine's
		// factory uses the shape's scene centre coordinates.
		bodyDef.position.x = (pShape.getX() + pShape.getWidth() / 2) / PIXEL_TO_METER_RATIO_DEFAULT;
		bodyDef.position.y = (pShape.getY() + pShape.getHeight() / 2) / PIXEL_TO_METER_RATIO_DEFAULT;
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pBox2DShape;
		body.createFixture(pFixtureDef);
		pBox2DShape.dispose();
		return body;
	}
}
