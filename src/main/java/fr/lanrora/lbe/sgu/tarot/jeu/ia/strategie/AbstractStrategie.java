package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.utils.StrategieUtils;

import java.util.List;

/**
 * Base of the AI card-play strategies; subclasses decide when they apply, when they must be
 * re-evaluated and which card to play.
 */
public abstract class AbstractStrategie implements Parcelable, java.io.Serializable {
    //CONSTANTES
    /** Tag pour les logs */
    private static final String TAG = "tarot-AbstractStrategie";

    /** Type de stratégie (une valeur de {@link EnumStrategie}) */
    private EnumStrategie typeStrategie;

    public abstract boolean isStrategieApplicable(Joueur refJoueur, int idJoueurInitiateur, boolean possedePetit);

    //PUBLIC
    public Carte jouerCarte(Joueur refJoueur, int idJoueurInitiateur, boolean possedePetit, List<Carte> cartesJouables) {
        //Une fois les cartes jouables calculées, on vérifie que la stratégie n'a pas besoin
        // d'être réévaluée
        Carte carteAJouer;
        // Re-evaluation is checked only after the playable cards are known, because some
        // strategies judge it from those cards.
        if(isStrategieAReevaluer(refJoueur, cartesJouables)) {
            // This may replace the AI's current strategy, so the card is then asked of the newly
            // chosen strategy rather than of this one.
            StrategieUtils.definirStrategieAAppliquer(refJoueur, idJoueurInitiateur, possedePetit);

            //On joue avec la nouvelle stratégie de l'IA
            carteAJouer = refJoueur.getIa().getStrategie()
                    .jouerCarte(refJoueur, cartesJouables);

        } else {
            // Calls the protected two-argument overload, which bypasses the re-evaluation check.
            carteAJouer = jouerCarte(refJoueur, cartesJouables);
        }

        //Cas exceptionnel où aucune carte n'est jouée, on joue la première carte
        if(carteAJouer == null) {
            // Falls back to the first playable card; this assumes cartesJouables is never empty,
            // or get(0) throws.
            carteAJouer = cartesJouables.get(0);
        }

        return carteAJouer;
    }//jouerCarte

    public EnumStrategie getTypeStrategie() {
        return typeStrategie;
    }

    public void setTypeStrategie(EnumStrategie typeStrategie) {
        this.typeStrategie = typeStrategie;
    }

    //PROTECTED
    /**
     * Indique si la stratégie doit être réévaluée
     * @return true si elle doit être réevaluée, false sinon
     */
    protected abstract boolean isStrategieAReevaluer(Joueur refJoueur, List<Carte> cartesJouables);

    protected abstract Carte jouerCarte(Joueur refJoueur, List<Carte> cartesJouables);

}//AbstractStrategie
