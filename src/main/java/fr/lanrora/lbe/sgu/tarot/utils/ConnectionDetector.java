package fr.lanrora.lbe.sgu.tarot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Détecte si un réseau est disponible pour joindre internet.
 */
public class ConnectionDetector {

	private Context ctx;

	public ConnectionDetector(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * @return true si un réseau est actif ou en cours de connexion
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing system service counts as no network rather than an error.
		if (cm == null) {
			return false;
		}
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network still connecting counts as available, so a request may still fail.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
