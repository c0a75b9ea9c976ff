package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.ConstantesIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.util.List;

/**
 * Hunts the petit by playing high trumps when the AI does not hold it and is strong enough in
 * trumps.
 */
public class StrategieChassePetit extends AbstractStrategie {
    //CONSTANTES
    /** Tag pour les logs */
    private static final String TAG = "tarot-StrategieChassePetit";

    /** Constructeur pour créer une instance à partir d'un parcelable */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<StrategieChassePetit>() {

        @Override
        public StrategieChassePetit createFromParcel(Parcel source) {
            return new StrategieChassePetit();
        }

        @Override
        public StrategieChassePetit[] newArray(int size) {
            return new StrategieChassePetit[size];
        }
    };

    //CONSTRUCTEUR
    public StrategieChassePetit() {
        super();
    }

    //PUBLIC
    @Override
    public boolean isStrategieApplicable(Joueur refJoueur, int idJoueurInitiateur, boolean possedePetit) {
        boolean stratApplicable = false;

        // On vérifie que :
        // - Le petit n'est pas déjà tombé
        // - L'IA ne possède pas le petit
        // - Une IA difficile ne possède pas deux bouts
        // - L'IA possède un nombre suffisant d'atouts
        // - L'IA possède un nombre suffisant d'atouts majeurs
        if(!StatistiquePartie.getStatistiquePartie().isPetitTombe()
                && !possedePetit
                && (!refJoueur.getIa().getDifficulteIA().equals(EnumDifficulteIA.DIFFICILE)
                    || refJoueur.getIa().getAnalyseCarte().getListeBout().size() != 2)
                ) {
            List<Carte> atouts = MainUtils.recupererCarteCouleur(refJoueur.getMain(), EnumCouleur.ATOUT);
            // Trumps above 16 count as major trumps.
            int nbAtoutsMajeurs = MainUtils.getNbAtoutsSuperieurs(atouts, ConstantesIA.VALEUR_MIN_ATOUT_MAJEUR);
            double nbMoyenAtoutsParJoueur = refJoueur.getIa().getNbMoyenAtoutsRestants();
            // Thresholds grow as the table shrinks: 3 players gives delta 1, 4 gives 0, 5 gives
            // -1.
            int delta = 4 - StatistiquePartie.getStatistiquePartie().getNbJoueurs();

            // Example with 4 players and an average of 4 remaining trumps per player: more than 7
            // trumps and at least 4 major ones are needed.
            if(atouts.size() > 3 + nbMoyenAtoutsParJoueur + delta
                    && nbAtoutsMajeurs >= 4 + delta) {
                stratApplicable = true;
            }

        }

        return stratApplicable;
    }

    //PROTECTED
    @Override
    protected Carte jouerCarte(Joueur refJoueur, List<Carte> cartesJouables) {
        return MainUtils.getAtoutMax(cartesJouables);
    }

    @Override
    protected boolean isStrategieAReevaluer(Joueur refJoueur, List<Carte> cartesJouables) {
        boolean stratAReevaluer = true;

        // La stratégie est conservée si le petit n'est pas déjà tombé et que :
        if(!StatistiquePartie.getStatistiquePartie().isPetitTombe()) {
            List<Carte> atouts = MainUtils.recupererCarteCouleur(cartesJouables, EnumCouleur.ATOUT);
            // May be null when no trump is playable; the second test guards against it.
            Carte atoutMaxNonJoue = MainUtils.getAtoutMax(atouts);
            // - L'IA est téméraire et possède des atouts
            if(refJoueur.getIa().getComportement().getPriseDeRisque()
                    >= EnumComportement.TEMERAIRE.getPriseDeRisque()
                    && atouts.size() > 0) {
                stratAReevaluer = false;
            // - ou l'IA possède le plus grand atout non joué
            } else if (atoutMaxNonJoue != null && atoutMaxNonJoue.getValeur()
                    == StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(EnumCouleur.ATOUT)) {
                stratAReevaluer = false;
            // - ou l'IA possède nettement plus d'atouts que la moyenne des joueurs
            } else if (atouts.size() > 1.5 * refJoueur.getIa().getNbMoyenAtoutsRestants()) {
                stratAReevaluer = false;
            }
        }

        return stratAReevaluer;
    }

    //PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}//StrategieChassePetit
