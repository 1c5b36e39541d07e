// Stand-in for the ad service's banner view (ad services are not rebuilt here): a blank view
// that a layout can inflate, and whose ads arrive as InterstitialAd's do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private final InterstitialAd loader;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loader = new InterstitialAd(context);
	}

	/**
	 * Always reports a loaded ad; the real banner fetches one.
	 */
	public void loadAd(AdRequest request) {
		loader.loadAd(request);
	}

	public void setAdListener(AdListener listener) {
		loader.setAdListener(listener);
	}
}
