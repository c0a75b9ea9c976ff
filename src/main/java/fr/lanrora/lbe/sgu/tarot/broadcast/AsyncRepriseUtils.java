package fr.lanrora.lbe.sgu.tarot.broadcast;

import android.content.Context;
import android.content.Intent;

import fr.lanrora.lbe.sgu.tarot.cst.AsyncConstantes;

/**
 * Singleton that broadcasts the requests to resume a saved game or start a scenario; init must be
 * called with a Context before either method, otherwise ctx is null.
 */
public final class AsyncRepriseUtils {


	private Context ctx;
	
	public static AsyncRepriseUtils instance;
	
	private AsyncRepriseUtils(){
		
	}

	/**
	 * Lazy creation without synchronization, so two threads calling this at the same time can each
	 * build their own instance.
	 */
	public static AsyncRepriseUtils getInstance(){

		if(instance == null){
			instance = new AsyncRepriseUtils();
		}
		return instance;		
	}
	
	/**
	 * Permet de reprendre une partie qui a été sauvegardée. Elle peut être locale ou multi
	 * @param idPartie
	 * 					L'id de la partie à reprendre
	 * @param isMulti
	 * 					Si cette valeur vaut "true" alors on reprend une partie multi, sinon on reprend une
	 * 					partie monojoueur
	 */
	public void reprendrePartie(int idPartie, boolean isMulti){
		// Receivers registered for this action string read "action" 30 with "idpartie" and
		// "isMulti".
		Intent i = new Intent("msg.from.recup.partie");
		i.putExtra("action", AsyncConstantes.ACTION_REPRENDRE_PARTIE);
		i.putExtra("idpartie", idPartie);
		i.putExtra("isMulti", isMulti);
		this.ctx.sendBroadcast(i);
	}
	
	/**
	 * Lance une nouvelle partie dans un scénario
	 * @param nomScenario
	 * 					Le nom du scénario à jouer
	 */
	public void lancerScenario(String nomScenario){
		Intent i = new Intent("msg.from.lancer.scenar");
		i.putExtra("nomScenario", nomScenario);
		this.ctx.sendBroadcast(i);
	}
	
	public void init(Context ctx){
		this.ctx = ctx;
	}
}
