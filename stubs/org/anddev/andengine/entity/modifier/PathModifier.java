// Stand-in for AndEngine GLES1's PathModifier: moves its entity from waypoint to waypoint, each
// leg's share of the duration in proportion to its length and eased, and tells its listener.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class PathModifier implements IEntityModifier {
	private final float mDuration;
	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;
	private final IEaseFunction mEaseFunction;
	private int mWaypoint = -1;
	private float mLegSecondsElapsed;

	/**
	 * pEntityModifierListener is dropped, so onModifierStarted and onModifierFinished are never
	 * called, unlike in AndEngine's PathModifier. The path listener is also called without a null
	 * check, whereas AndEngine accepts a null listener.
	 */
	public PathModifier(final float pDuration, final Path pPath,
			final IEntityModifierListener pEntityModifierListener,
			final IPathModifierListener pPathModifierListener, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mPath = pPath;
		this.mPathModifierListener = pPathModifierListener;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		final int legs = this.mPath.mCount - 1;
		if (this.mWaypoint >= legs) {
			return;
		}
		if (this.mWaypoint < 0) {
			this.mWaypoint = 0;
			this.mPathModifierListener.onPathStarted(this, pEntity);
			this.mPathModifierListener.onPathWaypointStarted(this, pEntity, 0);
		}
		this.mLegSecondsElapsed += pSecondsElapsed;
		float legDuration = this.getLegDuration(this.mWaypoint);
		while (this.mLegSecondsElapsed >= legDuration) {
			this.mLegSecondsElapsed -= legDuration;
			pEntity.setPosition(this.mPath.mX[this.mWaypoint + 1], this.mPath.mY[this.mWaypoint + 1]);
			this.mPathModifierListener.onPathWaypointFinished(this, pEntity, this.mWaypoint);
			this.mWaypoint++;
			if (this.mWaypoint == legs) {
				this.mPathModifierListener.onPathFinished(this, pEntity);
				return;
			}
			this.mPathModifierListener.onPathWaypointStarted(this, pEntity, this.mWaypoint);
			legDuration = this.getLegDuration(this.mWaypoint);
		}
		final float percentage = this.mEaseFunction.getPercentage(this.mLegSecondsElapsed, legDuration);
		final int from = this.mWaypoint;
		pEntity.setPosition(this.mPath.mX[from] + (this.mPath.mX[from + 1] - this.mPath.mX[from]) * percentage,
				this.mPath.mY[from] + (this.mPath.mY[from + 1] - this.mPath.mY[from]) * percentage);
	}

	private float getLegDuration(final int pLeg) {
		return this.mDuration * this.mPath.getLegLength(pLeg) / this.mPath.getLength();
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mCount;

		public Path(final int pCapacity) {
			this.mX = new float[pCapacity];
			this.mY = new float[pCapacity];
		}

		public Path to(final float pX, final float pY) {
			this.mX[this.mCount] = pX;
			this.mY[this.mCount] = pY;
			this.mCount++;
			return this;
		}

		private float getLegLength(final int pLeg) {
			return (float) Math.hypot(this.mX[pLeg + 1] - this.mX[pLeg], this.mY[pLeg + 1] - this.mY[pLeg]);
		}

		private float getLength() {
			float length = 0;
			for (int leg = 0; leg < this.mCount - 1; leg++) {
				length += this.getLegLength(leg);
			}
			return length;
		}
	}

	public interface IPathModifierListener {
		public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity);

		public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity);
	}
}
