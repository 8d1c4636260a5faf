package com.dalvezo.kaBlooey;

/**
 * The tag every body carries. Types: 0 ground, 1 bucket, 2 bomb, 3 powerup (otherInfo is the
 * powerup code), 4 building. The contact listener flags bodies for deletion and sets otherInfo;
 * removeObjectsSetForDestruction acts on them after the physics step.
 */
public class UserDataHolder {
	private Object data;
	private short type;
	private short otherInfo;
	private boolean delete = false;
	private boolean powerupActive = false;

	public UserDataHolder(Object data, short type) {
		this(data, type, (short) 0);
	}

	public UserDataHolder(Object data, short type, short otherInfo) {
		this.data = data;
		this.type = type;
		this.otherInfo = otherInfo;
	}

	public Object getData() {
		return data;
	}

	public short getType() {
		return type;
	}

	public short getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(short otherInfo) {
		this.otherInfo = otherInfo;
	}

	public boolean getDelete() {
		return delete;
	}

	public void setDelete() {
		delete = true;
	}

	public void activatePowerup() {
		powerupActive = true;
	}

	public boolean isPowerupActive() {
		return powerupActive;
	}
}
