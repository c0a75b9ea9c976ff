/*
 * Sends one broadcast per player, spaced 300 ms apart, each carrying that player's index so a
 * receiver can animate the summary one player at a time.
 */
package fr.lanrora.lbe.sgu.tarot.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * {@link IntentService} qui envoie une {@link Intent} avec comme parametre un
 * des joueurs du bilan a animer
 * 
 * 
 */
public class AnimerBilanService extends IntentService {

	public static final String TAG_SERVICE = "AnimerBilanService";
	public static final String PARAM_ID_JOUEUR = "idJoueur";
	public static final String PARAM_NB_JOUEURS = "nbJoueur";

	public AnimerBilanService() {
		super(TAG_SERVICE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Defaults to 3 players; with 5, ids 0 to 4 go out over about 1.5 s. An interrupt is only
		// printed, and the broadcast is still sent.
		int nbJoueurs = intent.getIntExtra(PARAM_NB_JOUEURS, 3);
		for (int idJoueur = 0; idJoueur < nbJoueurs; idJoueur++) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("ANIMER_BILAN_SERVICE_RESP");
			broadcastIntent.putExtra(PARAM_ID_JOUEUR, idJoueur);
			sendBroadcast(broadcastIntent);
		}
	}
}
