/*
 * Builds the difficult AI on the normal one by attaching a fresh difficult-level hand analysis,
 * while bidding, dog and cut decisions go to the parent. Trump counts come from the shared game
 * statistics singleton. Points go into a trick only after an extra check on the taker's announces
 * and cut count.
 */
package fr.lanrora.lbe.sgu.tarot.jeu.ia.difficulte;

import fr.lanrora.lbe.sgu.tarot.carte.Carte;
import fr.lanrora.lbe.sgu.tarot.carte.EnumCouleur;
import fr.lanrora.lbe.sgu.tarot.cst.ConstantesJeu;
import fr.lanrora.lbe.sgu.tarot.jeu.Annonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumAnnonce;
import fr.lanrora.lbe.sgu.tarot.jeu.EnumEnchere;
import fr.lanrora.lbe.sgu.tarot.jeu.Joueur;
import fr.lanrora.lbe.sgu.tarot.jeu.Pli;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.analyse.AnalyseInitialeJeuDifficile;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.comportement.Comportement;
import fr.lanrora.lbe.sgu.tarot.jeu.ia.statistique.StatistiquePartie;
import fr.lanrora.lbe.sgu.tarot.utils.MainUtils;
import fr.lanrora.lbe.sgu.tarot.utils.PliUtils;

import java.util.List;
import java.util.Map;

public class IADifficile extends IANormale {
	private static final String TAG = "tarot-" + IADifficile.class.getSimpleName();

	public IADifficile(Joueur joueur, Comportement comp) {
		super(joueur, comp);
		// These are set after the parent constructor, so they replace whatever it assigned.
		difficulteIA = EnumDifficulteIA.DIFFICILE;
		analyseCarte = new AnalyseInitialeJeuDifficile();
	}

	@Override
	public void reinitIA() {
		analyseCarte = new AnalyseInitialeJeuDifficile();
		setCouleurLongue(null);
	}

	@Override
	public double getNbAtoutsRestants() {
		StatistiquePartie stat = StatistiquePartie.getStatistiquePartie();
		// The count is 21 minus trumps played, plus one once the Excuse has fallen; for example, 8
		// played with the Excuse out gives 14.
		int result = 21 - stat.getNbCarteJouee(EnumCouleur.ATOUT);
		if (stat.isExcuseTombee()) {
			result++;
		}
		return result;
	}

	@Override
	protected EnumEnchere determinerEncherePartieA3Joueurs() {
		return super.determinerEncherePartieA3Joueurs();
	}

	@Override
	protected EnumEnchere determinerEncherePartieA4Joueurs() {
		return super.determinerEncherePartieA4Joueurs();
	}

	@Override
	protected EnumEnchere determinerEncherePartieA5Joueurs() {
		return super.determinerEncherePartieA5Joueurs();
	}

	@Override
	protected List<Carte> definirChienParDifficulteA3(List<Carte> chien, int nbJoueurs) {
		return super.definirChienParDifficulteA3(chien, nbJoueurs);
	}

	@Override
	protected List<Carte> definirChienParDifficulteA4(List<Carte> chien, int nbJoueurs) {
		return super.definirChienParDifficulteA4(chien, nbJoueurs);
	}

	@Override
	protected List<Carte> definirChienParDifficulteA5(List<Carte> chien, int nbJoueurs) {
		return super.definirChienParDifficulteA5(chien, nbJoueurs);
	}

	@Override
	protected int determinerNbCoupeOptimal() {
		return super.determinerNbCoupeOptimal();
	}

	@Override
	public double getNbMoyenAtoutsRestants() {
		StatistiquePartie stat = StatistiquePartie.getStatistiquePartie();
		double result = 0;
		// With no trump above the Petit in hand, the remaining trumps are split among the other
		// players only. For example, 14 at four players gives round(14/3) = 5; otherwise it gives
		// round(14/4) = 4.
		if (MainUtils.getNbAtoutsSuperieurs(this.refJoueur.getMain(), ConstantesJeu.VALEUR_PETIT) == 0) {
			result = Math.round(getNbAtoutsRestants() / (stat.getNbJoueurs() - 1));
		} else {
			result = Math.round(getNbAtoutsRestants() / stat.getNbJoueurs());
		}
		return result;
	}

	@Override
	protected boolean ajouterPointsDansPliEnCours(Carte carteAJouer, List<Carte> cartesJouables, Pli pliEnCours,
			EnumCouleur couleurDemande) {
		boolean ret = false;
		// Only a yes from the normal AI is reconsidered here; a no stays false.
		if (super.ajouterPointsDansPliEnCours(carteAJouer, cartesJouables, pliEnCours, couleurDemande)) {
			// When isPreneurJoueTour is true, the parent's yes stands. Otherwise the taker's
			// announces decide.
			if (!PliUtils.isPreneurJoueTour(pliEnCours, this.refJoueur)) {
				for (Map.Entry<Integer, Joueur> entry : StatistiquePartie.getStatistiquePartie().getJoueurs().entrySet()) {
					if (entry.getValue().isPreneur()) {
						int nbCoupePreneur = StatistiquePartie.getStatistiquePartie().getNombreCoupePreneur();
						// No announce resets the result, so one qualifying announce is enough. A
						// simple handful needs two or more taker cuts, a double or triple needs
						// three, and any other announce qualifies at once. With no taker or no
						// announce, the result stays false.
						for (Annonce annonce : entry.getValue().getListeAnnonce()) {
							if (annonce.getTypeAnnonce().equals(EnumAnnonce.SIMPLE_POIGNEE)) {
								if (nbCoupePreneur >= 2) {
									ret = true;
								}
							} else if (annonce.getTypeAnnonce().equals(EnumAnnonce.DOUBLE_POIGNEE)
									|| annonce.getTypeAnnonce().equals(EnumAnnonce.TRIPLE_POIGNEE)) {
								if (nbCoupePreneur >= 3) {
									ret = true;
								}
							} else {
								ret = true;
							}
						}
					}
				}
			} else {
				ret = true;
			}

		}
		return ret;
	}

}
