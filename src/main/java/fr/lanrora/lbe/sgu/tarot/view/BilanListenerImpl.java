/*
 * Answers a bilan fragment's page request by moving the activity's pager to the given position.
 */
package fr.lanrora.lbe.sgu.tarot.view;

import fr.lanrora.lbe.sgu.tarot.activity.BilanActivity;
import fr.lanrora.lbe.sgu.tarot.view.fragment.AbstractBilanFragment;

public class BilanListenerImpl implements AbstractBilanFragment.Listener {
	@Override
	public void changeFragment(int position, BilanActivity activity) {
		activity.getPagerViewer().setCurrentItem(position);
	}
}
