// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, not the real library.
// Only the members this app calls. The stand-in GoogleApiClient always signs in, so it never makes
// one; the constructor lets a failure be described all the same.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Résultat d'une connexion échouée, avec l'écran éventuel qui permet de la réparer.
 */
public final class ConnectionResult {

	/** Ecran à lancer pour réparer la connexion, null s'il n'y en a pas. */
	private final PendingIntent resolution;

	/**
	 * No error code here, whereas the library's constructor takes one first.
	 */
	public ConnectionResult(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	/**
	 * Lance l'écran de réparation ; son résultat revient à l'activité avec requestCode.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}
}
