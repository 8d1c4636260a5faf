// Stand-in for AndEngine GLES1's entity interface.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public interface IEntity extends IUpdateHandler {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public IEntity getParent();

	public void setParent(final IEntity pParent);

	public boolean detachSelf();
}
