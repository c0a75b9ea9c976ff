/*
 * Easy-level tarot AI that makes the bidding, called-card, discard and card-play decisions
 * requested through AbstractIA. Each bid method first runs the hand evaluation for the current
 * player count on the inherited analyseCarte, then reads the point and trump figures from it. The
 * called-card choice also reads the lists that analyseCarte holds. Play decisions read game-wide
 * state from the StatistiquePartie singleton and the current trick through PliUtils, and mostly
 * settle on the highest or the lowest playable card. The risk level on the shared Comportement
 * raises bid estimates, and some decisions raise it in turn.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.AbstractIA;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.EnumComportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.IAUtils;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;
import fr.lanrora.lbe.sgu.tarot.utils.PliUtils;
import fr.lanrora.lbe.sgu.tarot.utils.TarotUtils;

import java.util.ArrayList;
import java.util.List;

public class IAFacile extends AbstractIA {

	private static final String TAG = "tarot-IAFacile";

	/**
	 * Static lists shared by every instance; the name getters return these same list objects, so a
	 * change made through one getter is seen by all instances.
	 */
	private static List<String> nomsJoueursIAFacileTimide = new ArrayList<>();

	private static List<String> nomsJoueursIAFacileNormale = new ArrayList<>();

	private static List<String> nomsJoueursIAFacileCourageuse = new ArrayList<>();

	static {
		nomsJoueursIAFacileTimide.add("Georges"); //$NON-NLS-1$
		nomsJoueursIAFacileTimide.add("Phil"); //$NON-NLS-1$
		nomsJoueursIAFacileTimide.add("Ren\u00e9"); //$NON-NLS-1$
		nomsJoueursIAFacileTimide.add("Tim"); //$NON-NLS-1$

		nomsJoueursIAFacileNormale.add("White"); //$NON-NLS-1$
		nomsJoueursIAFacileNormale.add("Blue"); //$NON-NLS-1$
		nomsJoueursIAFacileNormale.add("Pink"); //$NON-NLS-1$
		nomsJoueursIAFacileNormale.add("Blonde"); //$NON-NLS-1$

		nomsJoueursIAFacileCourageuse.add("Willis"); //$NON-NLS-1$
		nomsJoueursIAFacileCourageuse.add("Wayne"); //$NON-NLS-1$
		nomsJoueursIAFacileCourageuse.add("Harry"); //$NON-NLS-1$
		nomsJoueursIAFacileCourageuse.add("Chuck"); //$NON-NLS-1$
	}

	public IAFacile(final Joueur joueur, final Comportement comp) {
		super(joueur, comp);
		// Set after the super call, so the inherited field ends up as FACILE whatever the parent
		// constructor assigned.
		difficulteIA = EnumDifficulteIA.FACILE;
	}

	@Override
	protected EnumEnchere determinerEncherePartieA3Joueurs() {
		// Runs before the reads below, so that the bout list, point estimate and cards by suit
		// describe this hand.
		analyseCarte.evaluerNombrePointsPossibleA3j(this.refJoueur.getMain());
		// The points needed depend on how many bouts the hand holds.
		final int nbPointAFaire = TarotUtils.getPointAEffectuer(this.analyseCarte.getListeBout().size());

		// Risk counts double: a risk level of 3 adds 6 points to the estimate.
		final double nbPointPossible = this.analyseCarte.getNbPointsPossible() + (this.getComportement().getPriseDeRisque() * 2);
		final double delta = nbPointPossible - nbPointAFaire;

		// Integer division, so with 3 players the average is 7 trumps.
		final int nbMoyenAtoutParJoueur = 21 / StatistiquePartie.getStatistiquePartie().getNbJoueurs();

		EnumEnchere enchere;
		// The near-zero test comes first, so a small shortfall still takes a PRISE: 48 possible
		// against 51 needed gives delta -3. Delta 10 with one bout and at least 7 trumps gives
		// GARDE_SANS. Delta 6, or delta 10 without those, gives GARDE. Delta -6 gives PASSE.
		if (Math.abs(delta) < 5) {
			enchere = EnumEnchere.PRISE;
		} else {
			if ((delta > 8) && (this.analyseCarte.getListeBout().size() >= 1)
					&& (this.analyseCarte.getCartesParCouleur().get(EnumCouleur.ATOUT).size() >= nbMoyenAtoutParJoueur)) {
				enchere = EnumEnchere.GARDE_SANS;
			} else {
				if (delta > 0) {
					enchere = EnumEnchere.GARDE;
				} else {
					enchere = EnumEnchere.PASSE;
				}
			}
		}
		return enchere;
	}

	@Override
	protected EnumEnchere determinerEncherePartieA5Joueurs() {
		// Same thresholds as the 3-player bid, but with the 5-player evaluation of the hand.
		analyseCarte.evaluerNombrePointsPossibleA5j(this.refJoueur.getMain());
		final int nbPointAFaire = TarotUtils.getPointAEffectuer(this.analyseCarte.getListeBout().size());

		final double nbPointPossible = this.analyseCarte.getNbPointsPossible() + (this.getComportement().getPriseDeRisque() * 2);
		final double delta = nbPointPossible - nbPointAFaire;

		// With 5 players, 21 / 5 truncates to 4 trumps.
		final int nbMoyenAtoutParJoueur = 21 / StatistiquePartie.getStatistiquePartie().getNbJoueurs();

		EnumEnchere enchere;
		if (Math.abs(delta) < 5) {
			enchere = EnumEnchere.PRISE;
		} else {
			if ((delta > 8) && (this.analyseCarte.getListeBout().size() >= 1)
					&& (this.analyseCarte.getCartesParCouleur().get(EnumCouleur.ATOUT).size() >= nbMoyenAtoutParJoueur)) {
				enchere = EnumEnchere.GARDE_SANS;
			} else {
				if (delta > 0) {
					enchere = EnumEnchere.GARDE;
				} else {
					enchere = EnumEnchere.PASSE;
				}
			}
		}
		return enchere;
	}

	@Override
	protected EnumEnchere determinerEncherePartieA4Joueurs() {
		// The 4-player bid uses fictitious point figures rather than the points-to-make comparison
		// used for 3 and 5 players.
		this.analyseCarte.evaluerNombrePointsPossibleA4j(this.refJoueur.getMain());

		EnumEnchere enchere = EnumEnchere.PASSE;

		// The risk bonus goes only into the base figure, so it also affects the GARDE and PRISE
		// tests, which ignore the supplementary points.
		final double nbPointsPossiblesFictifs = this.analyseCarte.getNbPointsFictifsPossibles()
				+ (this.getComportement().getPriseDeRisque() * 2);
		final double nbPointsPossiblesFictifsSupp = this.analyseCarte.getNbPointsFictifsPossiblesSupp();

		final double nbPointsPossiblesTotal = nbPointsPossiblesFictifs + nbPointsPossiblesFictifsSupp;

		// The two highest contracts are tested on base plus supplementary points, the lower two on
		// base points only. All tests are strict, so a total equal to a contract's requirement
		// falls through to the next one down. Choosing GARDE_CONTRE also raises the shared risk
		// level.
		if (nbPointsPossiblesTotal > EnumEnchere.GARDE_CONTRE.getPointNecessaire()) {
			enchere = EnumEnchere.GARDE_CONTRE;
			this.getComportement().augmenterPriseDeRisque();
		} else if (nbPointsPossiblesTotal > EnumEnchere.GARDE_SANS.getPointNecessaire()) {
			enchere = EnumEnchere.GARDE_SANS;
		} else if (nbPointsPossiblesFictifs > EnumEnchere.GARDE.getPointNecessaire()) {
			enchere = EnumEnchere.GARDE;
		} else if (nbPointsPossiblesFictifs > EnumEnchere.PRISE.getPointNecessaire()) {
			enchere = EnumEnchere.PRISE;
		}
		// else PASSE

		return enchere;
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	public Carte choisirCarteAAppeler() {
		// The search starts from kings and may step down through lower values.
		return this.choisirCarteAAppeler(ConstantesJeu.VALEUR_ROI);
	}

	/*
	 * Choisir une carte.
	 */
	Carte choisirCarteAAppeler(final int valeurCarteAEvaluer) {
		// Stays null only if every recursive step also fails to produce a card.
		Carte carte = null;

		// Kings are the list used for VALEUR_ROI and for any value that the switch does not match.
		List<EnumCouleur> listeCartesPossedes = this.analyseCarte.getListeRois();

		switch (valeurCarteAEvaluer) {
		case ConstantesJeu.VALEUR_DAME:
			listeCartesPossedes = this.analyseCarte.getListeDames();
			break;
		case ConstantesJeu.VALEUR_CAVALIER:
			listeCartesPossedes = this.analyseCarte.getListeCavaliers();
			break;
		case ConstantesJeu.VALEUR_VALET:
			listeCartesPossedes = this.analyseCarte.getListeValets();
			break;

		default:
			break;
		}

		// Si nous avons déjà plus de 2 fois cette carte.
		if ((listeCartesPossedes.size()) > 2
				&& (this.getComportement().getPriseDeRisque() >= EnumComportement.MAXIMUM.getPriseDeRisque())) {
			// Taken only when more than two of this value are held and risk is already at or above
			// the maximum level. Risk is then raised again, and the card of that value in the
			// first listed suit is taken from the hand.
			this.getComportement().augmenterPriseDeRisque();
			carte = MainUtils.trouverCarteValeurEtCouleurDonnees(this.refJoueur.getMain(), valeurCarteAEvaluer,
					listeCartesPossedes.get(0));
		} else {

			// Candidate suits are the four plain suits minus those in which this value is already
			// held.
			final List<EnumCouleur> listeCouleursPossibles = new ArrayList<>();
			// On cherche une couleur qui nous manque.
			listeCouleursPossibles.add(EnumCouleur.COEUR);
			listeCouleursPossibles.add(EnumCouleur.TREFLE);
			listeCouleursPossibles.add(EnumCouleur.PIQUE);
			listeCouleursPossibles.add(EnumCouleur.CARREAU);

			listeCouleursPossibles.removeAll(listeCartesPossedes);

			// Holding this value in all four suits makes the search retry one value lower, for
			// example from VALEUR_ROI to VALEUR_ROI - 1.
			if (listeCouleursPossibles.size() == 0) {
				// Si nous avons déjà cette carte dans toutes les couleurs, je
				// prend la carte précédente.
				carte = this.choisirCarteAAppeler(valeurCarteAEvaluer - 1);
			} else {
				EnumCouleur couleurAppelee = listeCouleursPossibles.get(0);

				if (listeCouleursPossibles.size() > 1) {
					// 100 sits above any per-suit count, so the first suit with cards replaces it.
					int minNbCarte = 100;
					for (final EnumCouleur couleur : listeCouleursPossibles) {
						final int nbCarteCouleur = this.analyseCarte.getCartesParCouleur().get(couleur).size();
						// Suits with no cards in hand are skipped, so if every candidate is empty
						// the first candidate stays chosen. Example: missing Heart with 3 cards
						// and Spade with 1 card gives Spade.
						if ((nbCarteCouleur > 0) && (nbCarteCouleur < minNbCarte)) {
							minNbCarte = nbCarteCouleur;
							couleurAppelee = couleur;
						}
					}
				}

				// A new Carte is built for the called card rather than taken from the hand, since
				// the hand does not hold this suit and value.
				carte = new Carte(couleurAppelee, valeurCarteAEvaluer, 0);
			}

		}

		return carte;
	}

	@Override
	public List<Carte> definirChien(final List<Carte> chien) {
		// Keeps the parent discard logic unchanged.
		return super.definirChien(chien);
	}

	@Override
	protected int getValeurMaxPourChien(final int nbJoueur) {
		// The discard value ceiling is the king whatever the player count.
		return ConstantesJeu.VALEUR_ROI;
	}

	/**
	 * At this level no extra points are kept back for the discard.
	 */
	@Override
	protected void sauverPointsPourChienParDifficulte(final List<Carte> main, final List<Carte> chien) {
	}

	// ------------------------------------------------
	// Gagney - faible
	// ------------------------------------------------
	/*
	 * (non-Javadoc)
	 *
	 * @see fr.lanrora.lbe.sgu.tarot.jeu.ia.AbstractIA#jouerCarteCouleurPliGagne(java.util.List,
	 * fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur,
	 * fr.lanrora.lbe.sgu.tarot.jeu.Pli)
	 */
	@Override
	protected Carte jouerCarteCouleurPliGagne(final List<Carte> cartesJouables, final EnumCouleur couleurDemande,
			final Pli pliEnCours) {
		// Plays the highest playable card without examining the trick.
		return MainUtils.trouverPlusGrandeCarte(cartesJouables);
	}

	// ------------------------------------------------
	// Gagnable - faible
	// ------------------------------------------------
	/*
	 * {@inheritDoc}
	 */
	@Override
	protected Carte jouerCarteCouleurPliAGagnerSeul(final List<Carte> cartesJouables, final EnumCouleur couleurDemande,
			final Pli pliEnCours) {
		final Carte plusGrandeCarte = MainUtils.trouverPlusGrandeCarte(cartesJouables);
		// Simulates playing the highest card to see who would then take the trick.
		final Joueur nouveauGagnantPli = PliUtils.resoudrePliPossible(pliEnCours, plusGrandeCarte);
		Carte carteAJouer;
		if (nouveauGagnantPli.getIdJoueur() == this.refJoueur.getIdJoueur()) {
			// je le gagne
			carteAJouer = plusGrandeCarte;
		} else {
			// If even the highest card cannot take the trick, the lowest card is given instead.
			carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
		}
		return carteAJouer;
	}

	// ------------------------------------------------
	// Gagnable - faible
	// ------------------------------------------------
	/*
	 * {@inheritDoc}
	 */
	@Override
	protected Carte jouerCarteCouleurPliAGagnerEnEquipe(final List<Carte> cartesJouables, final EnumCouleur couleurDemande,
			final Pli pliEnCours) {
		// TODO Mettre une stratégie d'équipe
		return this.jouerCarteCouleurPliAGagnerSeul(cartesJouables, couleurDemande, pliEnCours);
	}

	// ------------------------------------------------
	// Adversaires possible avant
	// pli en cours à meilleur carte dans couleur demandée
	// ------------------------------------------------
	/*
	 * {@inheritDoc}
	 */
	@Override
	protected Carte jouerCarteCouleurAdversairesNonJoues(final List<Carte> cartesJouables, final EnumCouleur couleurDemande,
			final Pli pliEnCours) {
		Carte carteAJouer = null;

		boolean faitConfianceASonPartenaire = false;

		final StatistiquePartie statPartie = StatistiquePartie.getStatistiquePartie();

		// Je recherche si je possède la plus forte carte non jouée
		final Integer valMax = statPartie.getValeurMaxCarteNonJouee(couleurDemande);
		// carteAJouer stays null when the highest unplayed card of the suit is not in hand; the
		// null checks below handle that case.
		carteAJouer = MainUtils.trouverCarteValeurDonnee(cartesJouables, valMax);

		final Carte meilleurCarteduPli = PliUtils.recupererMeilleureCarte(pliEnCours);

		// Trust needs the trick's best card to belong to a known teammate, since a null answer
		// counts as not a teammate. That card must also beat every unplayed card of the suit or be
		// a trump.
		if (Boolean.TRUE.equals(this.areJoueurDansMemeEquipe(meilleurCarteduPli.getJoueur()))
				&& (((meilleurCarteduPli.getValeur() > valMax) && (meilleurCarteduPli.getCouleur() == couleurDemande))
				|| (meilleurCarteduPli.getCouleur() == EnumCouleur.ATOUT))) {
			// Je fais confiance à mon partenaire
			final Integer valMaxAtoutNonJoue = StatistiquePartie.getStatistiquePartie()
			.getValeurMaxCarteNonJouee(EnumCouleur.ATOUT);
			faitConfianceASonPartenaire = true;

			// A partner trump holding the highest unplayed trump is trusted without the cut check.
			// Otherwise the top card is kept only if ajouterPointsDansPliEnCours accepts it.
			if ((meilleurCarteduPli.getCouleur() != EnumCouleur.ATOUT)
					|| ((meilleurCarteduPli.getCouleur() == EnumCouleur.ATOUT) && (meilleurCarteduPli.getValeur() < valMaxAtoutNonJoue))) {

				if (!this.ajouterPointsDansPliEnCours(carteAJouer, cartesJouables, pliEnCours, couleurDemande)) {
					faitConfianceASonPartenaire = false;
					carteAJouer = null;
				}
			}
		} else {
			// si un autre joueur bat carteAJouer, je ne la joue pas
			if (carteAJouer != null) {
				// Without a trusted partner, the top card is kept only if it would make this
				// player win the trick.
				final Joueur nouveauGagnantPli = PliUtils.resoudrePliPossible(pliEnCours, carteAJouer);
				if (nouveauGagnantPli.getIdJoueur() != this.refJoueur.getIdJoueur()) {
					carteAJouer = null;
				}
			}
		}

		// Analyse de la couleur
		final Boolean adversaireCoupe = statPartie.isAdversaireCoupe(couleurDemande, this.refJoueur);

		// isAdversaireCoupe answers in three states; null means it is not known whether opponents
		// cut this suit.
		boolean advCoupe = false;
		if (adversaireCoupe != null) {
			advCoupe = adversaireCoupe.booleanValue();
		} else {
			// Used only when the cut status is unknown.
			final boolean isEquipePreneur = IAUtils.determinerSiDansEquipePreneur(this.refJoueur);
			if ((couleurDemande == StatistiquePartie.getStatistiquePartie().getCouleurCarteAppelee()) && !isEquipePreneur) {
				// Couleur de la carte appelée et je ne suis pas dans l'équipe
				// du preneur : je prend la carte max
				carteAJouer = MainUtils.trouverPlusGrandeCarte(cartesJouables);
			} else if ((statPartie.getNombreJoueurSansCouleur(couleurDemande, true, true)
					+ statPartie.getNombreJoueurSansCouleur(couleurDemande, false, true)) != 0) {
				// Two counts of players lacking the suit, with the first flag set and then
				// cleared; any nonzero total is treated as a possible cut.
				advCoupe = true;
			} else {
				advCoupe = false;
			}
		}
		// Falls back to the lowest card when there is no candidate, or when opponents may cut and
		// no partner is trusted. The called-suit branch leaves advCoupe false, so its highest card
		// is kept.
		if ((carteAJouer == null) || (advCoupe && !faitConfianceASonPartenaire)) {
			carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
		}
		return carteAJouer;
	}

	/**
	 * Ajouter des points pour le pli.
	 *
	 * @param carteAJouer
	 * @param cartesJouables
	 * @param pliEnCours
	 * @param couleurDemande
	 * @return si cette solution est viable
	 */
	protected boolean ajouterPointsDansPliEnCours(final Carte carteAJouer, final List<Carte> cartesJouables,
			final Pli pliEnCours, final EnumCouleur couleurDemande) {
		// Null answers from the statistics count as false in both lookups.
		final boolean advCoupe = Boolean.TRUE
				.equals(StatistiquePartie.getStatistiquePartie().isAdversaireCoupe(couleurDemande, this.refJoueur));
		final boolean partenaireCoupe = Boolean
				.TRUE.equals(StatistiquePartie.getStatistiquePartie().isPartenaireCoupe(couleurDemande, this.refJoueur));

		// Viable when opponents are not known to cut, or when a partner is also known to cut this
		// suit.
		return !advCoupe || (advCoupe && partenaireCoupe);
	}

	// ------------------------------------------------
	// Non gagnable
	// Adversaire penvent couper
	// ------------------------------------------------
	/*
	 * {@inheritDoc}
	 */
	@Override
	protected Carte definirAtoutAJouerCoupe(final List<Carte> cartesJouables, final EnumCouleur couleurDemande,
			final Pli pliEnCours) {
		boolean pliGagneParEqJoueur = false;
		// Carte à Jouer
		Carte carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, false);

		// When the lowest card is the petit and another card exists, isPetitAPoser decides whether
		// it may go down.
		if (TarotUtils.isPetit(carteAJouer) && (cartesJouables.size() > 1)) {
			if (!this.isPetitAPoser(couleurDemande, pliEnCours, carteAJouer)) {
				carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
			}
		}

		// A petit that is still chosen is played as is; no point counting follows.
		if (!TarotUtils.isPetit(carteAJouer)) {

			final boolean equipeAdvJoue = Boolean.TRUE.equals(PliUtils.isEquipeAdverseJoue(pliEnCours, this.refJoueur));
			// le pli est-il gagné par mon équipe
			if (PliUtils.resoudrePli(pliEnCours).isEquipePreneur() == this.refJoueur.isEquipePreneur()) {
				pliGagneParEqJoueur = true;
			}
			// Points are counted unless opponents have already played and this player's team is
			// winning.
			if (!equipeAdvJoue || !pliGagneParEqJoueur) {
				// on compte le nombre de points dans le pli
				final double nbPoints = PliUtils.compterNombrePointPrenablePli(pliEnCours.getListeCarte());
				if (equipeAdvJoue) {
					// Opponents have played and lead the trick, so the excuse is swapped for the
					// lowest card once more than 3 points lie in it.
					if (TarotUtils.isExcuse(carteAJouer) && (nbPoints > 3.0)) {
						carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
					}
				} else {
					// Opponents have not played yet: play the highest trump above 6 points, or
					// above 3 once the petit has fallen and the excuse round check is false.
					// Example: 4.5 points with the petit fallen gives the highest card.
					if ((nbPoints > 6) || ((nbPoints > 3.0) && StatistiquePartie.getStatistiquePartie().isPetitTombe()
							&& !MainUtils.tourJeuInferieurTourJeuExcuse())) {
						carteAJouer = MainUtils.trouverPlusGrandeCarte(cartesJouables);
					}
				}
			}
		}

		return carteAJouer;
	}

	@Override
	public boolean isPetitAPoser(final EnumCouleur couleurDemande, final Pli pliEnCours, final Carte petit) {
		final StatistiquePartie statPartie = StatistiquePartie.getStatistiquePartie();

		// The highest trump still unplayed, with the cards in this trick taken into account.
		final Integer valMax = statPartie.getValeurMaxCarteNonJouee(EnumCouleur.ATOUT, pliEnCours);

		Joueur joueurAvecPlusGrandAtoutJouable = null;
		// Je regarde si le plus fort atout restant est déjà dans le pli en cours
		for (final Carte carte : pliEnCours.getListeCarte()) {
			if (carte.getCouleur().equals(EnumCouleur.ATOUT) && (carte.getValeur() == valMax)) {
				joueurAvecPlusGrandAtoutJouable = carte.getJoueur();
				break;
			}
		}

		if (joueurAvecPlusGrandAtoutJouable != null) {
			// Refused unless that trump's owner is known as a teammate.
			if (!Boolean.TRUE.equals(this.areJoueurDansMemeEquipe(joueurAvecPlusGrandAtoutJouable))) {
				// joueurAvecPlusGrandAtoutJouable n'est pas connu comme étant
				// de mon équipe : on ne joue pas le petit
				return false;
			}
		} else {
			// Without that trump in the trick, the answer turns on whether opponents can still
			// cut.
			final boolean advPeuventPlusCouper = this.advPeuventCouper(pliEnCours);
			if (!advPeuventPlusCouper) {
				// Refused when someone else would win with the petit down and that player is on
				// the other side, or when teams are not yet known.
				final Joueur gagnant = PliUtils.resoudrePliPossible(pliEnCours, petit);
				if ((gagnant.getIdJoueur() != this.refJoueur.getIdJoueur()) // gagnant != moi
						&& ((gagnant.isEquipePreneur() != this.refJoueur.isEquipePreneur()) // autre équipe
								|| (!statPartie.isEquipeDeterminee())) // équipe non déterminée
				) {
					return false;
				}
			} else {
				// On ne pose pas le petit
				// si la couleur n'est pas connue comme non coupée
				// OU si la couleur a déjà fait assez de tours
				// OU si c'est de l'atout
				IAUtils.determinerSiDansEquipePreneur(this.refJoueur);
				final Boolean adversaireCoupe = statPartie.isAdversaireCoupe(couleurDemande, this.refJoueur);
				final int nbCarteJoueesCouleur = statPartie.getNbCarteJouee(couleurDemande);
				final int nbTourMax = this.getNbTourMaxEstimeAvantCoupe();

				// Refused unless opponents are known not to cut, or if this suit has already had
				// enough cards played, or if trump was led. Example: with 4 players the limit is 2
				// rounds, so 8 cards played in the suit is too many.
				if (!Boolean.FALSE.equals(adversaireCoupe) || (nbCarteJoueesCouleur >= (statPartie.getNbJoueurs() * nbTourMax))
						|| EnumCouleur.ATOUT.equals(couleurDemande)) {
					return false;
				}
			}
		}
		// Reached when no refusal case applied.
		return true;
	}

	protected int getNbTourMaxEstimeAvantCoupe() {
		int nbTourMax = 0;
		// Fewer players means more rounds of a suit before someone runs out: 3 players give 3, 4
		// give 2, 5 give 1. Any other count gives 0, so any number of played cards exceeds the
		// limit.
		switch (StatistiquePartie.getStatistiquePartie().getJoueurs().size()) {
		case 3:
			nbTourMax = 3;
			break;
		case 4:
			nbTourMax = 2;
			break;
		case 5:
			nbTourMax = 1;
			break;
		default:
			break;
		}
		return nbTourMax;
	}

	@Override
	public boolean isExcuseAPoser(final EnumCouleur couleurDemande, final Pli pliEnCours, final Carte petit,
			final List<Carte> cartesJouables, final double nbPointsPli) {
		boolean ret = false;
		// While the excuse round check holds, the excuse goes down at the last chance, or on a
		// cheap trick. Cheap means under 6 points with the petit still out, or under 3 once it has
		// fallen. It also goes down when exactly two cards remain and one is the petit.
		if (MainUtils.tourJeuInferieurTourJeuExcuse()) {
			if (MainUtils.tourJeuEstDerniereLaChanceDePoserExcuse()) {
				ret = true;
			} else {
				if ((nbPointsPli < 6) && !StatistiquePartie.getStatistiquePartie().isPetitTombe()) {
					ret = true;
				} else if ((nbPointsPli < 3) && StatistiquePartie.getStatistiquePartie().isPetitTombe()) {
					ret = true;
				} else if (((cartesJouables.size() == 2) && (petit != null))) {
					ret = true;
				}
			}
		} else {
			// Past that round, the excuse goes down only on a trump lead while this player holds
			// the petit.
			if ((petit != null) && (couleurDemande != null) && (couleurDemande == EnumCouleur.ATOUT)) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	protected Carte definirAtoutAJouerSurcoupe(final List<Carte> cartesJouables, final EnumCouleur couleurDemande,
			final Pli pliEnCours) {
		// A-t'on les points pour faire une surcoupe avec
		final double nbPoints = PliUtils.compterNombrePointPrenablePli(pliEnCours.getListeCarte());

		final Carte carteAJouer;
		// Surcoupe with the highest trump only if opponents can still cut and the trick is worth
		// it. That means at least 6 points while the petit is out, or at least 3 once it has
		// fallen. Example: 4 points with the petit out gives the lowest card.
		if (this.advPeuventCouper(pliEnCours)
				&& ((nbPoints >= 6.00) && !StatistiquePartie.getStatistiquePartie().isPetitTombe()
						|| ((nbPoints >= 3.00) && StatistiquePartie.getStatistiquePartie().isPetitTombe()))) {
			carteAJouer = MainUtils.trouverPlusGrandeCarte(cartesJouables);
		} else {
			// sinon je place ma plus petite carte
			carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
		}

		return carteAJouer;
	}

	// ------------------------------------------------
	// Non gagnable
	// Coupable par Joueur de mon équipe
	// ------------------------------------------------
	/*
	 * {@inheritDoc}
	 */
	@Override
	protected Carte definirAtoutAJouerSouscoupe(final List<Carte> cartesJouables, final EnumCouleur couleurDemande,
			final Pli pliEnCours) {

		Carte carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, false);

		Carte petit = null;

		// Starts at 1 and becomes 2 when the petit is the lowest card, so the excuse check then
		// needs at least three playable cards.
		int nbCartesJouablesMin = 1;

		if (TarotUtils.isPetit(carteAJouer) && (cartesJouables.size() > nbCartesJouablesMin)) {
			// The petit is kept here to be passed to isExcuseAPoser; it stays null when the petit
			// is not the lowest card.
			petit = carteAJouer;
			nbCartesJouablesMin++;

			if (!this.isPetitAPoser(couleurDemande, pliEnCours, carteAJouer)) {
				carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
			}
		}

		// The excuse is reconsidered only when enough other playable cards remain to replace it.
		if (TarotUtils.isExcuse(carteAJouer) && (cartesJouables.size() > nbCartesJouablesMin)) {
			// On ne le pose pas forcement à tous les coups, j'ai peut-e^tre une
			// meilleur à posée
			final double nbPoints = PliUtils.compterNombrePointPli(pliEnCours.getListeCarte());
			if (!this.isExcuseAPoser(couleurDemande, pliEnCours, petit, cartesJouables, nbPoints)) {

				carteAJouer = MainUtils.trouverPlusPetiteCarte(cartesJouables, true);
			}
		}

		return carteAJouer;
	}

	/**
	 * Détermine si les adversaires peuvent encore couper le pli en cours.
	 *
	 * @param pliEnCours
	 * @return vrai si aucun adversaire n'a joué et qu'il n'est pas établi que
	 *         les adversaires restants possèdent de l'atout
	 */
	protected boolean advPeuventCouper(final Pli pliEnCours) {
		// Est ce que ça vaut le coup de chercher à battre le pli (s'il ne
		// peuvent plus couper en cours de jeu)
		final boolean adversaireJoue = Boolean.TRUE.equals(PliUtils.isEquipeAdverseJoue(pliEnCours, this.refJoueur));
		final Boolean advRestantSansAtout = PliUtils.isAdversaireRestantPossedeAtout(pliEnCours, this.refJoueur);
		// True only when no opponent has played yet and the remaining-opponents trump query does
		// not answer TRUE; a null answer leaves it true.
		return !adversaireJoue && !Boolean.TRUE.equals(advRestantSansAtout);
	}

	/*
	 * {@inheritDoc}
	 */
	@Override
	protected double getNbAtoutsRestants() {
		final StatistiquePartie stat = StatistiquePartie.getStatistiquePartie();

		double result;
		// While at most 5 trumps have been played, the count is simply 21 minus those played, so 3
		// played gives 18. Beyond that the parent estimate is used.
		if (stat.getNbCarteJouee(EnumCouleur.ATOUT) <= 5) {
			result = 21 - stat.getNbCarteJouee(EnumCouleur.ATOUT);
		} else {
			result = super.getNbAtoutsRestants();
		}
		return result;
	}

	@Override
	public Boolean areJoueurDansMemeEquipe(final Joueur joueur) {
		final StatistiquePartie statPartie = StatistiquePartie.getStatistiquePartie();

		Boolean reponse;
		// With fewer than 5 players, or once the called king is known, team membership is read
		// directly from isEquipePreneur.
		if ((statPartie.getNbJoueurs() < 5) || statPartie.isRoiAppeleTrouve()) {
			reponse = joueur.isEquipePreneur() == this.refJoueur.isEquipePreneur();
		} else if (joueur.isPreneur()) {
			reponse = IAUtils.isPartenairePreneur(this.refJoueur);
		} else {
			// Null means unknown; callers here compare with Boolean.TRUE, so unknown is handled as
			// not a teammate.
			reponse = null;
		}
		return reponse;
	}

	// ------------------------------------------------------
	// NOMS
	// --------------------------------------------------------

	@Override
	public List<String> getNomsJoueursIATimides() {
		return nomsJoueursIAFacileTimide;
	}

	@Override
	public List<String> getNomsJoueursIANormaux() {
		return nomsJoueursIAFacileNormale;
	}

	@Override
	public List<String> getNomsJoueursIACourageux() {
		return nomsJoueursIAFacileCourageuse;
	}

}
