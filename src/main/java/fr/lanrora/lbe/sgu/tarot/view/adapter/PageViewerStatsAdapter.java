/*
 * Supplies a three-page statistics pager, creating a new fragment for 3, 4 or 5 players on each
 * request, with fixed titles in the same order.
 */
package fr.lanrora.lbe.sgu.tarot.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.lanrora.lbe.sgu.tarot.view.fragment.Stats3jFragment;
import fr.lanrora.lbe.sgu.tarot.view.fragment.Stats4jFragment;
import fr.lanrora.lbe.sgu.tarot.view.fragment.Stats5jFragment;
import fr.lanrora.lbe.sgu.tarot.view.fragment.StatsGeneralesFragment;

public class PageViewerStatsAdapter extends FragmentStatePagerAdapter {
	public PageViewerStatsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		switch (i) {
		case 0 :
			fragment = afficherStats3j();
			break;
		case 1 :
			fragment = afficherStats4j();
			break;
		case 2 :
			fragment = afficherStats5j();
			break;
		}
		return fragment;
	}
	
	private Fragment afficherStatsGeneral() {
		return new StatsGeneralesFragment();
	}
	
	private Fragment afficherStats3j() {
		return new Stats3jFragment();
	}

	private Fragment afficherStats4j() {
		return new Stats4jFragment();
	}

	private Fragment afficherStats5j() {
		return new Stats5jFragment();
	}

	@Override
	public int getCount() {
		// Kept equal to the three cases in getItem and getPageTitle.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String s = ""; 
		switch (position) {
		case 0 :
			s = "Statistiques à 3 joueurs";
			break;
		case 1 :
			s = "Statistiques à 4 joueurs";
			break;
		case 2 :
			s = "Statistiques à 5 joueurs";
			break;
		}
		return s;
	}
}
