// Stand-in for AndEngine GLES1's PhysicsConnector: puts the shape's centre at the body's position
// (metres times the pixel ratio) and turns it to the body's angle.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnector implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;

	protected final Shape mShape;
	protected final Body mBody;
	protected final boolean mUpdatePosition;
	protected final boolean mUpdateRotation;

	public PhysicsConnector(final Shape pShape, final Body pBody, final boolean pUdatePosition,
			final boolean pUpdateRotation) {
		this.mShape = pShape;
		this.mBody = pBody;
		this.mUpdatePosition = pUdatePosition;
		this.mUpdateRotation = pUpdateRotation;
	}

	public Shape getShape() {
		return this.mShape;
	}

	public Body getBody() {
		return this.mBody;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			// The shape is centred using its current width and height; AndEngine's connector uses
			// half of the shape's base width and height, which it stores when the connector is
			// created.
			this.mShape.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getWidth() / 2,
					position.y * PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getHeight() / 2);
		}
		if (this.mUpdateRotation) {
			this.mShape.setRotation(MathUtils.radiansToDegrees * this.mBody.getAngle());
		}
	}

	@Override
	public void reset() {
	}
}
