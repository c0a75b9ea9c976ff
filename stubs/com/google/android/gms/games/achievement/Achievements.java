// Stand-in for Google Play services' com.google.android.gms.games.achievement.Achievements, not the real library.
// Only what this app names: the result of Games.Achievements.load.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.Status;

/**
 * Hauts faits de Google Play Jeux.
 */
public final class Achievements {

	private Achievements() {
	}

	/**
	 * Résultat du chargement des hauts faits du joueur.
	 */
	public static final class LoadAchievementsResult {

		private final Status status;
		private final AchievementBuffer hautsFaits;

		public LoadAchievementsResult(Status status, AchievementBuffer hautsFaits) {
			this.status = status;
			this.hautsFaits = hautsFaits;
		}

		public Status getStatus() {
			return status;
		}

		public AchievementBuffer getAchievements() {
			return hautsFaits;
		}
	}
}
