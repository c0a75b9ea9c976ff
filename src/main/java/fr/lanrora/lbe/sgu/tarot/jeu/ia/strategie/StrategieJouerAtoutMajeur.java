/*
 * Decides whether an AI player should play its highest trump and, if so, plays the highest trump
 * among the playable cards. Applicability depends on difficulty: FACILE runs only the basic check,
 * and every other level runs that same check and then may veto it using what was revealed in
 * accepted poignées and in a visible initial chien. The strategy keeps no state, so it is
 * re-evaluated on every call and its parcel carries no data.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.strategie;

import android.os.Parcel;
import android.os.Parcelable;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte.EnumDifficulteIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.IAUtils;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Cette stratégie consiste à jouer l'atout majeur détenu par le joueur.
 */
public class StrategieJouerAtoutMajeur extends AbstractStrategie implements Serializable {



	// Logger
	private static final String   TAG                     = "tarot-StrategieJouerAtoutMajeur";

	/**
	 * Constructeur
	 */
	public StrategieJouerAtoutMajeur() {
		super();
	}

	@Override
	public boolean isStrategieApplicable(final Joueur refJoueur, final int idJoueurInitiateur, final boolean possedePetit) {
		boolean retour;
		if (refJoueur.getIa().getDifficulteIA() == EnumDifficulteIA.FACILE) {
			retour = isStrategieApplicableFacile(refJoueur, possedePetit);
		} else {
			retour = isStrategieApplicableNormale(refJoueur, possedePetit);
		}
		return retour;
	}

    public boolean isStrategieApplicableFacile(final Joueur refJoueur, final boolean possedePetit) {
        boolean ret = false;
        int valAtoutMaxjoueur = MainUtils.getValeurAtoutMax(refJoueur.getMain());
        // si la valeur contenue dans la main du joueur est la valeur max des
        // atouts non joues
        int valAtoutMaxNonJoue = StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(EnumCouleur.ATOUT);
        // True only when the player's top trump is the highest trump still unplayed; e.g. a hand
        // whose best trump is 19, with 20 and 21 already played, gives 19 == 19.
        boolean atoutMajeurDetenu = (valAtoutMaxjoueur == valAtoutMaxNonJoue);

        // Si l'atout majeur a deja été posé par un partenaire
        boolean dansEquipePreneur = IAUtils.determinerSiDansEquipePreneur(refJoueur);
        boolean atoutMajeurPoseParEquipier = StatistiquePartie.getStatistiquePartie().isAtoutMaxDejaPoseParEquipier(dansEquipePreneur);


        // Controle : le joueur détient l atout majeur
        boolean equipeDeterminee = StatistiquePartie.getStatistiquePartie().isEquipeDeterminee();
        boolean petitTombe = StatistiquePartie.getStatistiquePartie().isPetitTombe();
        int nbJoueurs = StatistiquePartie.getStatistiquePartie().getNbJoueurs();
        boolean preneurAutoAppele = StatistiquePartie.getStatistiquePartie().isPreneurAutoAppele();
        // All of these must hold: the player lacks the petit, the petit has not fallen, the player
        // holds the top trump, and no teammate has already laid it. Then, with five players, the
        // teams must be known or the player must be the taker, and the player must not be on the
        // taker's side when the taker called himself. With fewer than five players, only a
        // defender qualifies.
        if ((!possedePetit) && (!petitTombe) && (atoutMajeurDetenu) && (!atoutMajeurPoseParEquipier)
                && (((nbJoueurs == 5) && (equipeDeterminee || refJoueur.isPreneur()) && (!(refJoueur.isEquipePreneur() && preneurAutoAppele)))
                        || ((nbJoueurs < 5) && (!refJoueur.isEquipePreneur())))) {
            ret = true;
        }

        return ret;
    }

	public boolean isStrategieApplicableNormale(final Joueur refJoueur, final boolean possedePetit) {
		boolean ret = false;
		// The FACILE result is the starting point, so these checks can only turn a true into a
		// false.
		if (isStrategieApplicableFacile(refJoueur, possedePetit)) {
			ret = true;
			// Si un joueur a montré le petit dans une poignée acceptée et n'est pas dans la même équipe,
			// la strategie n'est pas applicable.
			boucleJoueurs: for (Map.Entry<Integer, Joueur> entry : StatistiquePartie.getStatistiquePartie().getJoueurs().entrySet()) {

			    // The labelled break stops the whole scan at the first petit found in any accepted
			    // poignée, so later players are never examined. The veto applies only when
			    // areJoueurDansMemeEquipe is not Boolean.TRUE, so a null answer also counts as a
			    // different team.
			    for (Annonce annonce : entry.getValue().getListeAnnonce()) {
					if (Boolean.TRUE.equals(annonce.isAccepteParJoueur())) {
					    for (Carte carte : entry.getValue().getAtoutPoignee()) {
							if (TarotUtils.isPetit(carte)) {
								if (!Boolean.TRUE.equals(refJoueur.getIa().areJoueurDansMemeEquipe(entry.getValue()))) {
									ret = false;

								}
								break boucleJoueurs;
							}

						}
					}
				}
			}
			// Si le petit était dans le chien initial visible, la strategie
			// n'est pas applicable
			if (!IAUtils.isPartenairePreneur(refJoueur) && StatistiquePartie.getStatistiquePartie().isChienInitialVisible()) {
			    // Checked only when the player is not the taker's partner and the initial chien
			    // was visible; a petit seen there forces false.
			    boucleCarte : for (Carte carte : StatistiquePartie.getStatistiquePartie().getChienInitial()) {
					if (TarotUtils.isPetit(carte)) {
						ret = false;
						break boucleCarte;
					}
				}
			}

		}
		return ret;
	}

	@Override
	protected Carte jouerCarte(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// The trump is taken from cartesJouables, not from the whole hand.
		return MainUtils.getAtoutMax(cartesJouables);
	}

	@Override
	protected boolean isStrategieAReevaluer(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// Always true, so applicability is recomputed before each use.
		return true;
	}

	/* -- Sérialisation -- */
	/** Le créateur */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
																public StrategieJouerAtoutMajeur createFromParcel(Parcel in) {
																	// The parcel is ignored because writeToParcel writes
																	// nothing; both must stay in step if state is ever
																	// added.
																	return new StrategieJouerAtoutMajeur();
																}

																public StrategieJouerAtoutMajeur[] newArray(int size) {
																	return new StrategieJouerAtoutMajeur[size];
																}
															};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
	    // Non implémenté
	}
}
