// Stand-in for the old AdMob SDK's AdView: a plain, empty banner View; loadAd and destroy reach
// no ad service.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize mAdSize;
	private final String mAdUnitId;
	private AdRequest mAdRequest;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		this.mAdSize = pAdSize;
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		this.mAdRequest = pAdRequest;
	}

	public void destroy() {
		this.mAdRequest = null;
	}
}
