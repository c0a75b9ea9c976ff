package fr.lanrora.lbe.sgu.tarot.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Envoi du log de la partie par mail au développeur.
 */
public final class MailUtil {

	/** Adresse à laquelle les problèmes sont signalés. */
	public static final String ADRESSE_DEVELOPPEUR = "tarot@tarot-server.example";

	public static final String SUJET = "Tarot : signalement d'un problème";

	/**
	 * Constructeur privé de la classe
	 */
	private MailUtil() {

	}

	/**
	 * Ouvre le choix de l'application de mail, avec le log en corps du message.
	 *
	 * @param ctx l'activité appelante
	 * @param log le log de la partie
	 */
	public static void envoieMail(Context ctx, String log) {
		Intent mail = new Intent(Intent.ACTION_SEND);
		mail.setType("message/rfc822");
		mail.putExtra(Intent.EXTRA_EMAIL, new String[] { ADRESSE_DEVELOPPEUR });
		mail.putExtra(Intent.EXTRA_SUBJECT, SUJET);
		mail.putExtra(Intent.EXTRA_TEXT, log);
		try {
			ctx.startActivity(Intent.createChooser(mail, "Envoyer le log..."));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, "Aucune application de mail installée.", Toast.LENGTH_SHORT).show();
		}
	}
}
