/*
 * Builds a detailed score table for one round, with one row per scoring step, one column per
 * player and a banner ad. onCreateView reads the players and the round summary from the arguments,
 * then calls the row builders in a fixed order. Each builder adds a row through initNewLigne and
 * updates a shared list of running scores, indexed like listeJoueurs. The order carries the
 * arithmetic: the contract row creates the list, the bid multiplier scales contract, base score
 * and petit au bout, the player multiplier also scales the other accepted announcements, and
 * misère announcements come after it unscaled.
 */
package fr.lanrora.lbe.sgu.tarot.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.lanrora.lbe.sgu.tarot.R;
import fr.lanrora.lbe.sgu.tarot.admob.AdMobUtils;
import fr.lanrora.lbe.sgu.tarot.bean.AnnonceBean;
import fr.lanrora.lbe.sgu.tarot.bean.JoueurBean;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.view.BilanListenerImpl;

import java.util.ArrayList;
import java.util.List;

public class BilanDetailleFragment extends AbstractBilanFragment {

	/**
	 * Created in onCreateView and destroyed in onDestroyView.
	 */
	private AdView adView;

	/**
	 * Argument keys: EXTRA_BILAN holds a serialized BilanManche, EXTRA_JOUEURS a serialized List
	 * of JoueurBean, and EXTRA_NUM_FRAGMENT the page number passed to initFleche.
	 */
	public static final String EXTRA_BILAN = "bilan";
	public static final String EXTRA_JOUEURS = "joueurs";
	public static final String EXTRA_NUM_FRAGMENT = "num";

	private BilanManche bm;
	private List<JoueurBean> listeJoueurs;
	/**
	 * Table that receives every row built by initNewLigne, in the order the builders are called.
	 */
	private TableLayout tableLayout;
	private View root;
	private int numFragment;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_bilan_detaille, container, false);
		tableLayout = (TableLayout) root.findViewById(R.id.bilandetailleTab);

		// Requires the arguments bundle to have been set on the fragment before its view is
		// created.
		numFragment = getArguments().getInt(EXTRA_NUM_FRAGMENT);
		initFleche(root, numFragment, new BilanListenerImpl());


		adView = new AdView(root.getContext());
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);
		((LinearLayout)root.findViewById(R.id.layoutBilanDetScorePub)).addView(adView);
		
		listeJoueurs = (List<JoueurBean>) getArguments().getSerializable(EXTRA_JOUEURS);
		bm = (BilanManche) getArguments().getSerializable(EXTRA_BILAN);

		adView.loadAd(AdMobUtils.getRequest());

		// Running score per player, indexed like listeJoueurs. It stays empty until initContrat
		// adds one entry per player, so initContrat must run before any step that loops over its
		// size.
		List<Integer> sousTotal = new ArrayList<Integer>();

		initJoueur(inflater, container);

		// Win or loss is decided exactly as initScoreBase decides it: realised minus required
		// score, where zero counts as a win.
		initContrat(inflater, container, sousTotal, bm.getScorePreneurRealise() - bm.getScorePreneurARealiser() >= 0);
		boolean victoire = initScoreBase(inflater, container, sousTotal);

		if (bm.isPetitAuBout()){
			initPetitAuBout(inflater, container, sousTotal);
		}
		initMultiplicateur(inflater, container, sousTotal);
		initSousTotal(inflater, container, sousTotal);

		// First pass: accepted announcements other than the two misère types, added before the
		// player multiplier. A null acceptance counts as not accepted, because
		// Boolean.TRUE.equals(null) is false.
		for (int i=0; i<sousTotal.size(); i++){
			for (AnnonceBean annonce : listeJoueurs.get(i).getAnnonces()){
				if (Boolean.TRUE.equals(annonce.isAccepteParJoueur()) && annonce.getTypeAnnonce() != EnumAnnonce.MISERE_ATOUT && annonce.getTypeAnnonce() != EnumAnnonce.MISERE_TETE){
					initAnnonce(inflater, container, i, annonce, sousTotal, victoire);
				}
			}
		}

		initMultiplicateurJoueur(inflater, container, sousTotal);

		// Second pass: accepted misère announcements, added after the player multiplier so that it
		// does not scale them.
		for (int i=0; i<sousTotal.size(); i++){
			for (AnnonceBean annonce : listeJoueurs.get(i).getAnnonces()){
				if (Boolean.TRUE.equals(annonce.isAccepteParJoueur()) && (annonce.getTypeAnnonce() == EnumAnnonce.MISERE_ATOUT || annonce.getTypeAnnonce() == EnumAnnonce.MISERE_TETE)){
					initAnnonce(inflater, container, i, annonce, sousTotal, victoire);
				}
			}
		}
		initTotal(inflater, container, sousTotal);

		return root;
	}

	private void initJoueur(LayoutInflater inflater, ViewGroup container) {
		List<String> nomJoueurs = new ArrayList<String>();
		for (JoueurBean j : listeJoueurs){
			nomJoueurs.add(j.getNom());
		}
		initNewLigne(inflater, container, "", nomJoueurs, false);
	}

	/**
	 * Seeds each player's running score with a positive CONTRAT_VALEUR. The sign shown on this row
	 * (positive for the taker side on a win, negative otherwise) reaches the running score only in
	 * initScoreBase.
	 */
	private void initContrat(LayoutInflater inflater, ViewGroup container, List<Integer> sousTotal, boolean victoire) {
		List<String> contratJoueur = new ArrayList<String>();
		for (JoueurBean j : listeJoueurs){
			sousTotal.add(ConstantesJeu.CONTRAT_VALEUR);
			if (j.isPreneur() || j.isEquipePreneur()){
				if (victoire){
					contratJoueur.add(String.valueOf(ConstantesJeu.CONTRAT_VALEUR));
				} else {
					contratJoueur.add(String.valueOf(-ConstantesJeu.CONTRAT_VALEUR));
				}
			} else {
				if (victoire){
					contratJoueur.add(String.valueOf(-ConstantesJeu.CONTRAT_VALEUR));
				} else {
					contratJoueur.add(String.valueOf(ConstantesJeu.CONTRAT_VALEUR));
				}
			}
		}
		initNewLigne(inflater, container, getString(R.string.bilan_contrat), contratJoueur, false);
	}

	private boolean initScoreBase(LayoutInflater inflater, ViewGroup container, List<Integer> sousTotal) {
		List<String> scoreBaseJoueur = new ArrayList<String>();
		// The sign of realised minus required score decides which side wins.
		int scoreBase = bm.getScorePreneurRealise() - bm.getScorePreneurARealiser();
		if (scoreBase>0 && scoreBase != (int)scoreBase){
			scoreBase = (int) (scoreBase+0.5);
		} else if (scoreBase<0 && scoreBase != (int)scoreBase){
			scoreBase = (int) (scoreBase-0.5);
		}

		// Example with C = CONTRAT_VALEUR. Realised 50 against 41 required gives scoreBase 9: the
		// taker side ends at C+9, defenders at -9-C. Realised 30 against 41 gives -11: the taker
		// side ends at -11-C, defenders at C+11.
		for (int i=0; i<sousTotal.size(); i++){
			if (listeJoueurs.get(i).isPreneur() || listeJoueurs.get(i).isEquipePreneur()){
				if (scoreBase >=0){
					sousTotal.set(i, sousTotal.get(i) + scoreBase);
				} else {
					sousTotal.set(i, scoreBase - sousTotal.get(i));
				}
				scoreBaseJoueur.add(String.valueOf(scoreBase));
			} else {
				if (scoreBase >=0){
					sousTotal.set(i, -scoreBase - sousTotal.get(i));
				} else {
					sousTotal.set(i, sousTotal.get(i) - scoreBase);
				}
				scoreBaseJoueur.add(String.valueOf(-scoreBase));
			}
		}
		initNewLigne(inflater, container, getString(R.string.bilan_score_base), scoreBaseJoueur, false);
		// The returned flag sets the signs of the later announcement rows.
		return scoreBase >= 0;
	}

	/**
	 * Adds POINT_PETIT_AU_BOUT to the taker side and removes it from defenders when the petit is
	 * in the taker's tricks. Otherwise it does the reverse.
	 */
	private void initPetitAuBout(LayoutInflater inflater, ViewGroup container, List<Integer> sousTotal) {
		List<String> petitBoutJoueur = new ArrayList<String>();
		// Petit au bout
		for (int i=0; i<sousTotal.size(); i++){
			if (listeJoueurs.get(i).isPreneur() || listeJoueurs.get(i).isEquipePreneur()){
				if (bm.isPetitDansPliPreneur()){
					petitBoutJoueur.add(String.valueOf(ConstantesJeu.POINT_PETIT_AU_BOUT));
					sousTotal.set(i, sousTotal.get(i) + ConstantesJeu.POINT_PETIT_AU_BOUT);
				} else {
					petitBoutJoueur.add(String.valueOf(-ConstantesJeu.POINT_PETIT_AU_BOUT));
					sousTotal.set(i, sousTotal.get(i) - ConstantesJeu.POINT_PETIT_AU_BOUT);
				}
			} else {
				if (bm.isPetitDansPliPreneur()){
					petitBoutJoueur.add(String.valueOf(-ConstantesJeu.POINT_PETIT_AU_BOUT));
					sousTotal.set(i, sousTotal.get(i) - ConstantesJeu.POINT_PETIT_AU_BOUT);
				} else {
					petitBoutJoueur.add(String.valueOf(ConstantesJeu.POINT_PETIT_AU_BOUT));
					sousTotal.set(i, sousTotal.get(i) + ConstantesJeu.POINT_PETIT_AU_BOUT);
				}
			}
		}
		initNewLigne(inflater, container, getString(R.string.bilan_petit_bout), petitBoutJoueur, false);
	}

	/**
	 * Multiplies every running score by the coefficient of the round's bid, looked up from its
	 * stored description. At this point the scores hold contract, base score and petit au bout.
	 */
	private void initMultiplicateur(LayoutInflater inflater, ViewGroup container, List<Integer> sousTotal) {
		List<String> multiplicateurJoueur = new ArrayList<String>();
		// Multiplicateur
		EnumEnchere enchere = EnumEnchere.fromDescription(bm.getEnchere());
		for (int i=0; i<sousTotal.size(); i++){
			multiplicateurJoueur.add("x"+enchere.getCoefMultiplicateur());
			sousTotal.set(i, sousTotal.get(i) * enchere.getCoefMultiplicateur());
		}
		initNewLigne(inflater, container, getString(R.string.bilan_enchere), multiplicateurJoueur, false);
	}

	private void initSousTotal(LayoutInflater inflater, ViewGroup container, List<Integer> sousTotal) {
		List<String> sousTotalString = new ArrayList<String>();
		// Sous total
		for (Integer i : sousTotal){
			sousTotalString.add(String.valueOf(i));                                
		}
		initNewLigne(inflater, container, getString(R.string.bilan_sousTotal), sousTotalString, true);
	}

	/**
	 * Picks the scoring rule by announcement type. The row title is the string resource whose name
	 * equals the type's description, so each description must match a string resource name.
	 */
	private void initAnnonce(LayoutInflater inflater, ViewGroup container, int numJoueur, AnnonceBean annonce, List<Integer> sousTotal, boolean victoire) {
		List<String> annonceString = new ArrayList<String>();
		switch (annonce.getTypeAnnonce()) {
		case MISERE_ATOUT:
		case MISERE_TETE:
			initMisere(annonceString, numJoueur, annonce, sousTotal);
			break;
		default:
			initPoignee(annonceString, annonce, sousTotal, victoire);
			break;
		}
		String titre = getString(getResources().getIdentifier(annonce.getTypeAnnonce().getDescription(), "string", getActivity().getPackageName()));
		initNewLigne(inflater, container, titre, annonceString, false);
	}

	/**
	 * Gives every player the same value, signed by the round outcome rather than by who declared:
	 * the taker side gains it on a win and loses it on a loss, and defenders get the opposite.
	 */
	private void initPoignee(List<String> annonceString, AnnonceBean annonce, List<Integer> sousTotal, boolean victoire) {
		for (int i=0; i<sousTotal.size(); i++){
			if (listeJoueurs.get(i).isEquipePreneur() || listeJoueurs.get(i).isPreneur()){
				if (victoire){
					annonceString.add(String.valueOf(annonce.getTypeAnnonce().getValeur()));
					sousTotal.set(i, sousTotal.get(i) + annonce.getTypeAnnonce().getValeur());
				} else{
					annonceString.add(String.valueOf(-annonce.getTypeAnnonce().getValeur()));
					sousTotal.set(i, sousTotal.get(i) - annonce.getTypeAnnonce().getValeur());
				}
			} else if (victoire){
				annonceString.add(String.valueOf(-annonce.getTypeAnnonce().getValeur()));
				sousTotal.set(i, sousTotal.get(i) - annonce.getTypeAnnonce().getValeur());
			} else {
				annonceString.add(String.valueOf(annonce.getTypeAnnonce().getValeur()));
				sousTotal.set(i, sousTotal.get(i) + annonce.getTypeAnnonce().getValeur());
			}
		}
	}

	/**
	 * The declarer gains the value once per other player and every other player loses it once, so
	 * the row sums to zero. With four players and value v, the declarer gets +3v and each other
	 * player -v.
	 */
	private void initMisere(List<String> annonceString, int numJoueur, AnnonceBean annonce, List<Integer> sousTotal) {
		for (int i=0; i<sousTotal.size(); i++){
			if (i != numJoueur){
				annonceString.add(String.valueOf(-annonce.getTypeAnnonce().getValeur()));
				sousTotal.set(i, sousTotal.get(i) - annonce.getTypeAnnonce().getValeur());
			} else {
				annonceString.add(String.valueOf(annonce.getTypeAnnonce().getValeur()*(sousTotal.size()-1)));
				sousTotal.set(i, sousTotal.get(i) + (annonce.getTypeAnnonce().getValeur()*(sousTotal.size()-1)));
			}
		}
	}

	/**
	 * Scales only the taker's score: x2 with three players, x3 with four, and otherwise x2 if two
	 * players are on the taker side or x4 if the taker is alone. Every other player, partner
	 * included, gets x1.
	 */
	private void initMultiplicateurJoueur(LayoutInflater inflater, ViewGroup container, List<Integer> sousTotal) {
		List<String> listMulti = new ArrayList<String>();
		// Counts the taker plus any player flagged isEquipePreneur.
		int nbEquipePreneur = 0;
		for (int i=0; i<sousTotal.size(); i++){
			if (listeJoueurs.get(i).isEquipePreneur() || listeJoueurs.get(i).isPreneur()){
				nbEquipePreneur++;
			}
		}
		for (int i=0; i<sousTotal.size(); i++){
			if (listeJoueurs.get(i).isPreneur()){
				if (listeJoueurs.size() == 3){
					listMulti.add("x2");
					sousTotal.set(i, sousTotal.get(i) * 2);
				} else if (listeJoueurs.size() == 4){
					listMulti.add("x3");
					sousTotal.set(i, sousTotal.get(i) * 3);
				} else {
					if (nbEquipePreneur == 2){
						listMulti.add("x2");
						sousTotal.set(i, sousTotal.get(i) * 2);
					} else {
						listMulti.add("x4");
						sousTotal.set(i, sousTotal.get(i) * 4);
					}
				}
			} else {
				listMulti.add("x1");
				sousTotal.set(i, sousTotal.get(i) * 1);
			}
		}
		initNewLigne(inflater, container, getString(R.string.bilan_multiplicateur_joueur), listMulti, false);
	}

	private void initTotal(LayoutInflater inflater, ViewGroup container, List<Integer> sousTotal) {
		List<String> totalString = new ArrayList<String>();
		// Total
		for (Integer i : sousTotal){
			totalString.add(String.valueOf(i));                                
		}
		initNewLigne(inflater, container, getString(R.string.bilan_total), totalString, true);
	}

	/**
	 * The row template has five player cells. With three values, J3 and J4 are hidden; with four,
	 * only J4 is hidden. Values beyond index 4 fall to the default case and are not shown.
	 */
	private void initNewLigne(LayoutInflater inflater, ViewGroup container, String title, List<String> infosJoueurs, boolean bold) {
		TableRow row = (TableRow) inflater.inflate(R.layout.fragement_bilan_detaille_template, container, false);
		if (infosJoueurs.size() == 3){
			row.findViewById(R.id.bilanDetailleTemplateJ3).setVisibility(View.GONE);
			row.findViewById(R.id.bilanDetailleTemplateJ4).setVisibility(View.GONE);
		}
		if (infosJoueurs.size() == 4){
			row.findViewById(R.id.bilanDetailleTemplateJ4).setVisibility(View.GONE);
		}
		for (int i=0; i<infosJoueurs.size(); i++){
			switch (i) {
			case 0:
				((TextView)row.findViewById(R.id.bilanDetailleTemplateJ0)).setText(infosJoueurs.get(0));
				break;
			case 1:
				((TextView)row.findViewById(R.id.bilanDetailleTemplateJ1)).setText(infosJoueurs.get(1));
				break;
			case 2:
				((TextView)row.findViewById(R.id.bilanDetailleTemplateJ2)).setText(infosJoueurs.get(2));
				break;
			case 3:
				((TextView)row.findViewById(R.id.bilanDetailleTemplateJ3)).setText(infosJoueurs.get(3));
				break;
			case 4:
				((TextView)row.findViewById(R.id.bilanDetailleTemplateJ4)).setText(infosJoueurs.get(4));
				break;

			default:
				break;
			}
		}
		((TextView)row.findViewById(R.id.bilanDetailleTemplateTitre)).setText(title);
		setStyle(bold, row);
		tableLayout.addView(row);
	}

	/**
	 * Bolds the title and the player cells, using listeJoueurs.size() to leave the J3 and J4 cells
	 * alone when they are not used.
	 */
	private void setStyle(boolean bold, TableRow row) {
		if (bold){
			setBoldStyle((TextView) row.findViewById(R.id.bilanDetailleTemplateJ0));
			setBoldStyle((TextView) row.findViewById(R.id.bilanDetailleTemplateJ1));
			setBoldStyle((TextView) row.findViewById(R.id.bilanDetailleTemplateJ2));
			if (listeJoueurs.size()>3){
				setBoldStyle((TextView) row.findViewById(R.id.bilanDetailleTemplateJ3));
			}
			if (listeJoueurs.size()>4){
				setBoldStyle((TextView) row.findViewById(R.id.bilanDetailleTemplateJ4));
			}
			setBoldStyle((TextView) row.findViewById(R.id.bilanDetailleTemplateTitre));
		}
	}

	private void setBoldStyle(TextView tv) {
		// Applies the size from an integer resource, interpreted as sp.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.bilanDetailleTitreSize));
		tv.setTypeface(null, Typeface.BOLD);
	}

	/**
	 * Releases the ad view created in onCreateView before the fragment's view is torn down.
	 */
	@Override
	public void onDestroyView() {
		adView.destroy();
		super.onDestroyView();
	}
}
