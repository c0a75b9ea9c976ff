package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.util.List;

/**
 * For the holder of the petit with fewer than 5 trumps and no void colour: empties the shortest
 * colour to be able to trump with the petit.
 */
public class StrategieFaireCoupePourPetit extends AbstractStrategie {
    //CONSTANTES
    /** Constructeur pour créer une instance à partir d'un parcelable */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<StrategieFaireCoupePourPetit>() {

        @Override
        public StrategieFaireCoupePourPetit createFromParcel(Parcel source) {
            return new StrategieFaireCoupePourPetit();
        }

        @Override
        public StrategieFaireCoupePourPetit[] newArray(int size) {
            return new StrategieFaireCoupePourPetit[size];
        }
    };

    //CONSTRUCTEUR
    public StrategieFaireCoupePourPetit() {
        super();
    }

    //PUBLIC
    @Override
    public boolean isStrategieApplicable(Joueur refJoueur, int idJoueurInitiateur, boolean possedePetit) {
        // On vérifie que :
        // - Le petit n'est pas déjà tombé
        // - L'IA possède le petit
        // - L'IA ne possède pas encore de coupe
        // - L'IA possède moins de 5 atouts
        return !StatistiquePartie.getStatistiquePartie().isPetitTombe()
                && possedePetit
                && !MainUtils.possedeCoupe(refJoueur.getMain())
                && MainUtils.recupererCarteCouleur(refJoueur.getMain(), EnumCouleur.ATOUT).size() < 5;
    }

    //PROTECTED
    @Override
    protected Carte jouerCarte(Joueur refJoueur, List<Carte> cartesJouables) {
        List<Carte> cartesCouleurs = cartesJouables;
        // 50 is a ceiling no colour reaches, so the first colour with a small card is always
        // taken.
        int tailleCouleur = 50;

        // On récupère les cartes dans la couleur possédant le moins
        // de cartes et au moins une petite carte
        for(EnumCouleur couleur : EnumCouleur.values()) {
            if(!EnumCouleur.ATOUT.equals(couleur)) {
                List<Carte> cartesCouleursTemp = MainUtils.recupererCarteCouleur(cartesJouables, couleur);
                // Only a strictly shorter colour replaces the current one, so ties keep the colour
                // met first in EnumCouleur order.
                if(cartesCouleursTemp.size() < tailleCouleur) {
                    boolean petiteCarteTrouvee = false;

                    for(Carte carteCouleur : cartesCouleursTemp) {
                        // Cards below 10 count as small cards; colours without one are skipped.
                        if(carteCouleur.getValeur() < 10) {
                            petiteCarteTrouvee = true;
                        }
                    }

                    if(petiteCarteTrouvee) {
                        cartesCouleurs = cartesCouleursTemp;
                        tailleCouleur = cartesCouleursTemp.size();
                    }
                }
            }
        }

        // If no colour had a small card, cartesCouleurs is still the whole playable list, trumps
        // included.
        return MainUtils.trouverPlusPetiteCarte(cartesCouleurs, true);
    }

    @Override
    protected boolean isStrategieAReevaluer(Joueur refJoueur, List<Carte> cartesJouables) {
        // On réétudie la stratégie si le petit tombe ou si l'IA possède une coupe
        return StatistiquePartie.getStatistiquePartie().isPetitTombe()
                || MainUtils.possedeCoupe(refJoueur.getMain());
    }

    //PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}//StrategieFaireCoupePourPetit
