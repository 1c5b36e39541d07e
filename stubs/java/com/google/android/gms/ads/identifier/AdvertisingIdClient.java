// Stand-in for the ad service's advertising-id client (ad services are not rebuilt here): the
// app only declares fields of type Info.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {

	/**
	 * Empty, unlike the real Info, which has getId.
	 */
	public static class Info {
	}
}
