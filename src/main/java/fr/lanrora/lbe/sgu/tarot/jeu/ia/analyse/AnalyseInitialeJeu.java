/*
 * Scores a hand for the AI, with a separate method for each player count. The 3- and 5-player
 * methods add up weighted fields for bouts, face cards, high trumps and suit shape into a double,
 * which they store with setNbPointsPossible. The 4-player method instead builds two integer totals
 * from EnumValeurFictive weights: a main total (bouts, face cards, longes, trumps and partner) and
 * a supplementary total for voids and singletons, both kept in fields. Each evaluer method calls
 * analyse first, so the inherited lists describe the hand that was just passed in.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.analyse;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.ConstantesIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.EnumValeurFictive;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.util.List;

public class AnalyseInitialeJeu extends AbstractAnalyseInitiale {

	/**
	 * Set only by evaluerNombrePointsPossibleA4j; it keeps the value from the last 4-player
	 * evaluation.
	 */
	protected int nbPointsFictifsPossibles;
	
	/**
	 * Set only by evaluerNombrePointsPossibleA4j, from the counts of voids and singletons.
	 */
	protected int nbPointsFictifsPossiblesSupp;
	
	
	/***************************
	 * Valeur pouvoir a 3 joueurs
	 **************************/
	protected int valeurRoiA3 = 6;
	
	protected int valeurDameA3 = 5;
	
	protected int valeurCavalierA3 = 4;
	
	protected int valeurValetA3 = 3;
	
	/**
	 * Non-bout trumps above limiteAtoutHaut score the high value, and those above limiteAtoutBas
	 * but not above the high limit score the low value; at 15 and 10, a 17 gets the high value, a
	 * 12 the low value and an 8 nothing.
	 */
	protected int limiteAtoutHautA3 = 15;
	
	protected int limiteAtoutBasA3 = 10;
	
	protected int valeurAtoutHautA3 = 3;
	
	protected int valeurAtoutBasA3 = 2;
	
	protected int valeur21A3 = 6;
	
	protected int valeurPetitA3 = 6;
	
	protected int valeurExcuseA3 = 4;
	
	
	/***********************************
	 * Valeur pouvoir a 4 joueurs
	 **********************************/
	protected int valeurRoiA4 = 0;
	
	protected int valeurDameA4 = 0;
	
	protected int valeurCavalierA4 = 0;
	
	protected int valeurValetA4 = 0;
	
	protected int limiteAtoutHautA4 = 15;
	
	protected int limiteAtoutBasA4 = 10;
	
	protected int valeurAtoutHautA4 = 0;
	
	protected int valeurAtoutBasA4 = 0;
	
	protected int valeur21A4 = 0;
	
	protected int valeurPetitA4 = 0;
	
	protected int valeurExcuseA4 = 0;
	
	
	/*******************************
	 * Valeur pouvoir a 5 joueurs
	 ******************************/
	protected int valeurRoiA5 = 7;
	
	protected int valeurDameA5 = 6;
	
	protected int valeurCavalierA5 = 5;
	
	protected int valeurValetA5 = 4;
	
	protected int limiteAtoutHautA5 = 15;
	
	protected int limiteAtoutBasA5 = 10;
	
	protected int valeurAtoutHautA5 = 4;
	
	protected int valeurAtoutBasA5 = 3;
	
	protected int valeur21A5 = 7;
	
	protected int valeurPetitA5 = 7;
	
	protected int valeurExcuseA5 = 4;		
	
	@Override
	public void evaluerNombrePointsPossibleA3j(List<Carte> listCarte) {

		// Classer les cartes et evaluer le nombre de points possibles.
		analyse(listCarte, 3);

		double nbPointsPossible = 0;

		for(Carte unBout : getListeBout()){

			if(unBout.getValeur() == ConstantesJeu.VALEUR_EXCUSE){
				nbPointsPossible += valeurExcuseA3;
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_PETIT && getCartesParCouleur().get(EnumCouleur.ATOUT).size() > 5){
				nbPointsPossible += valeurPetitA3;
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_21){
				nbPointsPossible += valeur21A3;
			}

		}

		nbPointsPossible += getListeRois().size() * valeurRoiA3;

		for(EnumCouleur uneCouleurDame : getListeDames()){
			// A queen counts if her suit holds more than 3 cards or if the king of the same suit
			// is also held; a bare queen in a 2-card suit adds nothing.
			if(getCartesParCouleur().get(uneCouleurDame).size() > 3 || getListeRois().contains(uneCouleurDame)){
				nbPointsPossible += valeurDameA3;
			}
		}

		for(EnumCouleur uneCouleurCavalier : getListeCavaliers()){
			// A knight needs more than 4 cards in his suit, or the king of that suit together with
			// more than 2 cards.
			if(getCartesParCouleur().get(uneCouleurCavalier).size() > 4 || (getListeRois().contains(uneCouleurCavalier) && getCartesParCouleur().get(uneCouleurCavalier).size() > 2)){
				nbPointsPossible += valeurCavalierA3;
			}
		}

		for(EnumCouleur uneCouleurValet : getListeValets()){
			if(getCartesParCouleur().get(uneCouleurValet).size() > 5 || (getListeRois().contains(uneCouleurValet) && getCartesParCouleur().get(uneCouleurValet).size() > 3)){
				nbPointsPossible += valeurValetA3;
			}
		}

		for(Carte atout : getCartesParCouleur().get(EnumCouleur.ATOUT)){

			// The bouts are excluded here because the loop above has already scored them.
			if(atout.getValeur() > limiteAtoutHautA3 && !TarotUtils.isBout(atout)){
				nbPointsPossible += valeurAtoutHautA3;
			}
			else if(atout.getValeur() > limiteAtoutBasA3 && !TarotUtils.isBout(atout)){
				nbPointsPossible += valeurAtoutBasA3;
			}

		}

		// Bonus suite et coupe
		if(getCartesParCouleur().get(EnumCouleur.ATOUT).size() > 4){
			for(EnumCouleur couleur : getCartesParCouleur().keySet()){
				if(!couleur.equals(EnumCouleur.ATOUT)){

					List<Carte> carteCouleur = getCartesParCouleur().get(couleur);

					if(carteCouleur.size() >= 6){
						
						nbPointsPossible += 1 + (carteCouleur.size() - 6) * 2;
						
					}
					
					if(carteCouleur.size() == 0){
						nbPointsPossible += 3;
					}
					
					if(carteCouleur.size() == 1){
						nbPointsPossible += 1.5;
					}
				}
			}
		}

		// Bonus partenaire
		if(getNbJoueurs() == 5){
			nbPointsPossible += 15;
		}

		setNbPointsPossible(nbPointsPossible);		

	}

	/**
	 * Stores its results only in the two fictive-point fields; because analyse resets
	 * nbPointsPossible, getNbPointsPossible returns 0 after this call.
	 */
	@Override
	public void evaluerNombrePointsPossibleA4j(List<Carte> listCarte) {

		// Classer les cartes et evaluer le nombre de points possibles.
		analyse(listCarte, 4);

		nbPointsFictifsPossibles = evaluerNombrePointsPossiblesFictifs();

		nbPointsFictifsPossiblesSupp = evaluerNombrePointsPossiblesFictifsSupp();

	}

	@Override
	public void evaluerNombrePointsPossibleA5j(List<Carte> listCarte) {

		// Classer les cartes et evaluer le nombre de points possibles.
		analyse(listCarte, 5);

		double nbPointsPossible = 0;

		for(Carte unBout : getListeBout()){

			if(unBout.getValeur() == ConstantesJeu.VALEUR_EXCUSE){
				nbPointsPossible += valeurExcuseA5;
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_PETIT && getCartesParCouleur().get(EnumCouleur.ATOUT).size() > 3){
				nbPointsPossible += valeurPetitA5;
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_21){
				nbPointsPossible += valeur21A5;
			}

		}

		nbPointsPossible += getListeRois().size() * valeurRoiA5;

		for(EnumCouleur uneCouleurDame : getListeDames()){
			if(getCartesParCouleur().get(uneCouleurDame).size() > 3 || getListeRois().contains(uneCouleurDame)){
				nbPointsPossible += valeurDameA5;
			}
		}

		for(EnumCouleur uneCouleurCavalier : getListeCavaliers()){

			if(getCartesParCouleur().get(uneCouleurCavalier).size() > 4 || (getListeRois().contains(uneCouleurCavalier) && getCartesParCouleur().get(uneCouleurCavalier).size() > 2)){
				nbPointsPossible += valeurCavalierA5;
			}
		}

		for(EnumCouleur uneCouleurValet : getListeValets()){

			if(getCartesParCouleur().get(uneCouleurValet).size() > 5 || (getListeRois().contains(uneCouleurValet) && getCartesParCouleur().get(uneCouleurValet).size() > 3)){
				nbPointsPossible += valeurValetA5;
			}
		}

		for(Carte atout : getCartesParCouleur().get(EnumCouleur.ATOUT)){

			if(atout.getValeur() > limiteAtoutHautA5 && !TarotUtils.isBout(atout)){
				nbPointsPossible += valeurAtoutHautA5;
			}
			else if(atout.getValeur() > limiteAtoutBasA5 && !TarotUtils.isBout(atout)){
				nbPointsPossible += valeurAtoutBasA5;
			}

		}

		// Bonus suite et coupe
		if(getCartesParCouleur().get(EnumCouleur.ATOUT).size() > 4){
			for(EnumCouleur couleur : getCartesParCouleur().keySet()){
				if(!couleur.equals(EnumCouleur.ATOUT)){

					List<Carte> carteCouleur = getCartesParCouleur().get(couleur);

					if(carteCouleur.size() >= 6){
						
						nbPointsPossible += 1 + (carteCouleur.size() - 6) * 2;
						
					}
					
					if(carteCouleur.size() == 0){
						nbPointsPossible += 3;
					}
					
					if(carteCouleur.size() == 1){
						nbPointsPossible += 1.5;
					}
				}
			}
		}

		// Bonus partenaire
		if(getNbJoueurs() == 5){
			nbPointsPossible += 15;
		}

		setNbPointsPossible(nbPointsPossible);

	}
	
	/**
	 * Adds the five component scores; the supplementary voids and singletons total is kept
	 * separate in evaluerNombrePointsPossiblesFictifsSupp.
	 */
	private int evaluerNombrePointsPossiblesFictifs(){
		
		int nbPointsPossiblesFictifs = 0;
		
		// Les bouts
		nbPointsPossiblesFictifs += evaluerNombrePointsPossiblesFictifsBouts();
		
		// Les habilles
		nbPointsPossiblesFictifs += evaluerNombrePointsPossiblesFictifsHabilles();
		
		// Les longes
		nbPointsPossiblesFictifs += evaluerNombrePointsPossiblesFictifsLonges();
		
		// Les atouts
		nbPointsPossiblesFictifs += evaluerNombrePointsPossiblesFictifsAtouts();
		
		// Un partenaire potentiel
		nbPointsPossiblesFictifs += evaluerNombrePointsPossiblesFictifsPartenaire();
		
		return nbPointsPossiblesFictifs;
		
	}
	
	/**
	 * Only the four plain suits are checked. For example, one void and two singletons give 1×6 +
	 * 2×3 = 12.
	 */
	private int evaluerNombrePointsPossiblesFictifsSupp(){
		
		int nbPointsPossiblesFictifsSupp = 0;
		
		int nbCoupes = 0;
		int nbSingletons = 0;
		
		for(EnumCouleur couleur : EnumCouleur.values()){
			
			if(couleur != EnumCouleur.ATOUT){
				
				if(getCartesParCouleur().get(couleur).size() == 0){
					nbCoupes++;
				}
				else if(getCartesParCouleur().get(couleur).size() == 1){
					nbSingletons++;
				}
				
			}
			
		}
		
		nbPointsPossiblesFictifsSupp += EnumValeurFictive.SINGLETON.getPointsFictifsApportes() * nbSingletons;
		
		nbPointsPossiblesFictifsSupp += EnumValeurFictive.COUPE.getPointsFictifsApportes() * nbCoupes;
		
		return nbPointsPossiblesFictifsSupp;
		
	}
	
	private int evaluerNombrePointsPossiblesFictifsBouts(){
		
		int nbPointsBouts = 0;
		
		for(Carte unBout : getListeBout()){

			// Les bouts
			if(unBout.getValeur() == ConstantesJeu.VALEUR_EXCUSE){
				nbPointsBouts += EnumValeurFictive.EXCUSE.getPointsFictifsApportes();
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_PETIT && getCartesParCouleur().get(EnumCouleur.ATOUT).size() == 6){
				nbPointsBouts += EnumValeurFictive.PETIT_5_ATOUTS.getPointsFictifsApportes();
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_PETIT && getCartesParCouleur().get(EnumCouleur.ATOUT).size() == 7){
				nbPointsBouts += EnumValeurFictive.PETIT_6_ATOUTS.getPointsFictifsApportes();
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_PETIT && getCartesParCouleur().get(EnumCouleur.ATOUT).size() > 7){
				nbPointsBouts += EnumValeurFictive.PETIT_7_ATOUTS.getPointsFictifsApportes();
			}
			else if(unBout.getValeur() == ConstantesJeu.VALEUR_21){
				nbPointsBouts += EnumValeurFictive.LE_21.getPointsFictifsApportes();
			}
			
		}
		
		return nbPointsBouts;
	}
	
	private int evaluerNombrePointsPossiblesFictifsPartenaire(){
		// Called after analyse(…, 4), so for a non-empty hand this gives (4 - 4) × 15 = 0.
		return (4 - getNbJoueurs()) * EnumValeurFictive.PARTENAIRE.getPointsFictifsApportes();
	}
	
	/**
	 * Every face card scores its own weight, and each suit that holds both king and queen adds
	 * MARIAGE on top; king and queen of one suit give 6 + 3 + 1 = 10.
	 */
	private int evaluerNombrePointsPossiblesFictifsHabilles(){
		
		int nbPointsHabilles = 0;
		int nbMariage = 0;
		
		// Les mariages potentiels
		for(EnumCouleur uneCouleurDame : getListeDames()){
			if(getListeRois().contains(uneCouleurDame)){
				nbMariage++;
			}
		}
		
		// Rois
		nbPointsHabilles += EnumValeurFictive.ROI.getPointsFictifsApportes() * getListeRois().size();
		
		// Dames
		nbPointsHabilles += EnumValeurFictive.DAME.getPointsFictifsApportes() * getListeDames().size();
		
		// Cavalier
		nbPointsHabilles += EnumValeurFictive.CAVALIER.getPointsFictifsApportes() * getListeCavaliers().size();
		
		// Valets
		nbPointsHabilles += EnumValeurFictive.VALET.getPointsFictifsApportes() * getListeValets().size();
		
		// Mariages
		nbPointsHabilles += EnumValeurFictive.MARIAGE.getPointsFictifsApportes() * nbMariage;
		
		return nbPointsHabilles;
	}
	
	/**
	 * For each plain suit only the highest tier that applies is counted: 5 cards give 5, 6 give 7,
	 * and 7 or more give 9. Trumps are not looked at here.
	 */
	private int evaluerNombrePointsPossiblesFictifsLonges(){
		
		int nbPointsLonges = 0;
		
		for(EnumCouleur couleur : EnumCouleur.values()){
			
			if(couleur != EnumCouleur.ATOUT){
				
				if(getCartesParCouleur().get(couleur).size() >= 7){
					nbPointsLonges += EnumValeurFictive.LONGE_DE_7.getPointsFictifsApportes();
				}
				else if(getCartesParCouleur().get(couleur).size() >= 6){
					nbPointsLonges += EnumValeurFictive.LONGE_DE_6.getPointsFictifsApportes();
				}
				else if(getCartesParCouleur().get(couleur).size() >= 5){
					nbPointsLonges += EnumValeurFictive.LONGE_DE_5.getPointsFictifsApportes();
				}
				
			}
			
		}
		
		return nbPointsLonges;
		
	}
	
	private int evaluerNombrePointsPossiblesFictifsAtouts(){
		
		int nbPointsAtouts = 0;
		
		int nbSuiteAtoutsMajeurs = 0;
		int nbAtoutsMajeurs = 0;
		
		List<Carte> atouts = getCartesParCouleur().get(EnumCouleur.ATOUT);
		
		// The base value applies only with more than 5 trumps, and it then covers every card in
		// the list, bouts included; 7 trumps give 7 × 2 = 14.
		if(atouts.size() > 5){
			nbPointsAtouts += EnumValeurFictive.ATOUT.getPointsFictifsApportes() * atouts.size();
		}
		
		// Les atouts majeurs
		for(Carte atout : atouts){
			
			// Trumps 16 and above count; the suite bonus only counts those next to another
			// major trump held, e.g. 21 and 20, not 21 and 18.
			if(atout.getValeur() >= ConstantesIA.VALEUR_MIN_ATOUT_MAJEUR){
				nbAtoutsMajeurs++;
				// The break makes each major trump count at most once toward the suite, even when
				// both of its neighbours are held.
				for(Carte voisin : atouts){
					if(voisin.getValeur() >= ConstantesIA.VALEUR_MIN_ATOUT_MAJEUR && Math.abs(voisin.getValeur() - atout.getValeur()) == 1){
						nbSuiteAtoutsMajeurs++;
						break;
					}
				}
			}
		}
		
		// Holding 21, 20 and a third major trump next to neither gives 3 majors and a suite count
		// of 2, so 3×2 + 2×1 = 8 points in total.
		if(nbSuiteAtoutsMajeurs > 1){
			nbPointsAtouts += EnumValeurFictive.ATOUT_MAJEUR_SUITE.getPointsFictifsApportes() * nbSuiteAtoutsMajeurs;
		}
		
		nbPointsAtouts += EnumValeurFictive.ATOUT_MAJEUR.getPointsFictifsApportes() * nbAtoutsMajeurs;
		
		return nbPointsAtouts;
	}

	/**
	 * Returns the main total from the most recent 4-player evaluation, or 0 if no such evaluation
	 * has run.
	 */
	public int getNbPointsFictifsPossibles(){
		return nbPointsFictifsPossibles;
	}

	public int getNbPointsFictifsPossiblesSupp(){
		return nbPointsFictifsPossiblesSupp;
	}
	
}
