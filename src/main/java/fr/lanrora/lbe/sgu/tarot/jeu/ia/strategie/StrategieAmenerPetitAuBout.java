/*
 * Covers the case where the AI holds the petit and has only trumps left. It is applicable only
 * then. It plays the excuse when it is among the playable cards, and otherwise the highest card of
 * the hand. It asks to be re-evaluated once the game statistics record that the petit has fallen.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.util.List;

public class StrategieAmenerPetitAuBout extends AbstractStrategie {
    //CONSTANTES
    /** Tag pour les logs */
    private static final String TAG = "tarot-StrategieAmenerPetitAuBout";

    /** Constructeur pour créer une instance à partir d'un parcelable */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<StrategieAmenerPetitAuBout>() {

        // The strategy carries no state, so rebuilding from a parcel reads nothing and simply
        // returns a new instance.
        @Override
        public StrategieAmenerPetitAuBout createFromParcel(Parcel source) {
            return new StrategieAmenerPetitAuBout();
        }

        @Override
        public StrategieAmenerPetitAuBout[] newArray(int size) {
            return new StrategieAmenerPetitAuBout[size];
        }
    };

    //CONSTRUCTEUR
    public StrategieAmenerPetitAuBout() {
        super();
    }

    //PUBLIC
    @Override
    public boolean isStrategieApplicable(Joueur refJoueur, int idJoueurInitiateur, boolean possedePetit) {
        // possedePetit is supplied by the caller; without the petit the strategy is never
        // applicable, whatever the hand holds.
        if(possedePetit) {
            //On vérifie qu'il ne possède plus de cartes hors atouts
            boolean carteCouleur = false;

            // The scan stops at the first card whose colour is not ATOUT. For example, trumps 21,
            // 15 and 1 leave carteCouleur false, so the method returns true. Adding one heart sets
            // carteCouleur to true, so it returns false.
            for(Carte aCarte : refJoueur.getMain()) {
                if(!EnumCouleur.ATOUT.equals(aCarte.getCouleur())) {
                    carteCouleur = true;
                    break;
                }
            }

            if(!carteCouleur) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    //PROTECTED
    @Override
    protected Carte jouerCarte(Joueur refJoueur, List<Carte> cartesJouables) {
        Carte carteAJouer;
        // The excuse is searched only among the playable cards, so it takes priority whenever it
        // may legally be played.
        Carte excuse = MainUtils.trouverExcuse(cartesJouables);

        if(excuse != null) {
            carteAJouer = excuse;
        } else {
            // The highest card is taken from the whole hand held by refJoueur, not from
            // cartesJouables.
            carteAJouer = MainUtils.trouverPlusGrandeCarte(refJoueur.getMain());
        }

        return carteAJouer;
    }

    @Override
    protected boolean isStrategieAReevaluer(Joueur refJoueur, List<Carte> cartesJouables) {
        //La stratégie est réévaluée si le petit est tombé
        return StatistiquePartie.getStatistiquePartie().isPetitTombe();
    }

    //PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, which matches createFromParcel reading nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}//StrategieAmenerPetitAuBout
