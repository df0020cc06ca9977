/*
 * Stand-in for the ad SDK's banner view, not the real SDK: an empty View that requests and
 * shows no ad. Only the members the activities call.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}

}
