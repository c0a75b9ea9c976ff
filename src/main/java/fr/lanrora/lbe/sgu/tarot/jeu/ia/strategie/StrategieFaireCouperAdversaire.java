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
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.util.List;

/**
 * Cette stratégie essaie de faire couper un adversaire.
 */
public class StrategieFaireCouperAdversaire extends AbstractStrategie {

	/**
	 * Seuil de la moyenne des cartes de la couleur par joueur quand aucun partenaire n'y coupe.
	 */
	private static final int     NB_ATOUT_MOYEN_MIN_0_PARTENAIRE_COUPE = 3;

	/**
	 * Suit chosen by isStrategieApplicable; jouerCarte and the re-evaluation checks read it, so it
	 * must be set before either is called.
	 */
	private EnumCouleur          couleurCoupe;

	/**
	 * Constructeur
	 */
	public StrategieFaireCouperAdversaire() {
		super();
	}

	@Override
	public boolean isStrategieApplicable(final Joueur refJoueur,
											final int idJoueurInitiateur, final boolean possedePetit) {
		// Only applies once the petit has fallen or an opponent has already played the highest
		// trump.
		boolean ret = false;
		// Si le petit est tombé ou si l'atout majeur a déjà été posé par un adversaire
		if (StatistiquePartie.getStatistiquePartie().isPetitTombe() ||
			StatistiquePartie.getStatistiquePartie().isAtoutMaxDejaPoseParAdversaire(refJoueur.isEquipePreneur())) {
			for (EnumCouleur couleur : EnumCouleur.values()) {
				// Trump is skipped: the aim is to make an opponent trump a plain suit.
				if (!EnumCouleur.ATOUT.equals(couleur)) {
					// Lister les couleurs dont un adversaire est coupe
					int nbAdversaireCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleur, !IAUtils.determinerSiDansEquipePreneur(refJoueur));
					if (nbAdversaireCoupe > 0) {
						Integer carteMajeureNonTombee = StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(couleur);
						int nbPartenaireCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleur, IAUtils.determinerSiDansEquipePreneur(refJoueur));
						// Requires at least as many void opponents as void partners, and the
						// highest unplayed card in the suit must be 11 or lower.
						if ((nbAdversaireCoupe >= nbPartenaireCoupe) && (carteMajeureNonTombee <= ConstantesJeu.VALEUR_VALET)) {
							List<Carte> cartesCouleurs = MainUtils.recupererCarteCouleur(refJoueur
									.getMain(), couleur);
							Carte carteSansValeur = MainUtils.trouverCarteSansValeur(cartesCouleurs);
							// The first suit that passes and holds a card without value is kept,
							// and the loop stops there.
							if (carteSansValeur != null) {
								couleurCoupe = couleur;
								ret = true;
								break;
							}
						}
					}
				}
			}
		}
		return ret;
	}

	@Override
	protected Carte jouerCarte(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// Reads the player's hand, not cartesJouables, so the card returned may not be playable
		// when another suit must be followed.
		List<Carte> cartesCouleurs = MainUtils.recupererCarteCouleur(refJoueur
				.getMain(), couleurCoupe);
		return MainUtils.trouverCarteSansValeur(cartesCouleurs);
	}

	@Override
	protected boolean isStrategieAReevaluer(final Joueur refJoueur, final List<Carte> cartesJouables) {
		boolean ret = false;
		if (refJoueur.getIa().getDifficulteIA() == EnumDifficulteIA.FACILE) {
			ret = isStrategieAReevaluerFacile(refJoueur, cartesJouables);
		} else if (refJoueur.getIa().getDifficulteIA() == EnumDifficulteIA.NORMALE) {
			ret = isStrategieAReevaluerNormal(refJoueur, cartesJouables);
		} else {
			ret = isStrategieAReevaluerDifficile(refJoueur, cartesJouables);
		}

		return ret;
	}

	/**
	 * Hard level: first runs the easy check, then decides whether the plan can go on.
	 */
	private boolean isStrategieAReevaluerDifficile(final Joueur refJoueur, final List<Carte> cartesJouables) {
		boolean ret = isStrategieAReevaluerFacile(refJoueur, cartesJouables);
		int nbJoueurs = StatistiquePartie.getStatistiquePartie().getJoueurs().size();
		if (!ret) {
			// Evaluer si la strategie peut être relancée ou non.
			int nbCartesRestantsAJouer = ConstantesJeu.NB_CARTES_COULEUR - StatistiquePartie.getStatistiquePartie().getNbCarteJouee(couleurCoupe);
			int nbCarteJoueur = MainUtils.recupererCarteCouleur(refJoueur.getMain(), couleurCoupe).size();
			int nbCarteMainAutresJoueurs = nbCartesRestantsAJouer - nbCarteJoueur;
			int nbPartenaire = IAUtils.getNbPartenaire(refJoueur);
			// Si ny a de partenaire, la strategie ne s'applique pas car les cartes
			// sont conservées
			if (nbCarteMainAutresJoueurs == 0 || nbPartenaire == 0) {
				ret = false;
			} else {
				Integer carteMajeureNonTombee = StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(couleurCoupe);

				// Si la carte maximale n'est pas encore tombée
				if (carteMajeureNonTombee >= ConstantesJeu.VALEUR_VALET) {
					// S'il y a des partenaires coupes, on verifie si notre 1ere carte fait tomber un adversaire
					// ou si un joueur dans la même équipe a déjà fait tomber un adversaire.
					int nbPartenaireCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleurCoupe, IAUtils.determinerSiDansEquipePreneur(refJoueur));
					int nbAdvCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleurCoupe, !refJoueur.isEquipePreneur());
					if (nbPartenaireCoupe == 0) {
						// Integer division; for example 6 cards among 4 players gives 1, so with 1
						// void opponent the result is 0 - 1 + 0 = -1, which is below 3.
						if ((nbCarteMainAutresJoueurs / nbJoueurs) - (nbAdvCoupe + nbPartenaireCoupe) < NB_ATOUT_MOYEN_MIN_0_PARTENAIRE_COUPE) {
							ret = true;
						}
					} else {
						// Verifier si notre partenaire est premier à faire couper.
						for (int i = nbJoueurs - 1; i > 0; i--) {
							Joueur j = StatistiquePartie.getStatistiquePartie().getJoueurs().get(TarotUtils.designerJoueur(refJoueur.getIdJoueur() + i, nbJoueurs));
							if (StatistiquePartie.getStatistiquePartie().isJoueurCoupe(couleurCoupe, j)) {
								// Si sa fait tomber un adversaire, ou qu'il est encore possible d'appeler un partenaire,
								// la strategie est à réévaluer
								if (j.isEquipePreneur() != refJoueur.isEquipePreneur() || !StatistiquePartie.getStatistiquePartie().isEquipeDeterminee()) {
									ret = true;
								}
								break;
							}
						}
					}
				} else {
					ret = false;
				}
			}
		}

		return ret;
	}

	/**
	 * Normal level: same shape as the hard check, but the suit's highest unplayed card must be 14.
	 */
	private boolean isStrategieAReevaluerNormal(final Joueur refJoueur, final List<Carte> cartesJouables) {
		boolean ret = isStrategieAReevaluerFacile(refJoueur, cartesJouables);
		int nbJoueurs = StatistiquePartie.getStatistiquePartie().getJoueurs().size();
		if (!ret) {
			int nbCartesRestantsAJouer = ConstantesJeu.NB_CARTES_COULEUR - StatistiquePartie.getStatistiquePartie().getNbCarteJouee(couleurCoupe);
			int nbCarteJoueur = MainUtils.recupererCarteCouleur(refJoueur.getMain(), couleurCoupe).size();
			int nbCarteMainAutresJoueurs = nbCartesRestantsAJouer - nbCarteJoueur;
			int nbPartenaire = IAUtils.getNbPartenaire(refJoueur);
			// Si ny a de partenaire, la strategie ne s'applique pas car les cartes
			// sont conservées
			if (nbCarteMainAutresJoueurs == 0 || nbPartenaire == 0) {
				ret = false;
			} else {
				Integer carteMajeureNonTombee = StatistiquePartie.getStatistiquePartie().getValeurMaxCarteNonJouee(couleurCoupe);

				// Si la carte maximale n'est pas encore tombée
				if (carteMajeureNonTombee >= ConstantesJeu.VALEUR_ROI) {
					// S'il y a des partenaires coupes, on verifie si notre 1ere carte fait tomber un adversaire
					// ou si un joueur dans la même équipe a déjà fait tomber un adversaire.
					int nbPartenaireCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleurCoupe, IAUtils.determinerSiDansEquipePreneur(refJoueur));
					int nbAdvCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleurCoupe, !refJoueur.isEquipePreneur());
					if (nbPartenaireCoupe == 0) {
						if ((nbCarteMainAutresJoueurs / nbJoueurs) - (nbAdvCoupe + nbPartenaireCoupe) < NB_ATOUT_MOYEN_MIN_0_PARTENAIRE_COUPE) {
							ret = true;
						}
					} else {
						// Ne rejouer que si un adversaire n'a pas encore été coupe
						if (nbAdvCoupe == nbJoueurs - nbPartenaire - 1) {
							ret = true;
						} else {
							ret = false;
						}
					}
				} else {
					ret = false;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns true, meaning re-evaluate, unless an opponent is still void, opponents void are at
	 * least as many as partners void, and the hand still holds a card without value in the suit.
	 */
	private boolean isStrategieAReevaluerFacile(final Joueur refJoueur, final List<Carte> cartesJouables) {
		// Si plus aucun adversaire n'est coupe dans la couleur, ou si le joueur n'a plus de carte sans valeur
		// dans cette couleur, alors il est nécessaire de reevaluer la stratégie.
		boolean ret = true;
		int nbAdversaireCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleurCoupe, !refJoueur.isEquipePreneur());
		if (nbAdversaireCoupe > 0) {
			int nbPartenaireCoupe = StatistiquePartie.getStatistiquePartie().getNombreJoueurCoupe(couleurCoupe, refJoueur.isEquipePreneur());
			if (nbAdversaireCoupe >= nbPartenaireCoupe) {
				List<Carte> cartesCouleurs = MainUtils.recupererCarteCouleur(refJoueur.getMain(), couleurCoupe);
				Carte carteSansValeur = MainUtils.trouverCarteSansValeur(cartesCouleurs);
				if (carteSansValeur != null) {
					ret = false;
				}
			}
		}
		return ret;
	}

	/* -- Sérialisation -- */
	/** Le créateur */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
																public StrategieFaireCouperAdversaire createFromParcel(Parcel in) {
																	return new StrategieFaireCouperAdversaire(in);
																}

																public StrategieFaireCouperAdversaire[] newArray(int size) {
																	return new StrategieFaireCouperAdversaire[size];
																}
															};

	/**
	 * Constructeur de sérialisation
	 * 
	 * @param in
	 *            parcel
	 */
	private StrategieFaireCouperAdversaire(final Parcel in) {
		super();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, final int flags) {
		// Only couleurCoupe is written; readFromParcel must read the same single field.
		parcel.writeSerializable(this.couleurCoupe);
	}

	private void readFromParcel(final Parcel in) {
		this.couleurCoupe = (EnumCouleur) in.readSerializable();
	}
}
