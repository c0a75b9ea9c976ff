/*
 * Static helpers that turn multiplayer web-service results into broadcasts: each method builds an
 * Intent on one of three action strings, adds an "action" code and its payload, and sends it
 * through the caller's Context. Errors and join answers share the common action string, so
 * receivers tell them apart by the "action" extra.
 */
package fr.lanrora.lbe.sgu.tarot.broadcast;

import android.content.Context;
import android.content.Intent;

import fr.lanrora.lbe.sgu.tarot.bean.PartieBean;
import fr.lanrora.lbe.sgu.tarot.cst.AsyncConstantes;

import java.util.ArrayList;

public final class AsyncWebserviceUtils {

	/**
	 * No instances; every member is static and takes its Context per call.
	 */
	private AsyncWebserviceUtils() {

	}

	public static void afficherParties(Context ctx, ArrayList<PartieBean> parties) {
		Intent i = new Intent("msg.from.multi.rejoindre");
		i.putExtra("action", AsyncConstantes.ACTION_AFFICHER_PARTIES);
		// putParcelableArrayListExtra requires PartieBean to be Parcelable, so the list can travel
		// in the Intent.
		i.putParcelableArrayListExtra("parties", parties);
		ctx.sendBroadcast(i);
	}
	
	public static void afficherPartiesReJointes(Context ctx, ArrayList<PartieBean> parties) {
		Intent i = new Intent("msg.from.multi.rejointe");
		i.putExtra("action", AsyncConstantes.ACTION_AFFICHER_PARTIES_REJOINTES);
		i.putParcelableArrayListExtra("parties", parties);
		ctx.sendBroadcast(i);
	}
	
	public static void afficherErreur(Context ctx, String titre, String message) {
		Intent i = new Intent("msg.from.multi.commun");
		i.putExtra("action", AsyncConstantes.ACTION_AFFICHER_ERREUR);
		i.putExtra("message", message);
		i.putExtra("title", titre);
		ctx.sendBroadcast(i);
	}
	
	public static void rejoindrePartie(Context ctx, boolean retour) {
		// Ici le contexte ne peut pas être null. Il faut s'assurer que le contexte soit correctement passé
		Intent i = new Intent("msg.from.multi.commun");
		i.putExtra("action", AsyncConstantes.ACTION_AFFICHER_REPONSE_REJOINDRE_PARTIE);
		// The boolean goes under "message", the same key that holds a String in afficherErreur, so
		// receivers must read it as a boolean for this action.
		i.putExtra("message", retour);
		ctx.sendBroadcast(i);
		
	}
	
}
