// Stand-in for the launcher interface that NotificationLauncher implements; the program that
// loads launchers is not part of this project.
package com.lorlanix.launcher;

import android.app.Activity;
import android.os.Bundle;

public interface Launcher {
	public boolean launch(Activity context, Bundle extras);
}
