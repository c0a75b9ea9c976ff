// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdListener, not the real library.
// Only the members this app calls.
package com.google.android.gms.ads;

/**
 * Ecouteur des évènements d'une pub ; les méthodes sont à surcharger.
 */
public abstract class AdListener {

	/**
	 * Appelée quand la pub est chargée. Aucune pub ne se charge avec ce remplaçant.
	 */
	public void onAdLoaded() {
	}
}
