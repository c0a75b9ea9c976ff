// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult, not the real library.
// Only the member this app calls. The stand-in answers at once: the result is handed to the
// callback on the main thread, as the connection callbacks are.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Résultat d'une demande faite au client, remis plus tard à un écouteur.
 */
public final class PendingResult<R> {

	private final R resultat;

	public PendingResult(R resultat) {
		this.resultat = resultat;
	}

	/**
	 * Repeat calls work here, whereas the library throws.
	 */
	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(resultat);
			}
		});
	}
}
