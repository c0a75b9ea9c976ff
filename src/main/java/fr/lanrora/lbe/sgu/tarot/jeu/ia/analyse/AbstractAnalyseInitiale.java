/*
 * Sorts a hand into per-suit lists and records its bouts, its face cards by suit, its card points
 * and the suits long enough to count as longes. A subclass's evaluer methods call analyse first,
 * then read these results through the getters to build a score, which they may store with
 * setNbPointsPossible. Every analyse call rebuilds all the collections, so the getters only
 * reflect the most recent hand. The getters hand out the internal lists themselves, so a caller
 * that changes them changes this analysis.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.analyse;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.utils.PliUtils;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAnalyseInitiale implements java.io.Serializable {
	
	/**
	 * Liste des cartes triée dans des sous listes par couleur  
	 */
	private Map<EnumCouleur, List<Carte>> cartesParCouleur;
	
	/**
	 * Liste des bouts (atouts 1, 21 et excuse) 
	 */
	private List<Carte> listeBout = new ArrayList<Carte>();
	
	/**
	 * Liste des rois 
	 */
	private List<EnumCouleur> listeRois = new ArrayList<EnumCouleur>();
	
	/**
	 * Liste des dames 
	 */
	private List<EnumCouleur> listeDames = new ArrayList<EnumCouleur>();
	
	/**
	 * Liste des cavaliers 
	 */
	private List<EnumCouleur> listeCavaliers = new ArrayList<EnumCouleur>();
	
	/**
	 * Liste des valets 
	 */
	private List<EnumCouleur> listeValets = new ArrayList<EnumCouleur>();
	
	/**
	 * Nombre de point possible 
	 */
	private double nbPointsPossible = 0;
	
	/**
	 * Nombre de joueur pour la partie 
	 */
	private int nbJoueurs;
	
	/**
	 * La main de l'IA 
	 */
	private List<Carte> main;
	
	/**
	 * Nombre de point dans la main 
	 */
	private int nbPointsJeu;
	
	/**
	 * Holds the suits whose card count is strictly above the longe threshold:
	 * NB_CARTES_LONGE_ATOUT for trumps, NB_CARTES_LONGE for the other suits.
	 */
	private List<EnumCouleur> listeCouleursLonge = new ArrayList<EnumCouleur>();
	
	/**
	 * Calls init so that the getters return empty lists and a map with all five suit keys before
	 * any hand is analysed.
	 */
	protected AbstractAnalyseInitiale(){
		
		init();
		
	}
	
	/**
	 * Replaces every collection with a new one and resets nbPointsPossible to 0, so nothing
	 * carries over from the previous hand; main, nbPointsJeu and nbJoueurs are not touched here.
	 */
	private void init(){
		
		// Initialisation.
		List<Carte> coeurs = new ArrayList<Carte>();
		List<Carte> carreaux = new ArrayList<Carte>();
		List<Carte> piques = new ArrayList<Carte>();
		List<Carte> trefles = new ArrayList<Carte>();
		List<Carte> atouts = new ArrayList<Carte>();
		
		cartesParCouleur = new HashMap<EnumCouleur, List<Carte>>();
		
		cartesParCouleur.put(EnumCouleur.COEUR, coeurs);
		cartesParCouleur.put(EnumCouleur.CARREAU, carreaux);
		cartesParCouleur.put(EnumCouleur.PIQUE, piques);
		cartesParCouleur.put(EnumCouleur.TREFLE, trefles);
		cartesParCouleur.put(EnumCouleur.ATOUT, atouts);
		
		listeBout = new ArrayList<Carte>();
		listeRois = new ArrayList<EnumCouleur>();
		listeDames = new ArrayList<EnumCouleur>();
		listeCavaliers = new ArrayList<EnumCouleur>();
		listeValets = new ArrayList<EnumCouleur>();
		
		listeCouleursLonge = new ArrayList<EnumCouleur>();
		
		nbPointsPossible = 0;
		
	}
	
	/**
	 * Keeps a reference to the caller's list rather than copying it, and truncates the card-point
	 * total to an int, so 4.5 becomes 4.
	 */
	protected void analyse(List<Carte> listCarte, int nbJoueurs){

		main = listCarte;
		
		nbPointsJeu = (int) PliUtils.compterNombrePointPli(main);
		
		// Classer les cartes.
		init(nbJoueurs);
		
	}
	
	/**
	 * Classification has to run after the reset, because the loop appends to the lists that init()
	 * has just recreated.
	 */
	private void init(int nbJoueurs){
		
		// Initialisation.
		init();
		
		// Classer les cartes.
		for(Carte aCarte : main){
			
			switch (aCarte.getCouleur()) {
			
				case ATOUT : 
					
					// On compte les bouts.
					if(TarotUtils.isBout(aCarte)){
						listeBout.add(aCarte);
					}
					// The Excuse goes into listeBout but is kept out of the ATOUT list, so every
					// trump-count threshold in the subclasses ignores it.
					if(aCarte.getValeur() != ConstantesJeu.VALEUR_EXCUSE){
						// On classe les atouts.
						cartesParCouleur.get(EnumCouleur.ATOUT).add(aCarte);					
					}
					
					break;
				
				default :
					
					// On classe les autres couleurs.
					cartesParCouleur.get(aCarte.getCouleur()).add(aCarte);
					
					// Cards other than the four face values are only sorted by suit.
					switch(aCarte.getValeur()){
					
						case ConstantesJeu.VALEUR_VALET : // Valet
							listeValets.add(aCarte.getCouleur());
							break;
						
						case ConstantesJeu.VALEUR_CAVALIER : // Cavalier
							listeCavaliers.add(aCarte.getCouleur());
							break;
							
						case ConstantesJeu.VALEUR_DAME : // Dame
							listeDames.add(aCarte.getCouleur());
							break;	
						
						case ConstantesJeu.VALEUR_ROI : // Roi
							listeRois.add(aCarte.getCouleur());
							break;
					
					}
					
					break;
			
			}
			
			// Because this assignment sits inside the loop, an empty hand leaves nbJoueurs at its
			// previous value.
			this.nbJoueurs = nbJoueurs;
		
		}
		
		// Runs last because it reads the sizes of the lists that the loop has just filled.
		calculerLongesJoueur();
		
	}	
	
	public double getNbPointsPossible(){
		
		return nbPointsPossible;
		
	}
	
	private void calculerLongesJoueur(){

		for(EnumCouleur couleur : EnumCouleur.values()){
			
			// The comparison is strict, so a suit holding exactly the threshold number of cards is
			// not a longe.
			if(EnumCouleur.ATOUT.equals(couleur) && cartesParCouleur.get(couleur).size() > ConstantesJeu.NB_CARTES_LONGE_ATOUT){
				listeCouleursLonge.add(couleur);
			}
			else if(!EnumCouleur.ATOUT.equals(couleur) && cartesParCouleur.get(couleur).size() > ConstantesJeu.NB_CARTES_LONGE){
				listeCouleursLonge.add(couleur);
			}
			
		}
		
	}
	
	public Map<EnumCouleur, List<Carte>> getCartesParCouleur() {
		return cartesParCouleur;
	}

	public List<Carte> getListeBout() {
		return listeBout;
	}

	public List<EnumCouleur> getListeRois() {
		return listeRois;
	}

	public List<EnumCouleur> getListeDames() {
		return listeDames;
	}

	public List<EnumCouleur> getListeCavaliers() {
		return listeCavaliers;
	}

	public List<EnumCouleur> getListeValets() {
		return listeValets;
	}

	public int getNbJoueurs() {
		return nbJoueurs;
	}

	/**
	 * Lets a subclass store the score it derived from the classified hand.
	 */
	protected void setNbPointsPossible(double nbPoints) {
		this.nbPointsPossible = nbPoints;
	}

	public List<EnumCouleur> getListeCouleursLonge() {
		return listeCouleursLonge;
	}
	
	public abstract void evaluerNombrePointsPossibleA3j(List<Carte> listCarte);
	
	public abstract void evaluerNombrePointsPossibleA4j(List<Carte> listCarte);
	
	public abstract void evaluerNombrePointsPossibleA5j(List<Carte> listCarte);
	
	public abstract int getNbPointsFictifsPossibles();

	public abstract int getNbPointsFictifsPossiblesSupp();
	
}
