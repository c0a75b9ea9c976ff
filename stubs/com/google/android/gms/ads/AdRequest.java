// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdRequest, not the real library.
// Only the members this app calls.
package com.google.android.gms.ads;

/**
 * Demande de pub, construite par son Builder.
 */
public final class AdRequest {

	private AdRequest() {
	}

	/**
	 * Construit une demande de pub.
	 */
	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
