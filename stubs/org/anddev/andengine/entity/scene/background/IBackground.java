// Stand-in for AndEngine GLES1's scene background interface; nothing is drawn.
package org.anddev.andengine.entity.scene.background;

public interface IBackground {
}
