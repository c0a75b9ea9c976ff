// Stand-in for Google Play services' com.google.android.gms.games.achievement.Achievement, not the real library.
// Only the members this app calls: one achievement of the player as the stand-in Games keeps it.
// The stand-in never learns how many steps an incremental achievement has (Play Games' console
// sets it), so it never unlocks one by its steps: its total is never reached.
package com.google.android.gms.games.achievement;

/**
 * Un haut fait du joueur : son état, son type et, s'il est progressif, ses étapes.
 */
public final class Achievement {

	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;

	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String id;
	private final int etat;
	private final int type;
	private final int etapes;

	public Achievement(String id, int etat, int type, int etapes) {
		this.id = id;
		this.etat = etat;
		this.type = type;
		this.etapes = etapes;
	}

	public String getAchievementId() {
		return id;
	}

	public int getState() {
		return etat;
	}

	public int getType() {
		return type;
	}

	public int getCurrentSteps() {
		return etapes;
	}

	public int getTotalSteps() {
		return Integer.MAX_VALUE;
	}
}
