package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;

import java.util.List;

/**
 * Fallback strategy; always applicable and re-evaluated after every card so that a more specific
 * strategy can take over.
 */
public class StrategieDefault extends AbstractStrategie {
    //CONSTANTES
    /** Tag pour les logs */
    private static final String TAG = "tarot-StrategieDefault";

    /** Constructeur pour créer une instance à partir d'un parcelable */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<StrategieDefault>() {

        @Override
        public StrategieDefault createFromParcel(Parcel source) {
            return new StrategieDefault();
        }

        @Override
        public StrategieDefault[] newArray(int size) {
            return new StrategieDefault[size];
        }
    };

    //CONSTRUCTEUR
    public StrategieDefault() {
        super();
    }

    //PUBLIC
    @Override
    public boolean isStrategieApplicable(Joueur refJoueur, int idJoueurInitiateur, boolean possedePetit) {
        return true;
    }

    //PROTECTED
    @Override
    protected Carte jouerCarte(Joueur refJoueur, List<Carte> cartesJouables) {
        Carte aCarte = null;

        //On récupère les couleurs ayant des petites cartes qui sont jouables
        List<EnumCouleur> listeCouleurAvecPetitesCartes = MainUtils.getCouleursPetitesCartes(cartesJouables);

        //Cas où l'IA possède des petites cartes jouables
        if(listeCouleurAvecPetitesCartes.size() > 0) {
            //Hors difficulté difficile, l'IA tente de jouer une carte majeure
            if(refJoueur.getIa().getDifficulteIA() != EnumDifficulteIA.DIFFICILE){
                //La valeur minimale de la carte majeure dépend du nombre de joueurs
                if(StatistiquePartie.getStatistiquePartie().getNbJoueurs() == 3) {
                    // The threshold for a major card rises with the number of players: 12 at
                    // three, 13 at four, 14 otherwise.
                    aCarte = MainUtils.recupererCarteMajeureCouleur(cartesJouables,
                            ConstantesJeu.VALEUR_CAVALIER,
                            refJoueur);
                } else if(StatistiquePartie.getStatistiquePartie().getNbJoueurs() == 4) {
                    aCarte = MainUtils.recupererCarteMajeureCouleur(cartesJouables,
                            ConstantesJeu.VALEUR_DAME,
                            refJoueur);
                } else {
                    aCarte = MainUtils.recupererCarteMajeureCouleur(cartesJouables,
                            ConstantesJeu.VALEUR_ROI,
                            refJoueur);
                }

            }

            //Si l'excuse a été jouée par l'équipe adverse dans un pli de couleur connue,
            // on joue une carte sans valeur dans cette couleur
            if (aCarte == null
                    && StatistiquePartie.getStatistiquePartie().getJoueurAyantJoueExcuse() != null
                    && StatistiquePartie.getStatistiquePartie().getJoueurAyantJoueExcuse().isEquipePreneur() != refJoueur.isEquipePreneur()
                    && StatistiquePartie.getStatistiquePartie().getCouleurPliExcuse() != null) {

                // Only reached when no major card was found, and needs the excuse player to be on
                // the other team and the colour of that trick to be known.
                List<Carte> carteCouleurPliExcuse = MainUtils.recupererCarteCouleur(cartesJouables, StatistiquePartie.getStatistiquePartie().getCouleurPliExcuse());
                aCarte = MainUtils.trouverCarteSansValeur(carteCouleurPliExcuse);
            }

            //L'IA teste si une couleur ne possède plus de carte majeure non jouée, que les adversaires n'y coupent pas
            // et que des cartes de cette couleur sont jouables
            for (EnumCouleur enumCouleur : EnumCouleur.values()){
                // A colour qualifies when no card was chosen above, its highest unplayed card is at
                // most 12 and no opponent is known to trump it; a null answer to the trump question
                // counts as not trumping.
                if (aCarte == null && enumCouleur != EnumCouleur.ATOUT
                        && StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(enumCouleur) <= ConstantesJeu.VALEUR_CAVALIER
                        && !Boolean.TRUE.equals(StatistiquePartie.getStatistiquePartie().isAdversaireCoupe(enumCouleur, refJoueur))) {
                    List<Carte> cartesCouleur = MainUtils.recupererCarteCouleur(cartesJouables, enumCouleur);
                    if (cartesCouleur.size() > 0) {
                        //On joue cette couleur
                        aCarte = MainUtils.trouverPlusGrandeCarte(cartesCouleur);
                        break;
                    }
                }
            }

            //Si l'IA n'a pas trouvé de carte, elle joue une carte sans valeur dans une couleur avec des petites cartes
            if (aCarte == null) {
                //Au premier tour, on évite de jouer dans la couleur appelée
                if(StatistiquePartie.getStatistiquePartie().getNumeroTour() == 0
                        && listeCouleurAvecPetitesCartes.size() > 1
                        && StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee() == listeCouleurAvecPetitesCartes.get(0)) {
                    aCarte = MainUtils.trouverCarteSansValeur(
                            MainUtils.recupererCarteCouleur(cartesJouables,
                                    listeCouleurAvecPetitesCartes.get(1)));
                } else {
                    aCarte = MainUtils.trouverCarteSansValeur(
                            MainUtils.recupererCarteCouleur(cartesJouables,
                                    listeCouleurAvecPetitesCartes.get(0)));
                }
            }
        } else {
            //L'IA ne possède pas de petite carte jouable
            List<Carte> listeAtouts = MainUtils.recupererCarteCouleur(cartesJouables, EnumCouleur.ATOUT);

            //Si le petit est tombé et que l'IA possède des atouts
            if(StatistiquePartie.getStatistiquePartie().isPetitTombe()
                    && listeAtouts.size() > 0) {
                if(MainUtils.trouverPlusGrandeCarte(listeAtouts).getValeur()
                        == StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(EnumCouleur.ATOUT)) {
                    //La carte max est dans la main de l'IA, on va jouer son plus grand atout
                    aCarte = MainUtils.trouverPlusGrandeCarte(listeAtouts);
                } else {
                    //On joue son plus petit atout
                    aCarte = MainUtils.trouverPlusPetiteCarte(listeAtouts, false);
                }

            } else {
                //On joue la plus petite carte possible
                aCarte = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
            }
        }

        return aCarte;
    }

    @Override
    protected boolean isStrategieAReevaluer(Joueur refJoueur, List<Carte> cartesJouables) {
        //La stratégie est toujours réévaluée lorsqu'on joue la stratégie par défaut
        return true;
    }

    //PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}//StrategieDefault
