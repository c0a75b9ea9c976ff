package fr.lanrora.lbe.sgu.tarot.utils;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.BilanManche;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Class PliUtils.
 */
public final class PliUtils {

	private static final String TAG = "tarot-" + PliUtils.class.getSimpleName();
	
	private PliUtils() {
		//NOOP
	}

	/**
	 * Resoudre pli possible.
	 *
	 * @param pliEnCours the pli en cours
	 * @param carteJouable the carte jouable
	 * @return le joueur gagnant du pli potentiel
	 */
	public static Joueur resoudrePliPossible(Pli pliEnCours, Carte carteJouable ){
		// on applique le fait qu'un jouer joue une carte et on regarde le résultat
		Pli pliPotentiel = new Pli(-1, pliEnCours.getNumTour());
		// The copy leaves the real trick untouched, so the card can be tested without being
		// played.
		pliPotentiel.getListeCarte().addAll(pliEnCours.getListeCarte());
		pliPotentiel.addCarte(carteJouable);
		// on verifie si on est toujours gagnant
		return PliUtils.resoudrePli(pliPotentiel);
	}

	/**
	 * Obtenir couleur du pli.
	 *
	 * @param pliEnCours the pli en cours
	 * @return the enum couleur
	 */
	public static EnumCouleur getCouleurPli(Pli pliEnCours){
		// enum de la couleur du pli
		EnumCouleur couleur = null;
		// Rechercher la couleur d'entame du pli
		if (pliEnCours.getListeCarte().size() >= 1) {
			// Si j'ai une carte on récupère la couleur
			Carte firstCarte = pliEnCours.getListeCarte().get(0);
			// Si la premiere carte est l'excuse, la couleur est celle de la seconde carte
			if (TarotUtils.isExcuse(firstCarte)) {
				// Si la premiere carte est un excus
				if (pliEnCours.getListeCarte().size() >= 2) {
					// Si j'ai une seconde carte on récupère la couleur
					Carte secCarte = pliEnCours.getListeCarte().get(1);
					// If the trick holds only the Excuse, no suit is set and null is returned.
					couleur = secCarte.getCouleur();
				}
			} else {
				// Si la premiere carte n'est pas un excus
				couleur = firstCarte.getCouleur();
			}
		}
		// Null means no suit yet: either the trick is empty or it holds only the Excuse.
		return couleur;
	}
	
	/**
	 * Determiner nombre point a effectuer.
	 *
	 * @param plisTotal the plis total
	 * @param bilanManche the bilan manche
	 * @return the nb point a effectuer
	 */
	public static int determinerNombrePointAEffectuer(List<Pli> plisTotal,BilanManche bilanManche){
		
		
		// Every card in the given tricks is counted, so the caller must pass only the taker's
		// tricks.
		int nbBoutPreneur = compterNombreBout(plisTotal);
		
		bilanManche.setNbBoutPreneur(nbBoutPreneur);
		
		// The points the taker must reach depend only on the number of bouts held.
		int nbPointAEffectuerPreneur = TarotUtils.getPointAEffectuer(nbBoutPreneur);
		
		bilanManche.setScorePreneurARealiser(nbPointAEffectuerPreneur);
		return nbPointAEffectuerPreneur;
	}
	
	private static int compterNombreBout(List<Pli> plisTotal){
		int nbBout = 0 ;
		for( Pli aPli : plisTotal ) {
			for(Carte aCarte : aPli.getListeCarte() ) {
				if( TarotUtils.isBout(aCarte)) {
					nbBout++;
				}
			}
		}
		return nbBout;
	}

	/**
	 * The Excuse counts 4.5 in compterNombrePointPli and is taken off here, since it goes back to
	 * its owner. Example: Excuse plus King gives 4.5 + 4.5 - 4.5 = 4.5.
	 */
	public static double compterNombrePointPrenablePli(List<Carte> listeCarte) {
		double nbPoint = compterNombrePointPli(listeCarte);
		//Si un excus, je rembourse
		if (MainUtils.trouverExcuse(listeCarte) != null ) nbPoint -= 4.5;
		return nbPoint;
	}
	/**
	 * Each card counts half a point more than its usual value, which keeps the total for a pair of
	 * cards the same. A bout counts 4.5, another trump 0.5, Jack 1.5, Knight 2.5, Queen 3.5 and
	 * King 4.5. Any other value counts 0.5.
	 */
	public static double compterNombrePointPli(List<Carte> listeCarte){
		double nbPoint = 0.0;
		int cmp = 0;
		while (cmp < listeCarte.size()){
			// The Excuse is a trump that is also a bout, so it counts 4.5 here.
			if(listeCarte.get(cmp).getCouleur().equals(EnumCouleur.ATOUT)){
				if(TarotUtils.isBout(listeCarte.get(cmp) )){
					nbPoint +=4.5;
				}
				else {
					nbPoint +=0.5;
				}

			}else{
				if(listeCarte.get(cmp).getValeur() == ConstantesJeu.VALEUR_VALET){
					nbPoint +=1.5;
				}else if(listeCarte.get(cmp).getValeur() == ConstantesJeu.VALEUR_CAVALIER){
					nbPoint +=2.5;
				}else if(listeCarte.get(cmp).getValeur() == ConstantesJeu.VALEUR_DAME){
					nbPoint +=3.5;
				}else if(listeCarte.get(cmp).getValeur() == ConstantesJeu.VALEUR_ROI){
					nbPoint +=4.5;
				}else {
					nbPoint +=0.5;
				}
			}
			cmp ++;
		}
		return nbPoint;
	}
	
	/**
	 * To liste carte.
	 *
	 * @param listePliTotal the liste pli total
	 * @return the list
	 */
	public static List<Carte> toListeCarte(List<Pli> listePliTotal){
		List<Carte> listeCarte = new ArrayList<>();
		for(Pli pli : listePliTotal){
			listeCarte.addAll(pli.getListeCarte()) ;
		}
		return listeCarte;
	}	
	
	/**
	 * The size of the discard is used as the trick's player id, and the turn is 0.
	 */
	public static Pli addChien(List<Carte> chien) {
		Pli pliChien =  new Pli(chien.size(),0);
		for(Carte carte : chien ) {
			pliChien.addCarte(carte);
		}
		return pliChien;
		
		
	}
	
	/**
	 *  methode qui aJoute les cartes au plis du gagnant après vérification de l'excus
	 *
	 * @param gagnantPli the gagnant pli
	 * @param pliEnCours the pli en cours
	 * @param isDernierPli si le pli est le dernier de la manche
	 */
	public static void ajouterPliGagnantAuJoueur(Joueur gagnantPli,Pli pliEnCours, boolean isDernierPli){

		//l'excuse n'est traitée que si on n'est pas au dernier pli
		if (!isDernierPli) {
			// On the last trick the Excuse stays in the trick and goes to the winner.
			gererPliAvecExcuse(pliEnCours,gagnantPli);
		}
		// A winner still owing a low card for an earlier Excuse pays it out of this trick before
		// the trick is added to its pile.
		if(gagnantPli.getJoueurARembourser() != null){
			//valide le remboursement du petit
			rembourserExcuse(pliEnCours, gagnantPli);
		}
		//vlide l'attribution du pli au vrainqueur
		gagnantPli.addPli(pliEnCours);

	}
	/**
	 * Remboursement et pose de l'excus dans le pli
	 *
	 * @param pliEnCours, le pli à parcourir
	 * @param joueurPli
	 */
	private static void gererPliAvecExcuse(Pli pliEnCours, Joueur joueurPli){
		//retirer l'excus des cartes si il y en a un dans le pli
		for (Carte aCarte : pliEnCours.getListeCarte()) {
			// Only the first Excuse is handled, and the loop stops right after the card is
			// removed. Without that stop, the removal during the for-each would make the iterator
			// fail.
			if (TarotUtils.isExcuse(aCarte)) {
				//si excuse on vérifie si le joueur a joué son petit
				pliEnCours.setPoseExcuse(true) ;

				// The Excuse goes back to the player who played it, in its own trick with the
				// current turn number.
				Joueur joueurAvecExcuse = aCarte.getJoueur();
				Pli pliExcuse = new Pli(joueurAvecExcuse.getIdJoueur() ,pliEnCours.getNumTour() );

				//ajouter l'excus dans un pli dédier
				pliExcuse.addCarte(aCarte);
				joueurAvecExcuse.getListePli().add(pliExcuse) ;

				//retirer l'excus des cartes du pli
				pliEnCours.getListeCarte().remove(aCarte) ;

				// This records who is owed a low card. If none of the owner's tricks holds one
				// yet, the debt stays set and is settled later in ajouterPliGagnantAuJoueur.
				joueurAvecExcuse.setJoueurARembourser(joueurPli) ;


				//on rembourse si ON-A-PAS-RBX
				for (Pli aPli : joueurAvecExcuse.getListePli()) {
					// The first trick holding a card without value pays the debt. Only one card is
					// handed over.
					boolean remboursementOk = rembourserExcuse(aPli, joueurAvecExcuse) ;
					if(remboursementOk) break;
				}

				break;
			}
		}
	}
	/**
	 * This returns false and changes nothing when the trick holds no card without value.
	 */
	private static boolean rembourserExcuse(Pli pli,Joueur joueurAvecExcuse){
		boolean remboursementOk = false ;
		//on verifie si on a RBX
		Carte petiteCarte = MainUtils.trouverCarteSansValeur(pli.getListeCarte()) ;
		Joueur joueurARembourser = joueurAvecExcuse.getJoueurARembourser() ;
		if(petiteCarte != null) {

			pli.setRemboursementExcuse(true);

			//ajouter la petite au pli du joueur
			Pli pliRembExcuse = new Pli(joueurARembourser.getIdJoueur(), ConstantesJeu.NUM_TOUR_REMBOURSEMENT);
			pliRembExcuse.getListeCarte().add(petiteCarte);
			joueurARembourser.getListePli().add(pliRembExcuse);
			//retirer le pti de l'icus du pli
			pli.getListeCarte().remove(petiteCarte);

			//on a joué donc on met null
			joueurAvecExcuse.setJoueurARembourser(null);

			remboursementOk = true;
		}
		return remboursementOk ;
	}

	/**
	 * Getnombre carte joue par equipe preneur.
	 *
	 * @param pliEnCours the pli en cours
	 * @return the integer
	 */
	private static int getNombreCarteJoueParEquipePreneur(Pli pliEnCours){
		// Calcul du nombre de joueur de l'équipe du preneur ayant jouée leurs cartes
		int nbCartePreneur=0;
		for( Carte aCarte :  pliEnCours.getListeCarte()) {
			Joueur joueur = aCarte.getJoueur();
			if (joueur.isEquipePreneur()) {
				nbCartePreneur++;
			}
		}
		return nbCartePreneur;
	}


	/**
	 * Getnombre carte joue par equipe defenseur.
	 *
	 * @param pliEnCours the pli en cours
	 * @return the integer
	 */
	private static int getNombreCarteJoueParEquipeDefenseur(Pli pliEnCours){
		// Calcul du nombre de joueur de l'équipe du defenseur ayant jouée leurs cartes
		int nbCarteDefenseur=0;
		for( Carte aCarte :  pliEnCours.getListeCarte()) {
			Joueur joueur = aCarte.getJoueur();
			if (!joueur.isEquipePreneur()) {
				nbCarteDefenseur++;
			}
		}
		return nbCarteDefenseur;
	}

	public static Boolean isPreneurJoueTour(Pli pli, Joueur refJoueur){
		// Verifie si le preneur a deja pose une carte dans le pli
		boolean ret = false;
		for( Carte aCarte :  pli.getListeCarte()) {
			Joueur joueur = aCarte.getJoueur();
			if (joueur.isPreneur()) {
				ret = true;
				break;
			}
		}
		return ret;

	}

	/**
	 * Verifie si l'equipe du preneur a joue le tour.
	 *
	 * @param pli the pli
	 * @param refJoueur the joueur de reference
	 * @return the equipe du preneur
	 */
	public static Boolean isEquipePreneurJoueTour(Pli pli, Joueur refJoueur){
		// A result of null means the answer is unknown. That happens with 5 players when the
		// called king has not shown and the trick does not hold exactly 4 cards.
		Boolean ret = null ;
		Integer nombreJoueurPartie = StatistiquePartie.getStatistiquePartie().getNbJoueurs()  ;
		boolean roiAppelePose = StatistiquePartie.getStatistiquePartie().isRoiAppeleTrouve();
		boolean preneurAutoAppele = StatistiquePartie.getStatistiquePartie().isPreneurAutoAppele();
		int nbCartesPreneur = getNombreCarteJoueParEquipePreneur(pli);

		// With 5 players the taker's team has 2 members, or only 1 if the taker called itself.
		if(nombreJoueurPartie == 5) {
			if(roiAppelePose){
				if(preneurAutoAppele) {
					ret = nbCartesPreneur == 1 ;
				}else {
					ret = nbCartesPreneur == 2 ;
				}
			}else{
				//inconnu car je ne suis pas sensé savoir à ce niveau de réflexion si mon partenaire a le roii
				if(pli.getListeCarte().size() == 4) {
					// With 4 cards down, only the last player has not played yet. If the reference
					// player is on the taker's side, that last player is assumed to be a defender.
					ret = !( IAUtils.isPartenairePreneur(refJoueur) || refJoueur.isPreneur() );
				}
			}

		} else {
			// cas joueur = 3 ou 4
			ret = (nbCartesPreneur == 1) ;
		}

		return ret;
	}

	/**
	 * Verifie si l'equipe du defenseur a joue le tour.
	 *
	 * @param pli the pli
	 * @param refJoueur the joueur de reference
	 * @return the equipe du defenseur
	 */
	public static Boolean isEquipeDefenseurJoueTour(Pli pli,Joueur refJoueur){
		// The same rules as isEquipePreneurJoueTour apply, seen from the defenders: 4 or 3
		// defenders with 5 players, and all players but one with 3 or 4.
		Boolean ret = null ;
		Integer nombreJoueurPartie = StatistiquePartie.getStatistiquePartie().getNbJoueurs()  ;
		boolean roiAppelePose = StatistiquePartie.getStatistiquePartie().isRoiAppeleTrouve();
		boolean preneurAutoAppele = StatistiquePartie.getStatistiquePartie().isPreneurAutoAppele();
		int nbCartesDefenseur = getNombreCarteJoueParEquipeDefenseur(pli) ;

		if(nombreJoueurPartie == 5) {
			if(roiAppelePose){
				if(preneurAutoAppele) {
					ret = nbCartesDefenseur == 4 ;
				}else {
					ret = nbCartesDefenseur == 3 ;
				}
			}else{
				//inconnu car je ne suis pas sensé savoir à ce niveau de réflexion si mon partenaire a le roii
				if(pli.getListeCarte().size() == 4) {
					ret = ( IAUtils.isPartenairePreneur(refJoueur) || refJoueur.isPreneur() );
				}
			}

		} else {
			// cas joueur = 3 ou 4
			ret = (nbCartesDefenseur == nombreJoueurPartie-1) ;
		}

		return ret;
	}

	/**
	 * A member of the taker's team checks the defenders, and a defender checks the taker's team.
	 * The result can be null.
	 */
	public static Boolean isEquipeAdverseJoue(Pli pliEnCours, Joueur refJoueur) {
		//je recupere l'equipe du joueur
		boolean isRefJoueurEquipePreneur = refJoueur.isEquipePreneur() ;
		boolean isRefJoueurPartenaire = IAUtils.isPartenairePreneur(refJoueur) ;

		//si joueur defenseur, verif de l'equipe preneur
		return (isRefJoueurEquipePreneur || isRefJoueurPartenaire)
				? isEquipeDefenseurJoueTour( pliEnCours, refJoueur)
				: isEquipePreneurJoueTour(pliEnCours, refJoueur) ;
	}

	/**
	 * Verifie si les autres joueurs ont des atout meme si ils n'ont pas avoué avoir 0
	 * @param pliEnCours
	 * @param refJoueur
	 * @return
	 */
	public static Boolean isAdversaireRestantPossedeAtout(Pli pliEnCours, Joueur refJoueur) {
		// True means no remaining opponent can hold trump. False means one might. Null means a
		// teammate is unknown.
		Boolean aucunAdvAvecAtout = true ;
		List<Joueur> joueurDevantJoue = recupererJoueursPasEncoreJoue(pliEnCours,refJoueur);
		//si le joueur n'est pas renseigné en sans atout
		for( Joueur aJoueur : joueurDevantJoue) {
			// Players known to have no trump are skipped.
			if (StatistiquePartie.getStatistiquePartie().isJoueurSansAtout(aJoueur)) continue;

			Boolean joueurDsMemeEquipe = refJoueur.getIa().areJoueurDansMemeEquipe(aJoueur) ;
			if(Boolean.FALSE.equals(joueurDsMemeEquipe)) {
				aucunAdvAvecAtout= false ;
				break;
			} else if (joueurDsMemeEquipe == null) {
				aucunAdvAvecAtout = null;
			}
		}
		return aucunAdvAvecAtout ;

	}

	/**
	 * Verifie si les autres joueurs peuvent couper la couleur de la demande meme si on a maintien grâce aux pli enregfistrer
	 * @param pliEnCours
	 * @param refJoueur
	 * @return
	 */
	public static Boolean isTousLesAdversaireRestantCoupentCouleur(Pli pliEnCours, Joueur refJoueur, EnumCouleur couleurDemande) {
		Boolean tousAdvsCoupent = true ;
		List<Joueur> joueurDevantJoue = recupererJoueursPasEncoreJoue(pliEnCours,refJoueur) ;
		//si le joueur n'est pas renseigné en sans atout
		for( Joueur aJoueur : joueurDevantJoue) {
			StatistiquePartie statPartie = StatistiquePartie.getStatistiquePartie();
			// This condition reduces to: the player is known to cut the suit and is not known to
			// have no trump. Such players are skipped.
			if (statPartie.isJoueurCoupe(couleurDemande, aJoueur) && (!statPartie.isJoueurCoupe(couleurDemande, aJoueur) || !statPartie.isJoueurSansAtout(aJoueur))) {
				continue;
			}
			Boolean joueurDsMemeEquipe = refJoueur.getIa().areJoueurDansMemeEquipe(aJoueur) ;
			if(Boolean.FALSE.equals(joueurDsMemeEquipe))  {
				tousAdvsCoupent= false ;
				break;
			} else if (joueurDsMemeEquipe == null) {
				tousAdvsCoupent = null;
			}
		}
		return tousAdvsCoupent;
	}

	/**
	 * This lists the players other than refJoueur whose id matches no card in the trick.
	 */
	public static List<Joueur> recupererJoueursPasEncoreJoue(Pli pliEnCours, Joueur refJoueur) {
		List<Joueur> joueursRestants = new ArrayList<>() ;
		//je recupere les joueurs qui n'ont pas encore joué depuis le debut du tour
		for( Map.Entry<Integer,Joueur> entry : StatistiquePartie.getStatistiquePartie().getJoueurs().entrySet()) {
			boolean trouve = false ;
			if(entry.getValue().getIdJoueur() == refJoueur.getIdJoueur() ) continue;
			for(Carte cartePosee : pliEnCours.getListeCarte()) {
				if(cartePosee.getJoueur().getIdJoueur() == entry.getValue().getIdJoueur() ) {
					trouve = true;
					break;
				}
			}
			// sinon je l'ajoute aux joueurs restants
			if(!trouve) joueursRestants.add(entry.getValue());
		}
		return joueursRestants;
	}

	public static Joueur resoudrePli(Pli pliEnCours){
		Carte carte = recupererMeilleureCarte( pliEnCours); 
		return carte.getJoueur();
	}

	/**
	 * The trick must be non-empty, and it needs at least 2 cards if it opens with the Excuse.
	 */
	public static Carte recupererMeilleureCarte(Pli pliEnCours) {
		// retourne la carte gagnante du pli
		// Affectation de la premiere carte a la carte la plus forte
		Carte cartePlusForte = pliEnCours.getListeCarte().get(0);

		// conditione si la carte jouée en entame est un excus
		int numJoueur;
		int joueurInitiateur; // necessaire pour récupérer la prochaine carte après l'excus, peux etre >= nombre de joueur
		if (TarotUtils.isExcuse(cartePlusForte)) {
			// on passe la carte suivante car c'est l'excus
			numJoueur = 2;
			// le 1 => joueur suivant
			joueurInitiateur = pliEnCours.getJoueurInitiateur() + 1;
			cartePlusForte = pliEnCours.getListeCarte().get(1);
		} else {
			// si la carte n'est pas un excus
			numJoueur = 1;
			// le 0 =>on regarde le joueur qui a jouee
			joueurInitiateur = pliEnCours.getJoueurInitiateur();
		}

		Joueur joueur = cartePlusForte.getJoueur();

		// A card of another suit that is not trump never wins. A trump over a trump is compared by
		// value in the same-suit branch.
		for (int i = numJoueur; i < pliEnCours.getListeCarte().size(); i++) {
			Carte carteSuivante = pliEnCours.getListeCarte().get(i);
			// Si les deux cartes on la meme couleur
			if (carteSuivante.getCouleur() == cartePlusForte.getCouleur()) {
				// Si Carte en cours >carte la plus forte
				if (carteSuivante.getValeur() > cartePlusForte.getValeur()) {
					// On remplace dans la carte la plus forte
					cartePlusForte = carteSuivante;
					joueur = carteSuivante.getJoueur();
				}
				// Si les cartes ont des couleurs différentes
			} else if (carteSuivante.getCouleur() == EnumCouleur.ATOUT) {
				// un atout devient la carte la plus forte, sauf l'excuse (valeur 0)
				if (carteSuivante.getValeur() != ConstantesJeu.VALEUR_EXCUSE) {
					cartePlusForte = carteSuivante;
					joueur = carteSuivante.getJoueur();
				}
			}
		}
		// le numero de joueur est intégrer dans la carte donc facile à récupperer
		return cartePlusForte;
	}

}
