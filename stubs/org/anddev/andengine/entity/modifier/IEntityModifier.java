// Stand-in for AndEngine GLES1's entity modifier interface.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public interface IEntityModifier {
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity);

	public interface IEntityModifierListener {
	}
}
