package fr.lanrora.lbe.sgu.tarot.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * Classe utilitaire pour les pubs AdMob.
 */
public final class AdMobUtils {

	/**
	 * Constructeur privé de la classe
	 */
	private AdMobUtils() {

	}

	/**
	 * @return une nouvelle demande de pub, à passer à AdView.loadAd
	 */
	public static AdRequest getRequest() {
		// Each call builds a new request with no option set on the builder.
		return new AdRequest.Builder().build();
	}
}
