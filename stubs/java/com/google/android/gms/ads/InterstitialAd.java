// Stand-in for the ad service's full-screen ad (ad services are not rebuilt here): loadAd
// answers as a service that has an ad, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignores the id; the real class needs one before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/** Posts onAdLoaded to the main thread, so a listener set right after this call gets it. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
	}
}
