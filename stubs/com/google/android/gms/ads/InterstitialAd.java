// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.InterstitialAd, not the real library.
// Only the members this app calls. No ad network is joined: no ad ever loads, isLoaded() stays
// false and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Pub plein écran qui ne se charge jamais.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	/** Sans régie, l'identifiant ne sert à rien. */
	public void setAdUnitId(String adUnitId) {
	}

	/** Rien ne se charge, l'écouteur n'est jamais appelé. */
	public void setAdListener(AdListener adListener) {
	}

	/** La demande reste sans réponse. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** Rien à montrer tant que rien n'est chargé. */
	public void show() {
	}
}
