// Stand-in for Google Play services' com.google.android.gms.games.Games, not the real library.
// Only the members this app calls. There is no Play Games server: what a connected client sends
// (achievements, scores) is kept in the public maps and sets below, where it can be read back;
// calls made with a client that is not connected are dropped. The player's achievements are loaded
// back from what was kept. The achievements and leaderboards screens are intents whose action only
// this stand-in names.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements.LoadAchievementsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services Google Play Jeux : hauts faits, classements, joueurs.
 */
public final class Games {

	public static final Api API = new Api();

	public static final Scope SCOPE_GAMES = new Scope();

	private Games() {
	}

	private static boolean estConnecte(GoogleApiClient api) {
		return api != null && api.isConnected();
	}

	/**
	 * Hauts faits.
	 */
	public static final class Achievements {

		/** Action de l'écran des hauts faits. */
		public static final String ACTION_AFFICHER = "com.google.android.gms.games.AFFICHER_HAUTS_FAITS";

		/** Hauts faits débloqués. */
		public static final Set<String> DEBLOQUES = ConcurrentHashMap.newKeySet();

		/** Hauts faits révélés. */
		public static final Set<String> REVELES = ConcurrentHashMap.newKeySet();

		/** Etapes cumulées par haut fait progressif. */
		public static final Map<String, Integer> ETAPES = new ConcurrentHashMap<String, Integer>();

		private Achievements() {
		}

		public static Intent getAchievementsIntent(GoogleApiClient api) {
			return new Intent(ACTION_AFFICHER);
		}

		public static void unlock(GoogleApiClient api, String id) {
			if (estConnecte(api)) {
				DEBLOQUES.add(id);
			}
		}

		public static void increment(GoogleApiClient api, String id, int nbEtapes) {
			if (estConnecte(api)) {
				ETAPES.merge(id, nbEtapes, Integer::sum);
			}
		}

		public static void reveal(GoogleApiClient api, String id) {
			if (estConnecte(api)) {
				REVELES.add(id);
			}
		}

		/**
		 * Les hauts faits que le joueur a reçus : débloqués, sinon révélés, sinon cachés (seulement
		 * avancés) ; progressifs s'ils ont reçu des étapes. Aucun si le client n'est pas connecté. Il n'y a
		 * pas de cache : forceReload ne change rien.
		 */
		public static PendingResult<LoadAchievementsResult> load(GoogleApiClient api, boolean forceReload) {
			List<Achievement> hautsFaits = new ArrayList<Achievement>();
			if (estConnecte(api)) {
				Set<String> ids = new TreeSet<String>(DEBLOQUES);
				ids.addAll(REVELES);
				ids.addAll(ETAPES.keySet());
				for (String id : ids) {
					int etat = DEBLOQUES.contains(id) ? Achievement.STATE_UNLOCKED
							: REVELES.contains(id) ? Achievement.STATE_REVEALED : Achievement.STATE_HIDDEN;
					int type = ETAPES.containsKey(id) ? Achievement.TYPE_INCREMENTAL : Achievement.TYPE_STANDARD;
					hautsFaits.add(new Achievement(id, etat, type, ETAPES.getOrDefault(id, 0)));
				}
			}
			return new PendingResult<LoadAchievementsResult>(
					new LoadAchievementsResult(new Status(estConnecte(api)), new AchievementBuffer(hautsFaits)));
		}
	}

	/**
	 * Classements.
	 */
	public static final class Leaderboards {

		/** Action de l'écran des classements. */
		public static final String ACTION_AFFICHER = "com.google.android.gms.games.AFFICHER_CLASSEMENTS";

		/** Dernier score envoyé par classement. */
		public static final Map<String, Long> SCORES = new ConcurrentHashMap<String, Long>();

		private Leaderboards() {
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient api) {
			return new Intent(ACTION_AFFICHER);
		}

		public static void submitScore(GoogleApiClient api, String id, long score) {
			if (estConnecte(api)) {
				// Keeps the last score even if it is lower, whereas the Play Games server keeps
				// each player's best.
				SCORES.put(id, score);
			}
		}
	}

	/**
	 * Joueurs.
	 */
	public static final class Players {

		private Players() {
		}

		/**
		 * @return l'identifiant du joueur connecté, null si le client n'est pas connecté
		 */
		public static String getCurrentPlayerId(GoogleApiClient api) {
			return api.getIdJoueur();
		}
	}
}
