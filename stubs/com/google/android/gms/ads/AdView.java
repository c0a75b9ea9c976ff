// Stand-in for Google Play services' (AdMob) com.google.android.gms.ads.AdView, not the real library.
// Only the members this app calls. No ad network is joined: no ad ever loads, so the view stays
// hidden (GONE) and takes no room in the layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Bannière de pub qui ne se charge jamais.
 */
public class AdView extends View {

	/**
	 * A View, whereas the library's AdView is a ViewGroup.
	 */
	public AdView(Context context) {
		super(context);
		setVisibility(View.GONE);
	}

	/** Sans régie, l'identifiant ne sert à rien. */
	public void setAdUnitId(String adUnitId) {
	}

	/** La vue reste cachée, sa taille ne sert à rien. */
	public void setAdSize(AdSize adSize) {
	}

	/** La demande reste sans réponse et la vue reste cachée. */
	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
