// Stand-in for Google Play services' com.google.android.gms.games.achievement.AchievementBuffer, not the real library.
// Only the members this app calls: a plain list of the achievements loaded.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Hauts faits chargés.
 */
public final class AchievementBuffer {

	private final List<Achievement> hautsFaits;

	public AchievementBuffer(List<Achievement> hautsFaits) {
		this.hautsFaits = new ArrayList<Achievement>(hautsFaits);
	}

	public int getCount() {
		return hautsFaits.size();
	}

	public Achievement get(int position) {
		return hautsFaits.get(position);
	}

	/** Il n'y a rien à libérer : la liste est oubliée. */
	public void release() {
		hautsFaits.clear();
	}
}
