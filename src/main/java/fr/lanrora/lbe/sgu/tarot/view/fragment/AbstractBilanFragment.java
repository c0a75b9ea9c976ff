/*
 * Base for the summary pages. It wires a page's left and right arrow images to a Listener, which
 * switches to the neighbouring page number.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.activity.BilanActivity;

public abstract class AbstractBilanFragment extends Fragment {

	/**
	 * Page numbers run from 0 to 3: the left arrow is hidden on page 0 and the right arrow on page
	 * 3, which keeps num-1 and num+1 in that range. Clicks do nothing while the fragment is not
	 * visible.
	 */
	protected void initFleche(View v, final int num, final Listener listener){
		ImageView flecheG = (ImageView) v.findViewById(R.id.bilanFlecheGauche);
		if (num == 0){
			flecheG.setVisibility(View.GONE);
		} else {
			flecheG.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isVisible()) {
						listener.changeFragment(num-1, (BilanActivity) getActivity());
					}
				}
			});
		}

		ImageView flecheD = (ImageView) v.findViewById(R.id.bilanFlecheDroite);
		if (num == 3){
			flecheD.setVisibility(View.GONE);
		} else {
			flecheD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isVisible()) {
						listener.changeFragment(num+1, (BilanActivity) getActivity());
					}
				}
			});
		}
	}
	
	public interface Listener {
		public void changeFragment(int numFragment, BilanActivity act);
	}
	
}
