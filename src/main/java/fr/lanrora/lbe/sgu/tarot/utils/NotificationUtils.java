package fr.lanrora.lbe.sgu.tarot.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.Tarot;
import fr.lanrora.lbe.sgu.tarot.activity.AbstractTableJeuActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table3JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table4JoueursActivity;
import fr.lanrora.lbe.sgu.tarot.activity.Table5JoueursActivity;

/**
 * Classe utilitaire autour des notifications
 */
public class NotificationUtils {

    /**
     * Permet de lancer une notification à l'utilisateur
     * @param context Un contexte
     * @param titre Le titre de la notification
     * @param texteDebut Le texte de la notification
     * @param idPartie L'identifiant de la partie
     * @param nbJoueur Le nombre de joueur
     */
	public static void creerNotificationSimple(Context context, String titre, String texteDebut, int idPartie, int nbJoueur) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		    .setSmallIcon(R.drawable.iconeroipique)
		    .setContentTitle(titre)
		    .setContentText(texteDebut);
 
		Intent resultIntent;
		Class classe;
		// Any player count other than 4 or 5 opens the three-player table.
		switch (nbJoueur) {
		case 3:
			classe = Table3JoueursActivity.class;
			break;
		case 4:
			classe = Table4JoueursActivity.class;
			break;
		case 5:
			classe = Table5JoueursActivity.class;
			break;
		default:
			classe = Table3JoueursActivity.class;
			break;
		}
		resultIntent = new Intent(context, classe);
		// Extras are read by the table activity to reopen this multiplayer game.
		resultIntent.putExtra("idpartiemulti", idPartie);
		resultIntent.putExtra("type", AbstractTableJeuActivity.CREATION_REPRISE_MULTI);
 
		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(Tarot.class);
		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 with FLAG_UPDATE_CURRENT means each new notification replaces the extras
		// of the previous pending intent, so older notifications open the latest game.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
		    0,
		    PendingIntent.FLAG_UPDATE_CURRENT
		);
		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
		    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Wait 0 ms, vibrate 200 ms, pause 100 ms, vibrate 200 ms.
		long[] pattern = new long[] {0,200,100,200};

	    mBuilder.setVibrate(pattern);
		// The game id is the notification id, so a new notification for the same game replaces the
		// previous one.
		mNotificationManager.notify(idPartie, mBuilder.build());
	}
}
