// Stand-in for AndEngine GLES1's particle modifier interface.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}
