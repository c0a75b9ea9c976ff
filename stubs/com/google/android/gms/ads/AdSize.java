// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdSize, not the real library.
// Only the members this app calls.
package com.google.android.gms.ads;

/**
 * Taille d'une bannière de pub.
 */
public final class AdSize {

	/** Bannière standard. */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
