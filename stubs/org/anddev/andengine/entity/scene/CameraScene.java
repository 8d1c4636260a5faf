// Stand-in for AndEngine GLES1's CameraScene.
package org.anddev.andengine.entity.scene;

public class CameraScene extends Scene {
}
