// Stand-in for the old AdMob SDK's AdRequest: keeps the test devices and keywords of a request;
// no ad service is reached.
package com.google.ads;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> mTestDevices = new HashSet<String>();
	private final Set<String> mKeywords = new HashSet<String>();

	public void addTestDevice(final String pTestDevice) {
		this.mTestDevices.add(pTestDevice);
	}

	public void addKeyword(final String pKeyword) {
		this.mKeywords.add(pKeyword);
	}

	public boolean isTestDevice(final Context pContext) {
		return this.mTestDevices.contains(Settings.Secure.getString(pContext.getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}
}
