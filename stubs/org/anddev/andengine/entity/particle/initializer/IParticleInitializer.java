// Stand-in for AndEngine GLES1's particle initializer interface.
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
