/*
 * Implements Launcher with a launch that ignores its activity and extras and always returns false.
 */
package com.lorlanix.notifications;

import android.app.Activity;
import android.os.Bundle;

import com.lorlanix.launcher.Launcher;

public class NotificationLauncher implements Launcher {
	
	@Override
	public boolean launch(Activity context, Bundle extras) {
		return false;
	}
}
