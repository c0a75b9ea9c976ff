/*
 * Feeds the end-of-round pager with four fragment pages: synthesis, detail, score and the round's
 * tricks. Each page is built from the round data given to the constructor and gets it through a
 * Bundle, along with a "num" entry holding its page index. Page titles come from string resources.
 * doAction runs after a page change and, on the tricks page, may ask each tricks fragment to load
 * its interstitial.
 */
package fr.lanrora.lbe.sgu.tarot.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.activity.BilanActivity;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.bean.PliBean;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.view.fragment.BilanDetailleFragment;
import fr.lanrora.lbe.sgu.tarot.view.fragment.BilanLightFragment;
import fr.lanrora.lbe.sgu.tarot.view.fragment.PlisPartieFragment;
import fr.lanrora.lbe.sgu.tarot.view.fragment.ScoreFragment;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class PageViewerBilanAdapter extends FragmentStatePagerAdapter {
	private  BilanManche bm;
	private List<JoueurBean> listeJoueurs;
	private BilanActivity activity;
	private List<PliBean> listePlisManche;
	private int premierJoueurManche;

	/**
	 * Only references are stored; the data reaches a fragment when getItem builds it.
	 */
	public PageViewerBilanAdapter(FragmentManager fm, BilanManche bm, List<JoueurBean> listeJoueurs, List<PliBean> plisManche, int premierJoueur, BilanActivity activity) {
		super(fm);
		this.bm = bm;
		this.listeJoueurs =listeJoueurs;
		this.activity = activity;
		this.listePlisManche = plisManche;
		premierJoueurManche = premierJoueur;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		switch (i) {
		case 0 :
			fragment = afficherBilan(0);
			break;
		case 1 :
			fragment = afficherDetailCalculScore(1);
			break;
		case 2 :
			fragment = afficherScore(2);
			break;
		case 3 :
			fragment = afficherPlisPartie(3);
		default :
			break;
		}
		return fragment;
	}

	/**
	 * @param num Fragment num
	 * @return Renvoie un fragment qui contient le score de la partie actuelle
	 */
	private Fragment afficherScore(int num) {
		ScoreFragment fragment = new ScoreFragment();
		
		Bundle args = new Bundle();
		// The List is cast to Serializable to fit in the Bundle, so the list passed in must be of
		// a serializable class or a ClassCastException is thrown. The key is "joueur" here and on
		// the tricks page but "joueurs" on the two bilan pages, and each must match what its
		// fragment reads.
		args.putSerializable("joueur", (Serializable) listeJoueurs);
		args.putInt("num", num);        
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * @param num Fragment num
	 * @return Renvoie un fragment qui contient un bilan light
	 */
	private Fragment afficherBilan(int num) {
		BilanLightFragment bilanLightFragment = new BilanLightFragment() ;
		Bundle argsBilanLight = new Bundle() ;
		argsBilanLight.putSerializable("joueurs", (Serializable) listeJoueurs) ;
		argsBilanLight.putSerializable("bilan", bm) ;
		argsBilanLight.putInt("num", num);        
		bilanLightFragment.setArguments(argsBilanLight) ;

		return bilanLightFragment;
	}

	/**
	 * @param num Fragment num
	 * @return Renvoie un fragment qui contient le bilan des annonces de chaque joueur
	 */
	private Fragment afficherDetailCalculScore(int num) {
		BilanDetailleFragment bilanDetailleFragment = new BilanDetailleFragment() ;
		Bundle argsBilanLight = new Bundle() ;
		argsBilanLight.putSerializable("joueurs", (Serializable) listeJoueurs) ;
		argsBilanLight.putSerializable("bilan", bm) ;
		argsBilanLight.putInt("num", num);        
		bilanDetailleFragment.setArguments(argsBilanLight) ;
		
		return bilanDetailleFragment;
	}
	
	private Fragment afficherPlisPartie(int num){
		PlisPartieFragment plisPartieFragment = new PlisPartieFragment();
		Bundle argsPlisPartie = new Bundle();
		argsPlisPartie.putSerializable("joueur", (Serializable) listeJoueurs);
		// The same Serializable cast applies to the list of tricks.
		argsPlisPartie.putSerializable("cartes", (Serializable) listePlisManche);
		argsPlisPartie.putInt("premierJoueurManche", premierJoueurManche);
		argsPlisPartie.putInt("num", num);
		plisPartieFragment.setArguments(argsPlisPartie);
		
		return plisPartieFragment;
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 to 3 get an empty title.
		String s = ""; 
		switch (position) {
		case 0 :
			s =  activity.getApplicationContext().getString(R.string.bilan_titre_synthese);
			break;
		case 1 :
			s =  activity.getApplicationContext().getString(R.string.bilan_titre_detail);
			break;
		case 2 :
			s =  activity.getApplicationContext().getString(R.string.bilan_titre_score);
			break;
		case 3 :
			s = activity.getApplicationContext().getString(R.string.bilan_plis_partie);
		default:
			break;
		}

		return s;
	}

	/**
	 * Exécute les actions à lancer après le changement de fragment
	 * @param position Position du fragment
	 */
	public void doAction(int position){
		// Only the tricks page, at index 3, does anything. nextInt(3) returns 0, 1 or 2, so about
		// one change in three to that page calls chargerIntersticiel on every PlisPartieFragment
		// the support fragment manager currently holds.
		if(position == 3){
			int random = (new Random()).nextInt(3);
			if(random == 0){
				for(Fragment f :activity.getSupportFragmentManager().getFragments()){
					if(f instanceof PlisPartieFragment){
						((PlisPartieFragment)f).chargerIntersticiel();
					}
				}
			}
		}
	}
}
