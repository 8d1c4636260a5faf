package com.dalvezo.kaBlooey;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * This only flags bodies and sets otherInfo during the physics step.
 * removeObjectsSetForDestruction removes them later, since Box2D bodies can't be destroyed inside
 * a contact callback.
 */
public class KaBlooeyContactListener implements ContactListener {
	private final String TAG = "kaBlooey";
	
	@Override
	public void beginContact(Contact contact) {
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		
		UserDataHolder userDataA = (UserDataHolder) bodyA.getUserData();
		UserDataHolder userDataB = (UserDataHolder) bodyB.getUserData();
		
		// if one of the things are a powerup
		if(userDataA != null && userDataB != null) {
			// Bodies without user data are ignored. Powerups are checked first, so a powerup
			// touching a bomb goes to handlePowerupContact, which ignores type 2.
			if(userDataA.getType() == 3) {
				// here, A is a powerup
				handlePowerupContact(userDataA, userDataB);
			} else if(userDataB.getType() == 3) {
				handlePowerupContact(userDataB, userDataA);
			} else {
				// here, neither is a powerup.
				// if either are bombs... handle them 
				if(userDataA.getType() == 2) {
					// here, A is a bomb
					handleBombContact(userDataA, userDataB);
				} else if( userDataB.getType() == 2) {
					// here, A is not a bomb.  B is 
					handleBombContact(userDataB, userDataA);
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
	
	public void handlePowerupContact(UserDataHolder powerupObject, UserDataHolder otherObject) {
		// Contacts with any other type leave the powerup in play.
		switch(otherObject.getType()) {
		// remove the powerup on a collision with the bomb area
		case 0:
			powerupObject.setDelete();	
			break;
		// if the powerup collides with the bucket
		// this is important
		case 1: // bucket activates power
			powerupObject.setDelete();
			powerupObject.activatePowerup();
			break;
		}
	}
	
	public void handleBombContact(UserDataHolder bombObject, UserDataHolder otherObject) {
		switch(otherObject.getType()) {
		// handle some stuff for bomb -> ground contact
		case 0:
			bombObject.setDelete();
			bombObject.setOtherInfo((short) 2);
			break;
		// bucket
		case 1:
			bombObject.setDelete();
			bombObject.setOtherInfo((short) 1);
			break;
		// building
		case 4:
			// Both bomb and building are deleted. otherInfo 0 means the removal code neither
			// scores nor takes a life.
			bombObject.setDelete();
			bombObject.setOtherInfo((short) 0);
			otherObject.setDelete();
			otherObject.setOtherInfo((short) 0);
			break;
		}
	}

}
