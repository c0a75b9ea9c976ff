/*
 * Plays a suit that the player holds long, but only once a partner has used the Excuse on that
 * suit and the suit has not yet been replayed. isStrategieApplicable stores the chosen suit on the
 * player's IA, and jouerCarte and isStrategieAReevaluer read it back from there. The game
 * statistics singleton supplies the trick number, which cards have not been played, who has cut,
 * and the Excuse details. The strategy writes no state to a Parcel, so a restored instance depends
 * only on the suit kept by the IA.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.util.List;

public class StrategieJouerLongue extends AbstractStrategie {

	private static final String TAG = "tarot-StrategieJouerLongue";
	
	@Override
    public boolean isStrategieApplicable(final Joueur refJoueur,
			final int idJoueurInitiateur,
			final boolean possedePetit) {
    	
		// Scans the long suits in the order the card analysis gives them and keeps the first one
		// the player still holds whose helper result is TRUE. A null result (no partner Excuse on
		// that suit) counts the same as FALSE.
		boolean strategieApplicable = false;
		for( final EnumCouleur couleur : refJoueur.getIa().getAnalyseCarte().getListeCouleursLonge()) {

			final List<Carte> cartes = MainUtils.recupererCarteCouleur(refJoueur.getMain(), couleur);
			if(cartes.size() > 0 ) {
				if(Boolean.TRUE.equals(couleurLongueEstCouleurPoseExcuseParPartenaire(couleur, refJoueur))) {
					// Must happen before jouerCarte or isStrategieAReevaluer runs, because both
					// read the suit from the IA instead of from this object.
					refJoueur.getIa().setCouleurLongue(couleur);
					strategieApplicable = true;
					break;
				} else {
					strategieApplicable = false;
				}
			}
		}

		return strategieApplicable;
    }

    @Override
    protected Carte jouerCarte(final Joueur refJoueur, final List<Carte> cartesJouables) {

    	final EnumCouleur couleurLongue = refJoueur.getIa().getCouleurLongue();
    	final List<Carte> carteLongues = MainUtils.recupererCarteCouleur(cartesJouables, couleurLongue);

    	Carte carteAJouer;		

    	if( EnumCouleur.ATOUT.equals(couleurLongue)) {

    		// For trumps the lowest card is always played, so the long trumps are spent cheaply.
    		carteAJouer = MainUtils.trouverPlusPetiteCarte(carteLongues, true);
    	} else {

    		// If an opponent is known to cut this suit, a high card would be trumped, so the
    		// lowest one goes.
    		if( Boolean.TRUE.equals(StatistiquePartie.getStatistiquePartie().isAdversaireCoupe(couleurLongue,
    				refJoueur))) {

    			carteAJouer = MainUtils.trouverPlusPetiteCarte(carteLongues, false);	
    		} else {

    			final Carte plusGrandeCarte = MainUtils.trouverPlusGrandeCarte(carteLongues);	

    			// Leads the highest card only when it is the master card. For example, if the best
    			// unplayed card is a king and our best is a queen, the lowest card is played
    			// instead.
    			if( StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(couleurLongue) > plusGrandeCarte.getValeur()) {

    				carteAJouer = MainUtils.trouverPlusPetiteCarte(carteLongues, false);
    			} else {

    				carteAJouer = plusGrandeCarte;
    			}
    		}
    	}

    	return carteAJouer;
    }
    
	@Override
	protected boolean isStrategieAReevaluer(final Joueur refJoueur,
			final List<Carte> cartesJouables) {

		boolean ret = false;

		final EnumCouleur couleurLongue = refJoueur.getIa().getCouleurLongue();

		final List<Carte> carteLongues = MainUtils.recupererCarteCouleur(cartesJouables,
				couleurLongue);
		
		// Computed before the size check below, so it is only used on the non-trump branch, where
		// carteLongues is not empty.
		final Carte plusGrandeCarte = MainUtils.trouverPlusGrandeCarte(carteLongues);
		
		// Never reevaluates during the first trick.
		if( StatistiquePartie.getStatistiquePartie().getNumeroTour() > 1) {
			
			if( carteLongues.size() == 0) {
				
				ret = true;
			} else {

	    		if( EnumCouleur.ATOUT.equals(couleurLongue)) {

	    			// Holding the Petit with three or fewer trumps makes it exposed, so the
	    			// strategy is dropped while fewer than 19 trumps have been played.
	    			final int nbMinAtoutAvecPetit = 3;
	    			
					if( MainUtils.contientCarteDeValeur(carteLongues, ConstantesJeu.VALEUR_PETIT) 
							&& carteLongues.size() <= nbMinAtoutAvecPetit) {
						
						if( StatistiquePartie.getStatistiquePartie().getNbCarteJouee(
		    					couleurLongue) < 19) {
		    				
		    				ret = true;
		    			}
					} else {
		    			if( Boolean.TRUE.equals(StatistiquePartie.getStatistiquePartie().isAdversaireSansAtout(
		    					refJoueur.isEquipePreneur()))) {
		    				ret = true;
		    			}
					}
	    		} else {
	    			// Gives up when an opponent cuts and a card of at least jack value that beats
	    			// our best is still out.
	    			if( Boolean.TRUE.equals(StatistiquePartie.getStatistiquePartie().isAdversaireCoupe(couleurLongue,
		    				refJoueur)) 
	    					&& StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(couleurLongue) > plusGrandeCarte.getValeur()
	    					&& StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(couleurLongue) >= ConstantesJeu.VALEUR_VALET) {
	    				
	    				ret = true;
	    			} else {
	    				
	    				// When every remaining card counts as above jack value, the suit is
	    				// dropped.
	    				final int nbCartesValSup = MainUtils.compterCarteDeValeurSuperieur(carteLongues, ConstantesJeu.VALEUR_VALET);
		    			if( nbCartesValSup == carteLongues.size()) {
		    				
		    				ret = true;
		    			}
		    		}
	    		}
			}

			final Boolean isCouleurPartenairePoseExcuse = couleurLongueEstCouleurPoseExcuseParPartenaire(
					couleurLongue, refJoueur);
			// The partner Excuse check only applies when no earlier rule asked for a reevaluation.
			// TRUE (suit not yet replayed) forces a reevaluation, FALSE keeps the strategy, and
			// null changes nothing.
			if( ret == false && isCouleurPartenairePoseExcuse != null) {
				ret = isCouleurPartenairePoseExcuse.booleanValue();
			}
		}

		return ret;
	}
	
	/**
	 * Permet de savoir si la couleur longue est identique à la couleur
	 * qu'un partenaire à poser en évitant une excuse.
	 * 
	 * @param couleurLongue
	 * @param refJoueur
	 * @return null - couleurLongue ne correspond pas à la couleur excuse.
	 * 		   True - Le partenaire a posé la couleur de référence en évitant une excuse 
	 * 		   et la couleur de référence n'a pas encore été rejoué.
	 * 		   False -  Le partenaire a posé la couleur de référence en évitant une excuse 
	 * 		   et la couleur de référence a été rejoué.
	 */
	private Boolean couleurLongueEstCouleurPoseExcuseParPartenaire(
			final EnumCouleur couleurLongue,
			final Joueur refJoueur) {
		// The helper returns null unless all four conditions hold. The last one compares the team
		// of the Excuse player with refJoueur's team, so an opponent's Excuse gives null.
		Boolean ret = null;
		
		if( StatistiquePartie.getStatistiquePartie().getCouleurPliExcuse() != null
				&& couleurLongue != null
				&& couleurLongue.equals(
						StatistiquePartie.getStatistiquePartie().getCouleurPliExcuse())
				&& refJoueur.isEquipePreneur() == StatistiquePartie.getStatistiquePartie().getJoueurAyantJoueExcuse().isEquipePreneur()) {
			
			ret = !StatistiquePartie.getStatistiquePartie().isCouleurPliExcuseRejoue();
		}
		
		return ret;
	}
	
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public StrategieJouerLongue createFromParcel(final Parcel in) {

            // Nothing is read from the Parcel, in line with writeToParcel writing nothing.
            return new StrategieJouerLongue();
        }

        @Override
        public StrategieJouerLongue[] newArray(final int size) {

            return new StrategieJouerLongue[size];
        }
    };

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
    }	

}
