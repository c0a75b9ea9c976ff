/*
 * Picks an opening lead in a suit that has not been tested yet, either the king or a low card, and
 * only for a player outside the taker's team. isStrategieApplicable selects the card and stores it
 * in carteAJouer, and jouerCarte just returns it, so the two calls must happen in that order.
 * isStrategieAReevaluer always returns true, so the choice is made again every time. The stored
 * card is the only state this object writes to a Parcel.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.IAUtils;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.util.List;

public class StrategieOuvrirTouteCouleur extends AbstractStrategie {

    public StrategieOuvrirTouteCouleur() {
    }
    /**
     * Set by isStrategieApplicationCommon, and it keeps its old value whenever no suit qualifies.
     */
    private Carte carteAJouer;

    @Override
    protected Carte jouerCarte(final Joueur refJoueur, final List<Carte> cartesJouables) {
        return carteAJouer;
    }

    @Override
    protected boolean isStrategieAReevaluer(final Joueur refJoueur, final List<Carte> cartesJouables) {
        return true;
    }

    @Override
    public boolean isStrategieApplicable(final Joueur refJoueur, final int idJoueurInitiateur, final boolean possedePetit) {
        boolean retour;
        // Every difficulty other than FACILE takes the normal rules.
        if (refJoueur.getIa().getDifficulteIA() == EnumDifficulteIA.FACILE) {
            retour = isStrategieApplicableFacile(refJoueur);
        } else {
            retour = isStrategieApplicableNormale(refJoueur);
        }
        return retour;
    }

    private boolean isStrategieApplicationCommon(final Joueur refJoueur) {
        boolean strategieTrouvee = false;

        List<EnumCouleur> listeCouleurNonTestee = StatistiquePartie.getStatistiquePartie().getCouleurNonTestee();

        // Suits are tried in the order the statistics list them, and the first one that yields a
        // card wins.
        for (EnumCouleur enumCouleur : listeCouleurNonTestee) {

            if (StatistiquePartie.getStatistiquePartie().getChienInitial() != null
                    && !refJoueur.isEquipePreneur()) {

                // Un roi de cette couleur était au chien : on arrête la recherche
                for (Carte carteChien : StatistiquePartie.getStatistiquePartie().getChienInitial()) {
                    if (carteChien.getValeur() == ConstantesJeu.VALEUR_ROI && carteChien.getCouleur().equals(enumCouleur)) {
                        // strategieTrouvee is still false at this point, because a found card
                        // breaks out first. So a king from the initial dog ends the whole search
                        // with no lead, even when later suits would have qualified.
                        return strategieTrouvee;
                    }
                }
            }

            List<Carte> cartesCouleurs = MainUtils.recupererCarteCouleur(refJoueur.getMain(), enumCouleur);
            if (cartesCouleurs.size() > 0) {
                final Carte carteMin = MainUtils.trouverPlusPetiteCarte(cartesCouleurs, true);
                final Carte carteMax = MainUtils.trouverPlusGrandeCarte(cartesCouleurs);
                boolean ouvertureAvecRoi = ouvrirAvecRoi(refJoueur, enumCouleur);
                // The king leads only when it is the player's highest card in the suit and
                // ouvrirAvecRoi allows it.
                if ((carteMax.getValeur() == ConstantesJeu.VALEUR_ROI) && ouvertureAvecRoi) {
                    carteAJouer = carteMax;
                    strategieTrouvee = true;
                    break;
                } else {
                    // Otherwise the lowest card leads if it is below jack value. During the first
                    // trick, a card of the called card's suit is excluded.
                    if ((carteMin.getValeur() < ConstantesJeu.VALEUR_VALET)
                            && (StatistiquePartie.getStatistiquePartie().getNumeroTour() > 1
                                || StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee() != carteMin.getCouleur())) {
                        carteAJouer = carteMin;
                        strategieTrouvee = true;
                        break;
                    }
                }
            }
        }

        return strategieTrouvee;
    }

    /**
     * Permet de savoir si l'on doit ouvrir avec une carte Roi  dans la couleur de référence
     * en mode difficulté normal
     * @param refJoueur Joueur référence
     * @param couleur couleur à tester
     * @return TRUE = On ouvre avec un roi, FALSE = On n'ouvre pas avec un roi
     */
    private boolean ouvrirAvecRoi(final Joueur refJoueur, final EnumCouleur couleur) {
        boolean ouvertureAutorisee = true;
        Joueur preneur = null;


        // Only NORMALE difficulty restricts king leads, and every other level always allows them.
        if (refJoueur.getIa().getDifficulteIA() == EnumDifficulteIA.NORMALE) {
            // With 3 or 4 players, or when the suit is one of the player's long suits, the king
            // never leads.
            if((StatistiquePartie.getStatistiquePartie().getNbJoueurs() != 3)
                    && (StatistiquePartie.getStatistiquePartie().getNbJoueurs() != 4)) {

                // si on a pas la couleur correspondant a notre analyseCarte longue
                if(!refJoueur.getIa().getAnalyseCarte().getListeCouleursLonge().contains(couleur)) {
                    // Recherche du preneur
                    for (final Joueur aJoueur : StatistiquePartie.getStatistiquePartie().getJoueurs().values()) {
                        if (aJoueur.isPreneur()) {
                            preneur = aJoueur;
                            break;
                        }
                    }
                    // Preneur trouver et ce n'est pas moi
                    if(preneur != null && preneur.getIdJoueur() != refJoueur.getIdJoueur() ) {
                        // The handful check is made on refJoueur itself, not on the taker.
                        if(IAUtils.isJoueurAvecPoigneeMontree(refJoueur)) {
                            ouvertureAutorisee = false;
                        } else {
                                // Si le nombre de coupe preneur == 0
                                if(StatistiquePartie.getStatistiquePartie().getNombreCoupePreneur() == 0) {
                                    ouvertureAutorisee = false;
                                }
                        }
                    }
                } else {
                    ouvertureAutorisee = false;
                }
            } else {
                ouvertureAutorisee = false;
            }
        }
        return ouvertureAutorisee;
    }

    private boolean isStrategieApplicableFacile(Joueur refJoueur) {
        // Easy players only need to be outside the taker's team.
        return !refJoueur.isEquipePreneur() && isStrategieApplicationCommon(refJoueur);
    }

    private boolean isStrategieApplicableNormale(Joueur refJoueur) {
        // Because the player must also be outside the taker's team, the first condition means the
        // taker has cut fewer than 2 times. The player whose id is (id + 1) modulo the number of
        // players must be the taker, so with 5 players, id 4 checks player 0. The && stops early,
        // so isStrategieApplicationCommon, and with it carteAJouer, only runs when every earlier
        // condition holds.
        return !(StatistiquePartie.getStatistiquePartie().getNombreCoupePreneur() >= 2 && !refJoueur.isEquipePreneur())
                && (StatistiquePartie.getStatistiquePartie().getJoueurs().get(
                        (refJoueur.getIdJoueur() + 1) % StatistiquePartie.getStatistiquePartie().getJoueurs().size()))
                            .isPreneur()
                && !refJoueur.isEquipePreneur()
                && isStrategieApplicationCommon(refJoueur);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // Writes the chosen card so that a restored strategy returns the same card from
        // jouerCarte. readFromParcel must read it back in the same order.
        parcel.writeParcelable(this.carteAJouer, i);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public StrategieOuvrirTouteCouleur createFromParcel(final Parcel in) {
            return new StrategieOuvrirTouteCouleur(in);
        }

        @Override
        public StrategieOuvrirTouteCouleur[] newArray(final int size) {
            return new StrategieOuvrirTouteCouleur[size];
        }
    };

    private StrategieOuvrirTouteCouleur(final Parcel in) {
        readFromParcel(in);
    }


    private void readFromParcel(final Parcel in) {
        // Lire l'attribut
        this.carteAJouer = in.readParcelable(getClass().getClassLoader());
    }

}
