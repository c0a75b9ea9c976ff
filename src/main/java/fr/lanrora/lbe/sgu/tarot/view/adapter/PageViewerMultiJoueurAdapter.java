/*
 * Drives a two-page pager of multiplayer game lists. Page 0 builds a ListePartieMultiFragment of
 * type REJOINTE and page 1 one of type A_REJOINDRE, and both share the controller given at
 * construction. The type travels in the fragment's arguments under "type", while the controller is
 * handed straight to the fragment object.
 */
package fr.lanrora.lbe.sgu.tarot.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.lanrora.lbe.sgu.tarot.controller.MultiJoueurActivityController;
import fr.lanrora.lbe.sgu.tarot.view.fragment.ListePartieMultiFragment;

public class PageViewerMultiJoueurAdapter extends FragmentStatePagerAdapter {
	private MultiJoueurActivityController controller;
	
	public PageViewerMultiJoueurAdapter(FragmentManager fm,
			MultiJoueurActivityController controller) {
		super(fm);
		this.controller = controller;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		switch (i) {
		case 0 :
			fragment = afficherPartieRejointe();
			break;
		case 1 :
			fragment = afficherPartieARejoindre();
			break;
		}
		return fragment;
	}

	private Fragment afficherPartieARejoindre() {
		ListePartieMultiFragment fragment = new ListePartieMultiFragment();
		// The controller goes on the instance itself, not into the Bundle of arguments.
		fragment.setController(controller);
		Bundle args = new Bundle();
		args.putInt("type", ListePartieMultiFragment.A_REJOINDRE);
		fragment.setArguments(args);
		
		return fragment;
	}

	private Fragment afficherPartieRejointe() {
		ListePartieMultiFragment fragment = new ListePartieMultiFragment();
		fragment.setController(controller);
		Bundle args = new Bundle();
		args.putInt("type", ListePartieMultiFragment.REJOINTE);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String s = ""; 
		// Fixed strings whose order must match the pages built in getItem.
		switch (position) {
		case 0 :
			s =  "Parties rejointes";
			break;
		case 1 :
			s =  "Parties à rejoindre";
			break;
		}

		return s;
	}
}
